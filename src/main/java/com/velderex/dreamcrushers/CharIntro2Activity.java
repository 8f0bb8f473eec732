/*
 * Shows the second intro panel for the character saved under the chars preference, then moves on
 * to CharIntro3Activity. onCreate applies the saved language, loads the background, and sets the
 * avatar, second bar text and fourth bar image for the stored number 1 to 4. The continue label
 * and the continue button both start the next screen with that number as an extra.
 */
package com.velderex.dreamcrushers;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.widget.TextViewCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatTextView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

import java.util.Locale;

public class CharIntro2Activity extends AppCompatActivity {

    SharedPreferences prefs;
    private AppCompatTextView continuetv;
    /**
     * Stored character number, 1 when none is saved. Numbers outside 1 to 4 match no case, so
     * those views show the layout's own content.
     */
    int character;
    private ImageView continuebtn;
    private ImageView char_avatar;
    private ImageView char_bar;
    private AppCompatTextView textview3;
    private ImageView imageView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Sets the saved locale before the layout is inflated, so its text and the getString calls
        // below use that language.
        prefs = getSharedPreferences(getString(R.string.prefs), Context.MODE_PRIVATE);
        String lang = prefs.getString("lan", "en");
        Locale locale = new Locale(lang);
        Locale.setDefault(locale);
        Configuration config = new Configuration();
        config.locale = locale;
        getBaseContext().getResources().updateConfiguration(config,
                getBaseContext().getResources().getDisplayMetrics());
        setContentView(R.layout.activity_char_intro2);

        // Puts the window into full screen right away rather than on the first focus change.
        onWindowFocusChanged(true);
        prefs = getSharedPreferences(getString(R.string.prefs), Context.MODE_PRIVATE);
        continuetv = findViewById(R.id.continuetv);
        textview3 = findViewById(R.id.textView3);
        char_avatar = findViewById(R.id.char_avatar);
        char_bar = findViewById(R.id.char_bar);
        imageView = findViewById(R.id.imageView);
        // RGB_565 keeps the background bitmap at two bytes per pixel, without alpha.
        Picasso.get().load(R.drawable.intro_bg).config(Bitmap.Config.RGB_565).into(imageView);
        character = prefs.getInt(getString(R.string.chars), 1);
        switch (character){
            case 1:
                char_avatar.setImageResource(R.drawable.chris);
                textview3.setText(getString(R.string.chris_bar_second));
                char_bar.setImageResource(R.drawable.chris_bar_4);
                break;
            case 2:
                char_avatar.setImageResource(R.drawable.ellen);
                textview3.setText(getString(R.string.ellen_bar_second));
                char_bar.setImageResource(R.drawable.ellen_bar_4);
                break;
            case 3:
                char_avatar.setImageResource(R.drawable.andy);
                textview3.setText(getString(R.string.andy_bar_second));
                char_bar.setImageResource(R.drawable.andy_bar_4);
                break;
            case 4:
                char_avatar.setImageResource(R.drawable.maria);
                textview3.setText(getString(R.string.maria_bar_second));
                char_bar.setImageResource(R.drawable.maria_bar_4);
                break;
        }

        continuebtn = findViewById(R.id.continuebtn);
        continuetv.setOnTouchListener(new View.OnTouchListener() {
            // shows the button as pressed while the label is touched, continues on release
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Only press and release are acted on. The release reaches this label even when
                // the finger ends outside it, so any lift after touching the label moves on.
                switch (event.getAction()) {

                    case MotionEvent.ACTION_DOWN: {
                        // The redraw makes the button show its pressed state while the label is
                        // held.
                        continuebtn.setPressed(true);
                        continuebtn.invalidate();
                        break;
                    }


                    case MotionEvent.ACTION_UP: {

                        continuebtn.setPressed(false);
                        continuebtn.invalidate();
                        // No finish() here, so Back from the third panel comes back to this one.
                        Intent myIntent = new Intent(CharIntro2Activity.this, CharIntro3Activity.class);
                        myIntent.putExtra(getString(R.string.chars),character);
                        CharIntro2Activity.this.startActivity(myIntent);
                        break;
                    }
                }
                // Consuming every event keeps the rest of the gesture, including ACTION_UP, coming
                // to this listener.
                return true;
            }
        });

        // Tapping the button opens the same next screen as the label, with the same extra.
        continuebtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent myIntent = new Intent(CharIntro2Activity.this, CharIntro3Activity.class);
                myIntent.putExtra(getString(R.string.chars),character);
                CharIntro2Activity.this.startActivity(myIntent);
            }
        });

        // Uniform auto-size fits the text to each view's bounds; it is set after the listeners,
        // which does not affect it.
        TextViewCompat.setAutoSizeTextTypeWithDefaults(textview3, TextViewCompat.AUTO_SIZE_TEXT_TYPE_UNIFORM);
        TextViewCompat.setAutoSizeTextTypeWithDefaults(continuetv, TextViewCompat.AUTO_SIZE_TEXT_TYPE_UNIFORM);
    }
    /**
     * Re-applies immersive full screen whenever the window regains focus, since the system bars
     * may have appeared meanwhile.
     */
    @Override
    public void onWindowFocusChanged (boolean hasFocus) {

        super.onWindowFocusChanged(hasFocus);
        View decorView = getWindow().getDecorView();
        if (hasFocus) {
            decorView.setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY |   View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION // hide nav bar
                            | View.SYSTEM_UI_FLAG_FULLSCREEN // hide status bar
            );
        }
    }
}
