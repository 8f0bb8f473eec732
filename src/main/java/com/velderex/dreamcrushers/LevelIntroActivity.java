/*
 * Shows the help text for the level number passed in the intent and, when the start image is
 * tapped, launches that level's activity. The level is read once in onCreate and kept in a field,
 * so the text choice and the click handler always agree; both switches handle only level 7. Back
 * presses work as on the map: two within two seconds close the task's activities.
 */
package com.velderex.dreamcrushers;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.TextViewCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.squareup.picasso.Picasso;

import java.util.Locale;

/**
 * Intro screen shown before a level. It shows the intro text for the level extra and starts that
 * level when the button is tapped; LevelEndActivity sends level 7 after a passed level 5.
 */
public class LevelIntroActivity extends AppCompatActivity {

    private SharedPreferences prefs;
    private AppCompatTextView starttxt, level_help;
    private ImageView startbtn, imageView5;
    private int level;

    boolean doubleBackToExitPressedOnce = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        prefs = getSharedPreferences(getString(R.string.prefs), MODE_PRIVATE);
        String lan = prefs.getString("lan", "en");
        Locale locale = new Locale(lan);
        Locale.setDefault(locale);
        Configuration config = new Configuration();
        config.locale = locale;
        getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());

        setContentView(R.layout.activity_level_intro);

        onWindowFocusChanged(true);

        // The extra is keyed by the string resource named level, so senders must use the same
        // resource; when it is missing the screen falls back to level 7.
        level = getIntent().getIntExtra(getString(R.string.level), 7);

        imageView5 = findViewById(R.id.imageView5);
        Picasso.get().load(R.drawable.intro_bg).config(Bitmap.Config.RGB_565).into(imageView5);

        starttxt = findViewById(R.id.starttxt);
        level_help = findViewById(R.id.level_help);
        startbtn = findViewById(R.id.startbtn);

        // Any other level number matches nothing, so the layout's default help text stays.
        switch (level){
            case 7:{
                level_help.setText(getString(R.string.level_7_intro));
                break;
            }
        }

        TextViewCompat.setAutoSizeTextTypeWithDefaults(starttxt, TextViewCompat.AUTO_SIZE_TEXT_TYPE_UNIFORM);
        TextViewCompat.setAutoSizeTextTypeWithDefaults(level_help, TextViewCompat.AUTO_SIZE_TEXT_TYPE_UNIFORM);

        startbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // For an unhandled level the tap does nothing; for 7 it opens Level7Activity and
                // leaves this intro on the back stack.
                switch (level){
                    case 7:{
                        Intent intent = new Intent(LevelIntroActivity.this, Level7Activity.class);
                        startActivity(intent);
                        break;
                    }
                }
            }   });
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        final View decorView = getWindow().getDecorView();

        if(hasFocus) {
            decorView.setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                            | View.SYSTEM_UI_FLAG_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        }
    }

    @Override
    public void onBackPressed() {
        // Armed by a first press in the last 2000 ms; finishAffinity then closes this screen and
        // those below it with the same affinity.
        if (doubleBackToExitPressedOnce) {
            finishAffinity();
            return;
        }

        this.doubleBackToExitPressedOnce = true;
        Toast.makeText(this, R.string.exit, Toast.LENGTH_SHORT).show();

        // The reset runs on the main thread after two seconds, so a second press at 1 s exits
        // while one at 3 s only shows the toast again.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                doubleBackToExitPressedOnce = false;
            }
        }, 2000);
    }
}
