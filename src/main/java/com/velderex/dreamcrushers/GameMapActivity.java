/*
 * Shows the map in the saved language and in immersive mode like the intro screens, and launches
 * Level3Activity from the park label or Level5Activity from the school label. Back must be pressed
 * twice within two seconds to close the app: the first press arms doubleBackToExitPressedOnce and
 * shows a toast, and a delayed runnable disarms it.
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
 * Map of the levels, reached after the character intro and after each level or arcade win. The
 * park starts Level3Activity and the school starts Level5Activity.
 */
public class GameMapActivity extends AppCompatActivity {

    private SharedPreferences prefs;
    private AppCompatTextView park, school;
    private ImageView imageView;

    /**
     * Set by the first back press and cleared 2000 ms later; read only in onBackPressed.
     */
    boolean doubleBackToExitPressedOnce = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The locale must be applied before setContentView so the park and school labels inflate
        // in the saved language.
        prefs = getSharedPreferences(getString(R.string.prefs), MODE_PRIVATE);
        String lan = prefs.getString("lan", "en");
        Locale locale = new Locale(lan);
        Locale.setDefault(locale);
        Configuration config = new Configuration();
        config.locale = locale;
        getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());

        setContentView(R.layout.activity_game_map);

        onWindowFocusChanged(true);

        imageView = findViewById(R.id.imageView);
        Picasso.get().load(R.drawable.intro_bg).config(Bitmap.Config.RGB_565).into(imageView);

        park = findViewById(R.id.park);
        school = findViewById(R.id.school);
        TextViewCompat.setAutoSizeTextTypeWithDefaults(park, TextViewCompat.AUTO_SIZE_TEXT_TYPE_UNIFORM);
        TextViewCompat.setAutoSizeTextTypeWithDefaults(school, TextViewCompat.AUTO_SIZE_TEXT_TYPE_UNIFORM);

        // Each tap starts a new level activity on top of the map; the map is not finished, so it
        // stays in the back stack below the level.
        park.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(GameMapActivity.this, Level3Activity.class);
                startActivity(intent);
            }
        });

        school.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(GameMapActivity.this, Level5Activity.class);
                startActivity(intent);
            }
        });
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
        // A second press while armed calls finishAffinity, which closes this activity and those
        // below it in the task that share its affinity.
        if (doubleBackToExitPressedOnce) {
            finishAffinity();
            return;
        }

        this.doubleBackToExitPressedOnce = true;
        Toast.makeText(this, R.string.exit, Toast.LENGTH_SHORT).show();

        // Example: presses at 0 ms and 1500 ms exit; a press at 2500 ms finds the flag reset and
        // only shows the toast again. The Handler is made on the main thread, so the reset runs
        // there too.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                doubleBackToExitPressedOnce = false;
            }
        }, 2000);
    }
}
