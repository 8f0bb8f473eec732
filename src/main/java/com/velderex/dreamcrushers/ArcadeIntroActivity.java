/*
 * Shows the intro screen before an arcade level and starts that level when the start button is
 * tapped. onCreate applies the saved language, hides the system bars and loads the two images. It
 * reads the level number from the launching intent and uses it to choose the help text. The same
 * number, kept in arcade_level, is read again by the click listener to choose which level activity
 * to open. Back has to be pressed twice within two seconds to close the task, and a flag shared by
 * onBackPressed and a delayed reset tracks the first press.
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

public class ArcadeIntroActivity extends AppCompatActivity {

    private SharedPreferences prefs;
    private AppCompatTextView starttxt, textView4, level_help;
    private ImageView startbtn, imageView5, imageView7;
    /**
     * Set once in onCreate and read both by the help-text switch and, later, by the start button
     * listener, so both always agree on the level.
     */
    private  int arcade_level;

    /**
     * True only during the two seconds after a first back press; the delayed runnable in
     * onBackPressed sets it back to false.
     */
    boolean doubleBackToExitPressedOnce = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        prefs = getSharedPreferences(getString(R.string.prefs), MODE_PRIVATE);
        // The locale is applied before setContentView so that the inflated layout and every later
        // getString call use the saved language. It falls back to "en" when no language has been
        // stored.
        String lan = prefs.getString("lan", "en");
        Locale locale = new Locale(lan);
        Locale.setDefault(locale);
        Configuration config = new Configuration();
        config.locale = locale;
        getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());

        setContentView(R.layout.activity_arcade_intro);

        //Chosen the Fullscreen Mode using the Method onWindowFocusChanged() which sets a flag to set the Acticity in fullscreen mode after its been created.
        onWindowFocusChanged(true);

        //Get data contained in arcade_level from intent and assigned it to a variable
        Intent intent = getIntent();
        // Defaults to 1 when the extra is missing, so a bare launch shows the level 1 help and
        // leads to ArcadeLevelActivity. A value outside 1 to 5 matches no case in either switch,
        // so the help view keeps its layout text and the button does nothing.
        arcade_level = intent.getIntExtra(getString(R.string.arcade_level),1);

        // Assign variable to findViewById
        imageView5 = findViewById(R.id.imageView5);
        imageView7 = findViewById(R.id.imageView7);

        //Use Picasso to load resources and set them into their respective ImageViews
        Picasso.get().load(R.drawable.arcade_bg).config(Bitmap.Config.RGB_565).into(imageView5);
        Picasso.get().load(R.drawable.arcade_tutorial_screen).config(Bitmap.Config.RGB_565).into(imageView7);

        // Assign variables to findViewById
        starttxt = findViewById(R.id.starttxt);
        level_help = findViewById(R.id.level_help);
        startbtn = findViewById(R.id.startbtn);
        textView4 = findViewById(R.id.textView4);

        //Depending on the integer the TextView will be updated specific accordingly
        switch (arcade_level){
            case 1:{
                level_help.setText(getString(R.string.level_1_help));
                TextViewCompat.setAutoSizeTextTypeWithDefaults(level_help, TextViewCompat.AUTO_SIZE_TEXT_TYPE_UNIFORM);
                break;
            }
            case 2:{
                level_help.setText(getString(R.string.level_2_help));
                TextViewCompat.setAutoSizeTextTypeWithDefaults(level_help, TextViewCompat.AUTO_SIZE_TEXT_TYPE_UNIFORM);
                break;
            }
            case 3:{
                level_help.setText(getString(R.string.level_3_help));
                TextViewCompat.setAutoSizeTextTypeWithDefaults(level_help, TextViewCompat.AUTO_SIZE_TEXT_TYPE_UNIFORM);
                break;
            }
            case 4:{
                level_help.setText(getString(R.string.level_4_help));
                TextViewCompat.setAutoSizeTextTypeWithDefaults(level_help, TextViewCompat.AUTO_SIZE_TEXT_TYPE_UNIFORM);
                break;
            }
            case 5:{
                level_help.setText(getString(R.string.level_5_help));
                TextViewCompat.setAutoSizeTextTypeWithDefaults(level_help, TextViewCompat.AUTO_SIZE_TEXT_TYPE_UNIFORM);
                break;
            }
        }

        //Set up the autosize option for all the available AppCompatTextView
        TextViewCompat.setAutoSizeTextTypeWithDefaults(starttxt, TextViewCompat.AUTO_SIZE_TEXT_TYPE_UNIFORM);
        TextViewCompat.setAutoSizeTextTypeWithDefaults(textView4, TextViewCompat.AUTO_SIZE_TEXT_TYPE_UNIFORM);
        TextViewCompat.setAutoSizeTextTypeWithDefaults(level_help, TextViewCompat.AUTO_SIZE_TEXT_TYPE_UNIFORM);

        //Set the OnClickListener for the button
        startbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //Dependant on some conditions on what activity we go to
                switch (arcade_level){
                    // This activity is not finished before the level starts, so it stays in the
                    // back stack beneath the level activity.
                    case 1:{
                        Intent intent = new Intent(ArcadeIntroActivity.this, ArcadeLevelActivity.class);
                        startActivity(intent);
                        break;
                    }case 2:{
                        Intent intent = new Intent(ArcadeIntroActivity.this, ArcadeLevel2Activity.class);
                        startActivity(intent);
                        break;
                    }case 3:{
                        Intent intent = new Intent(ArcadeIntroActivity.this, ArcadeLevel3Activity.class);
                        startActivity(intent);
                        break;
                    }case 4:{
                        Intent intent = new Intent(ArcadeIntroActivity.this, ArcadeLevel4Activity.class);
                        startActivity(intent);
                        break;
                    }case 5:{
                        Intent intent = new Intent(ArcadeIntroActivity.this, ArcadeLevel5Activity.class);
                        startActivity(intent);
                        break;
                    }
                }
            }   });
    }

    //This Method is to ensure that we display the Activity in full-screen mode.
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // Called with true from onCreate and by the system on every focus change. The flags are
        // set only when focus is gained, so the bars are hidden again after a dialog or another
        // app hands focus back.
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
        // A second press while the flag is still true closes every activity in the task with
        // finishAffinity, not just this one.
        if (doubleBackToExitPressedOnce) {
            finishAffinity();
            return;
        }

        this.doubleBackToExitPressedOnce = true;
        Toast.makeText(this, R.string.exit, Toast.LENGTH_SHORT).show();

        // The Handler is created on the main thread and posts to its looper. After 2000 ms it
        // clears the flag, so two presses three seconds apart each just show the exit toast again.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                doubleBackToExitPressedOnce = false;
            }
        }, 2000);
    }
}
