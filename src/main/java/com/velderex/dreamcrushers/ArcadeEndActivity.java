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
 * Screen shown after an arcade level ends. The try_again extra picks between replaying the failed
 * level and moving on, and arcade_level (1 to 5) picks the destination.
 */
public class ArcadeEndActivity extends AppCompatActivity {

    SharedPreferences prefs;
    private AppCompatTextView starttxt, textView4, level_help;
    private ImageView startbtn, imageView5, imageView7;
    private Boolean try_again;
    private  int arcade_level;

    boolean doubleBackToExitPressedOnce = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The saved language code is applied before setContentView so the inflated layout and the
        // getString calls below use that locale. "en" is used when no language has been saved.
        prefs = getSharedPreferences(getString(R.string.prefs), MODE_PRIVATE);
        String lan = prefs.getString("lan", "en");
        Locale locale = new Locale(lan);
        Locale.setDefault(locale);
        Configuration config = new Configuration();
        config.locale = locale;
        getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());

        setContentView(R.layout.activity_arcade_end);

        //Chosen the Fullscreen Mode using the Method onWindowFocusChanged() which sets a flag to set the Acticity in fullscreen mode after its been created.
        onWindowFocusChanged(true);

        // *** Set up shared preference here ***
        prefs = getSharedPreferences(getString(R.string.prefs), MODE_PRIVATE);

        starttxt = findViewById(R.id.starttxt);
        level_help = findViewById(R.id.level_help);
        startbtn = findViewById(R.id.startbtn);
        textView4 = findViewById(R.id.textView4);
        imageView5 = findViewById(R.id.imageView5);
        imageView7 = findViewById(R.id.imageView7);

        //Use Picasso to load resources and set them into their respective ImageViews
        Picasso.get().load(R.drawable.arcade_bg).config(Bitmap.Config.RGB_565).into(imageView5);
        Picasso.get().load(R.drawable.arcade_game_screen).config(Bitmap.Config.RGB_565).into(imageView7);

        //Get data contained in try_again and arcade_level from intent and assign them to variables
        Intent intent = getIntent();
        // A missing extra reads as false, so an intent without try_again is treated as a finished
        // level and writes the happiness preference.
        try_again = intent.getBooleanExtra(getString(R.string.try_again), false);
        // Defaults to level 1 when the extra is absent. Values outside 1 to 5 leave the retry
        // button with no action.
        arcade_level = intent.getIntExtra(getString(R.string.arcade_level),1);

        // The retry path leaves the layout's start text and button image as they are and only
        // changes the help text.
        if (try_again) { //If the boolean extra assigned to try_again is true
            //Update the TextView accordingly
            level_help.setText(getString(R.string.arcade_time_up));
            //Set the OnClickListener for the button
            startbtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //Dependant on some conditions on what activity we return to
                    switch (arcade_level){
                        case 1:{
                            //Reset the level on which we have failed.
                            Intent intent = new Intent(ArcadeEndActivity.this, ArcadeLevelActivity.class);
                            startActivity(intent);
                            break;
                        }case 2:{
                            //Reset the level on which we have failed.
                            Intent intent = new Intent(ArcadeEndActivity.this, ArcadeLevel2Activity.class);
                            startActivity(intent);
                            break;
                        }case 3:{
                            //Reset the level on which we have failed.
                            Intent intent = new Intent(ArcadeEndActivity.this, ArcadeLevel3Activity.class);
                            startActivity(intent);
                            break;
                        }case 4:{
                            //Reset the level on which we have failed.
                            Intent intent = new Intent(ArcadeEndActivity.this, ArcadeLevel4Activity.class);
                            startActivity(intent);
                            break;
                        }case 5:{
                            //Reset the level on which we have failed.
                            Intent intent = new Intent(ArcadeEndActivity.this, ArcadeLevel5Activity.class);
                            startActivity(intent);
                            break;
                        }
                    }
                }   });

        } else{
           //If the try again boolean has not been set then we carry on: to Level7Activity after level 5, otherwise back to the GameMapActivity

            //But before we do set the happiness preference to 7.
            prefs.edit().putInt(getString(R.string.prefs_hapiness), 7).commit();
            // starttxt is hidden and the button image swapped, so that only the continue arrow
            // invites a tap.
            level_help.setText(getString(R.string.arcade_carry_on));
            starttxt.setVisibility(View.GONE);
            startbtn.setImageResource(R.drawable.arcade_continue_arrow);
            //Set the OnClickListener for the button
            startbtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //Dependant on some conditions on what activity we return to
                    if (arcade_level == 5) {
                        Intent intent = new Intent(ArcadeEndActivity.this, Level7Activity.class);
                        startActivity(intent);
                    }else{
                        Intent intent = new Intent(ArcadeEndActivity.this, GameMapActivity.class);
                        startActivity(intent);
                    }
                }   });
        }

        //Set up the autosize option for all the available AppCompatTextView
        TextViewCompat.setAutoSizeTextTypeWithDefaults(starttxt, TextViewCompat.AUTO_SIZE_TEXT_TYPE_UNIFORM);
        TextViewCompat.setAutoSizeTextTypeWithDefaults(textView4, TextViewCompat.AUTO_SIZE_TEXT_TYPE_UNIFORM);
        TextViewCompat.setAutoSizeTextTypeWithDefaults(level_help, TextViewCompat.AUTO_SIZE_TEXT_TYPE_UNIFORM);
    }

      //This Method is to ensure that we display the Activity in full-screen mode.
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
        // A second press inside the window closes every activity in the task.
        if (doubleBackToExitPressedOnce) {
            finishAffinity();
            return;
        }

        this.doubleBackToExitPressedOnce = true;
        Toast.makeText(this, R.string.exit, Toast.LENGTH_SHORT).show();

        // Re-arms the check after 2000 ms, so two presses must fall within two seconds to exit.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                doubleBackToExitPressedOnce = false;
            }
        }, 2000);
    }
}
