/*
 * Runs one scripted dialogue scene as a step machine in which level_position climbs from 1 to 8,
 * advanced by the continue control and by the pos_ methods. Every step picks its texts, pictures
 * and score resources from the stored character number 1 to 4. Two seconds after start the room
 * darkens and the other character's first line appears, and the continue control then alternates
 * between that character's lines, single lines in the other bubble, and sets of two or four choice
 * bubbles. Each choice adds a step- and character-specific integer resource to the stored score
 * and moves a stored happiness value within 1 to 7, redrawing the bar. A choice at step 8 opens
 * LevelEndActivity and finishes this activity.
 */
package com.velderex.dreamcrushers;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.TextViewCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatTextView;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

import java.util.Locale;

/**
 * Scene progress lives only in level_position and starts again at 1 if a new instance is created.
 * Score and happiness are written to SharedPreferences on each choice, so they persist beyond this
 * activity.
 */
public class Level5Activity extends AppCompatActivity {

    /**
     * Room picture loaded per character in onCreate, then replaced by its dark variant in the
     * delayed task.
     */
    private ImageView room_bg;
    private ImageView imageView6;
    /**
     * Happiness bar, set from the stored value in onCreate. It is redrawn only when
     * increase_hapiness or decrease_hapiness actually changes that value.
     */
    private ImageView hapinessbar;
    /**
     * Single-line bubble shown by pos_three and pos_four together with the continue control. The
     * continue handlers fade this bubble, not otherbubble, when level_position is 4 or 6, which is
     * its value right after those methods run.
     */
    private ImageView bubble;
    /**
     * Bubble that show_other_bubble fills with the other character's line for the current step.
     */
    private ImageView otherbubble;
    /**
     * Choice bubbles. pos_one and pos_two show only bubble2 and bubble3, and pos_five shows all
     * four. Each image's click listener scores its own choice, using level_position to tell which
     * set is showing.
     */
    private ImageView bubble1img;
    private ImageView bubble2img;
    private ImageView bubble3img;
    private ImageView bubble4img;

    /**
     * The continue control is this image plus continuetv2 on top of it. Both run the same
     * fade-and-advance code, and touching the text also drives this image's pressed state.
     */
    private ImageView continuebtn2;
    private ImageView charimg;

    private ImageView othercharimg;

    private AppCompatTextView otherbubbletxt;

    private AppCompatTextView bubbletxt;
    private AppCompatTextView bubble1txt;
    private AppCompatTextView bubble2txt;
    private AppCompatTextView bubble3txt;
    private AppCompatTextView bubble4txt;

    private AppCompatTextView continuetv2;

    private AppCompatTextView level_name;
    private AppCompatTextView happinesstxt;

    /**
     * Stored character number, read once in onCreate with default 1. Every switch in the class
     * handles 1 to 4. Any other value matches no case, so no pictures, texts or score are set for
     * it, and get_hapiness_image returns its fallback drawable.
     */
    int character;

    SharedPreferences prefs;

    /**
     * Scene step counter, starting at 1. pos_one, pos_two, pos_three, pos_four and pos_five each
     * add one, and so do continue cases 4 and 6. It therefore reaches 8 once the four choices are
     * on screen. The choice listeners read it but never change it.
     */
    int level_position=1;

    /**
     * Working copy of the stored score. Each choice reloads it from prefs just before adding, so
     * the stored value is the one that counts.
     */
    int score=0;

    /**
     * Sets language, layout and character pictures, then registers four choice listeners and two
     * continue listeners, and schedules the first line two seconds later.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The saved language code, default "en", becomes both the default locale and the resource
        // configuration before setContentView. The inflated layout and every later getString
        // therefore use that language.
        prefs = getSharedPreferences(getString(R.string.prefs), Context.MODE_PRIVATE);
        String language = prefs.getString("lan", "en");
        Locale locale = new Locale(language);
        Locale.setDefault(locale);
        Configuration config = new Configuration();
        config.locale = locale;
        getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());

        setContentView(R.layout.activity_level5);

        // Applies the immersive full-screen flags at once instead of waiting for the first focus
        // callback.
        onWindowFocusChanged(true);

        prefs = getSharedPreferences(getString(R.string.prefs), Context.MODE_PRIVATE);
        // Loaded here, but each choice listener reloads the score before adding to it.
        score = prefs.getInt(getString(R.string.score), 0);

        happinesstxt=findViewById(R.id.happinesstxt);
        level_name=findViewById(R.id.level_name);

        hapinessbar=findViewById(R.id.happinessbar);
        room_bg=findViewById(R.id.room_bg);
        charimg=findViewById(R.id.charimg);
        othercharimg=findViewById(R.id.othercharimg);

        otherbubble=findViewById(R.id.otherbubble);
        otherbubbletxt=findViewById(R.id.otherbubbletxt);

        bubble1txt=findViewById(R.id.bubble1txt);
        bubble2txt=findViewById(R.id.bubble2txt);
        bubble3txt=findViewById(R.id.bubble3txt);
        bubble4txt=findViewById(R.id.bubble4txt);

        bubble1img=findViewById(R.id.bubble1img);
        bubble2img=findViewById(R.id.bubble2img);
        bubble3img=findViewById(R.id.bubble3img);
        bubble4img=findViewById(R.id.bubble4img);

        continuetv2=findViewById(R.id.continuetv2);
        continuebtn2=findViewById(R.id.continuebtn2);
        bubble=findViewById(R.id.bubble);
        bubbletxt=findViewById(R.id.bubbletxt);

        // Character number used by every per-character switch below.
        character = prefs.getInt(getString(R.string.chars), 1);
        level_name.setText(getString(R.string.school));

        // Happiness defaults to 4, the middle of the 1 to 7 range that the increase and decrease
        // methods keep.
        hapinessbar.setImageResource(get_hapiness_image(prefs.getInt(getString(R.string.prefs_hapiness), 4)));

        imageView6=findViewById(R.id.imageView6);
        // RGB_565 decodes without alpha at two bytes per pixel, half the memory of ARGB_8888,
        // which suits these full-screen opaque pictures.
        Picasso.get().load(R.drawable.level_intro_5).config(Bitmap.Config.RGB_565).into(imageView6);

        // Each character has its own level-name backdrop, portrait, partner portrait and room. A
        // value outside 1 to 4 leaves these views as the layout defines them.
        switch (character){
            case 1:
                level_name.setBackgroundResource(R.drawable.chris_level_name);

                Picasso.get().load(R.drawable.chris_happy).config(Bitmap.Config.RGB_565).into(charimg);
                Picasso.get().load(R.drawable.chris_teacher).config(Bitmap.Config.RGB_565).into(othercharimg);

                Picasso.get().load(R.drawable.chris_theatre).config(Bitmap.Config.RGB_565).into(room_bg);

                break;
            case 2:
                level_name.setBackgroundResource(R.drawable.ellen_level_name);

                Picasso.get().load(R.drawable.ellen_happy).config(Bitmap.Config.RGB_565).into(charimg);
                Picasso.get().load(R.drawable.ellen_george).config(Bitmap.Config.RGB_565).into(othercharimg);

                Picasso.get().load(R.drawable.ellen_classroom).config(Bitmap.Config.RGB_565).into(room_bg);

                break;
            case 3:
                level_name.setBackgroundResource(R.drawable.andy_level_name);

                Picasso.get().load(R.drawable.andy_happy).config(Bitmap.Config.RGB_565).into(charimg);
                Picasso.get().load(R.drawable.andy_fran).config(Bitmap.Config.RGB_565).into(othercharimg);

                Picasso.get().load(R.drawable.andy_classroom).config(Bitmap.Config.RGB_565).into(room_bg);

                break;
            case 4:
                level_name.setBackgroundResource(R.drawable.maria_level_name);

                Picasso.get().load(R.drawable.maria_happy).config(Bitmap.Config.RGB_565).into(charimg);
                Picasso.get().load(R.drawable.maria_rob).config(Bitmap.Config.RGB_565).into(othercharimg);

                Picasso.get().load(R.drawable.maria_gym).config(Bitmap.Config.RGB_565).into(room_bg);

                break;
        }

        // Uniform auto-sizing scales each text to fit its view, so strings of different lengths
        // stay inside their bubbles without per-string sizes.
        TextViewCompat.setAutoSizeTextTypeWithDefaults(happinesstxt, TextViewCompat.AUTO_SIZE_TEXT_TYPE_UNIFORM);
        TextViewCompat.setAutoSizeTextTypeWithDefaults(level_name, TextViewCompat.AUTO_SIZE_TEXT_TYPE_UNIFORM);
        TextViewCompat.setAutoSizeTextTypeWithDefaults(otherbubbletxt, TextViewCompat.AUTO_SIZE_TEXT_TYPE_UNIFORM);
        TextViewCompat.setAutoSizeTextTypeWithDefaults(bubble1txt, TextViewCompat.AUTO_SIZE_TEXT_TYPE_UNIFORM);
        TextViewCompat.setAutoSizeTextTypeWithDefaults(bubble2txt, TextViewCompat.AUTO_SIZE_TEXT_TYPE_UNIFORM);
        TextViewCompat.setAutoSizeTextTypeWithDefaults(bubble3txt, TextViewCompat.AUTO_SIZE_TEXT_TYPE_UNIFORM);
        TextViewCompat.setAutoSizeTextTypeWithDefaults(bubble4txt, TextViewCompat.AUTO_SIZE_TEXT_TYPE_UNIFORM);
        TextViewCompat.setAutoSizeTextTypeWithDefaults(continuetv2, TextViewCompat.AUTO_SIZE_TEXT_TYPE_UNIFORM);
        TextViewCompat.setAutoSizeTextTypeWithDefaults(bubbletxt, TextViewCompat.AUTO_SIZE_TEXT_TYPE_UNIFORM);

        // First of the four choices. pos_five is the only method that shows it, so in practice
        // only its step-8 branch can score. Unlike bubble2 and bubble3 it always ends the level,
        // whatever the step.
        bubble1img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A second tap after the final choice, before the level end covers this screen,
                // scores nothing.
                if (isFinishing()) return;

                // One Animation instance is started on all eight choice views so they fade out
                // together.
                Animation fadeOut = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fade_out);

                bubble1txt.startAnimation(fadeOut);
                bubble2txt.startAnimation(fadeOut);
                bubble3txt.startAnimation(fadeOut);
                bubble4txt.startAnimation(fadeOut);
                bubble1img.startAnimation(fadeOut);
                bubble2img.startAnimation(fadeOut);
                bubble3img.startAnimation(fadeOut);
                bubble4img.startAnimation(fadeOut);

                // Reloads the stored score, adds this step's resource for the character, and
                // commits. For example, a stored 10 plus a resource value of 3 stores 13. commit
                // writes synchronously and returns before the happiness change runs.
                score = prefs.getInt(getString(R.string.score), 0);
                switch (level_position){
                    // At the final step this choice lowers happiness for all four characters.
                    // Step-8 resources end in 3_n, where n is the tapped bubble.
                    case 8:
                        switch (character) {
                        case 1:

                            prefs.edit().putInt(getString(R.string.score), score + getResources().getInteger(R.integer.chris_school_score_3_1)).commit();
                            decrease_hapiness();

                            break;

                        case 2:

                            prefs.edit().putInt(getString(R.string.score), score + getResources().getInteger(R.integer.ellen_school_score_3_1)).commit();
                            decrease_hapiness();

                            break;
                        case 3:

                            prefs.edit().putInt(getString(R.string.score), score + getResources().getInteger(R.integer.andy_school_score_3_1)).commit();
                            decrease_hapiness();

                            break;
                        case 4:

                            prefs.edit().putInt(getString(R.string.score), score + getResources().getInteger(R.integer.maria_school_score_3_1)).commit();
                            decrease_hapiness();

                            break;

                    }
                        break;
                }

                // This path never reaches show_other_bubble, which is what hides the choices on
                // the bubble2 and bubble3 paths that carry on the scene. The choices are therefore
                // hidden here directly.
                bubble1img.setVisibility(View.GONE);
                bubble2img.setVisibility(View.GONE);
                bubble3img.setVisibility(View.GONE);
                bubble4img.setVisibility(View.GONE);
                bubble1txt.setVisibility(View.GONE);
                bubble2txt.setVisibility(View.GONE);
                bubble3txt.setVisibility(View.GONE);
                bubble4txt.setVisibility(View.GONE);

                show_level_end();
            }
        });

        // Second choice, tapped at steps 2, 3 and 8. Steps 2 and 3 use the resources ending 1_1
        // and 2_1, the first option of each two-choice set, and step 8 uses 3_2.
        bubble2img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isFinishing()) return;

                Animation fadeOut = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fade_out);

                bubble1txt.startAnimation(fadeOut);
                bubble2txt.startAnimation(fadeOut);
                bubble3txt.startAnimation(fadeOut);
                bubble4txt.startAnimation(fadeOut);
                bubble1img.startAnimation(fadeOut);
                bubble2img.startAnimation(fadeOut);
                bubble3img.startAnimation(fadeOut);
                bubble4img.startAnimation(fadeOut);

                score = prefs.getInt(getString(R.string.score), 0);
                switch (level_position){
                    // At step 2, characters 1 and 2 gain happiness on this choice and characters 3
                    // and 4 lose it. bubble3 at the same step does the opposite.
                    case 2:
                        switch (character){
                            case 1:

                                prefs.edit().putInt(getString(R.string.score), score+getResources().getInteger(R.integer.chris_school_score_1_1)).commit();
                                increase_hapiness();

                                break;
                            case 2:

                                prefs.edit().putInt(getString(R.string.score), score+getResources().getInteger(R.integer.ellen_school_score_1_1)).commit();
                                increase_hapiness();

                                break;
                            case 3:

                                prefs.edit().putInt(getString(R.string.score), score+getResources().getInteger(R.integer.andy_school_score_1_1)).commit();
                                decrease_hapiness();

                                break;
                            case 4:

                                prefs.edit().putInt(getString(R.string.score), score+getResources().getInteger(R.integer.maria_school_score_1_1)).commit();
                                decrease_hapiness();

                                break;
                        }
                        break;
                    // The second two-choice set keeps the same happiness split as step 2.
                    case 3:
                        switch (character){
                            case 1:

                                prefs.edit().putInt(getString(R.string.score), score+getResources().getInteger(R.integer.chris_school_score_2_1)).commit();
                                increase_hapiness();

                                break;
                            case 2:

                                prefs.edit().putInt(getString(R.string.score), score+getResources().getInteger(R.integer.ellen_school_score_2_1)).commit();
                                increase_hapiness();

                                break;
                            case 3:

                                prefs.edit().putInt(getString(R.string.score), score+getResources().getInteger(R.integer.andy_school_score_2_1)).commit();
                                decrease_hapiness();

                                break;
                            case 4:

                                prefs.edit().putInt(getString(R.string.score), score+getResources().getInteger(R.integer.maria_school_score_2_1)).commit();
                                decrease_hapiness();

                                break;
                        }
                        break;

                    // At the final step this choice raises happiness for all four characters.
                    case 8:
                        switch (character) {
                            case 1:

                                prefs.edit().putInt(getString(R.string.score), score + getResources().getInteger(R.integer.chris_school_score_3_2)).commit();
                                increase_hapiness();

                                break;

                            case 2:

                                prefs.edit().putInt(getString(R.string.score), score + getResources().getInteger(R.integer.ellen_school_score_3_2)).commit();
                                increase_hapiness();

                                break;
                            case 3:

                                prefs.edit().putInt(getString(R.string.score), score + getResources().getInteger(R.integer.andy_school_score_3_2)).commit();
                                increase_hapiness();

                                break;
                            case 4:

                                prefs.edit().putInt(getString(R.string.score), score + getResources().getInteger(R.integer.maria_school_score_3_2)).commit();
                                increase_hapiness();

                                break;

                        }
                        break;
                }

                // level_position still holds the step shown when the bubble was tapped: 2, 3 or 8.
                // Below 8 the other character replies, and show_other_bubble picks that reply from
                // this same value, so step 2 shows other_2. The continue control then calls
                // pos_two or pos_three.
                if(level_position>=8){
                    show_level_end();
                }else {
                    show_other_bubble();
                }
            }
        });

        // Mirror of bubble2. Steps 2 and 3 use the resources ending 1_2 and 2_2, and step 8 uses
        // 3_3.
        bubble3img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isFinishing()) return;

                Animation fadeOut = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fade_out);

                bubble1txt.startAnimation(fadeOut);
                bubble2txt.startAnimation(fadeOut);
                bubble3txt.startAnimation(fadeOut);
                bubble4txt.startAnimation(fadeOut);
                bubble1img.startAnimation(fadeOut);
                bubble2img.startAnimation(fadeOut);
                bubble3img.startAnimation(fadeOut);
                bubble4img.startAnimation(fadeOut);

                score = prefs.getInt(getString(R.string.score), 0);
                switch (level_position){
                    // At step 2, characters 1 and 2 lose happiness here and characters 3 and 4
                    // gain it, the reverse of bubble2.
                    case 2:
                        switch (character){
                            case 1:

                                prefs.edit().putInt(getString(R.string.score), score+getResources().getInteger(R.integer.chris_school_score_1_2)).commit();
                                decrease_hapiness();

                                break;
                            case 2:

                                prefs.edit().putInt(getString(R.string.score), score+getResources().getInteger(R.integer.ellen_school_score_1_2)).commit();
                                decrease_hapiness();

                                break;
                            case 3:

                                prefs.edit().putInt(getString(R.string.score), score+getResources().getInteger(R.integer.andy_school_score_1_2)).commit();
                                increase_hapiness();

                                break;
                            case 4:

                                prefs.edit().putInt(getString(R.string.score), score+getResources().getInteger(R.integer.maria_school_score_1_2)).commit();
                                increase_hapiness();

                                break;
                        }
                        break;
                    case 3:
                        switch (character){
                            case 1:

                                prefs.edit().putInt(getString(R.string.score), score+getResources().getInteger(R.integer.chris_school_score_2_2)).commit();
                                decrease_hapiness();

                                break;
                            case 2:

                                prefs.edit().putInt(getString(R.string.score), score+getResources().getInteger(R.integer.ellen_school_score_2_2)).commit();
                                decrease_hapiness();

                                break;
                            case 3:

                                prefs.edit().putInt(getString(R.string.score), score+getResources().getInteger(R.integer.andy_school_score_2_2)).commit();
                                increase_hapiness();

                                break;
                            case 4:

                                prefs.edit().putInt(getString(R.string.score), score+getResources().getInteger(R.integer.maria_school_score_2_2)).commit();
                                increase_hapiness();

                                break;
                        }
                        break;

                    // At the final step, characters 1 and 2 gain happiness on this choice and
                    // characters 3 and 4 lose it.
                    case 8:
                        switch (character) {
                            case 1:

                                prefs.edit().putInt(getString(R.string.score), score + getResources().getInteger(R.integer.chris_school_score_3_3)).commit();
                                increase_hapiness();

                                break;

                            case 2:

                                prefs.edit().putInt(getString(R.string.score), score + getResources().getInteger(R.integer.ellen_school_score_3_3)).commit();
                                increase_hapiness();

                                break;
                            case 3:

                                prefs.edit().putInt(getString(R.string.score), score + getResources().getInteger(R.integer.andy_school_score_3_3)).commit();
                                decrease_hapiness();

                                break;
                            case 4:

                                prefs.edit().putInt(getString(R.string.score), score + getResources().getInteger(R.integer.maria_school_score_3_3)).commit();
                                decrease_hapiness();

                                break;

                        }
                        break;
                }

                if(level_position>=8){
                    show_level_end();
                }else {
                    show_other_bubble();
                }
            }
        });

        // Fourth choice, shown only by pos_five. It uses the 3_4 resources and, like bubble1,
        // hides the choices itself and always ends the level.
        bubble4img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isFinishing()) return;

                Animation fadeOut = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fade_out);

                bubble1txt.startAnimation(fadeOut);
                bubble2txt.startAnimation(fadeOut);
                bubble3txt.startAnimation(fadeOut);
                bubble4txt.startAnimation(fadeOut);
                bubble1img.startAnimation(fadeOut);
                bubble2img.startAnimation(fadeOut);
                bubble3img.startAnimation(fadeOut);
                bubble4img.startAnimation(fadeOut);

                score = prefs.getInt(getString(R.string.score), 0);
                switch (level_position){
                    case 8:
                        // Characters 1 and 2 lose happiness here and characters 3 and 4 gain it,
                        // the reverse of bubble3 at this step.
                        switch (character) {
                            case 1:

                                prefs.edit().putInt(getString(R.string.score), score + getResources().getInteger(R.integer.chris_school_score_3_4)).commit();
                                decrease_hapiness();

                                break;

                            case 2:

                                prefs.edit().putInt(getString(R.string.score), score + getResources().getInteger(R.integer.ellen_school_score_3_4)).commit();
                                decrease_hapiness();

                                break;
                            case 3:

                                prefs.edit().putInt(getString(R.string.score), score + getResources().getInteger(R.integer.andy_school_score_3_4)).commit();
                                increase_hapiness();

                                break;
                            case 4:

                                prefs.edit().putInt(getString(R.string.score), score + getResources().getInteger(R.integer.maria_school_score_3_4)).commit();
                                increase_hapiness();

                                break;

                        }
                        break;
                }

                bubble1img.setVisibility(View.GONE);
                bubble2img.setVisibility(View.GONE);
                bubble3img.setVisibility(View.GONE);
                bubble4img.setVisibility(View.GONE);
                bubble1txt.setVisibility(View.GONE);
                bubble2txt.setVisibility(View.GONE);
                bubble3txt.setVisibility(View.GONE);
                bubble4txt.setVisibility(View.GONE);

                show_level_end();
            }
        });

        // After 2000 ms the room switches to its dark variant and the first other-character line
        // appears, with level_position still 1. new Handler() binds to the creating thread's
        // Looper, here the UI thread, so the views may be touched in run.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                switch (character){
                    case 1:
                        room_bg.setImageResource(R.drawable.chris_theatre_dark);
                        break;
                    case 2:
                        room_bg.setImageResource(R.drawable.ellen_classroom_dark);
                        break;
                    case 3:
                        room_bg.setImageResource(R.drawable.andy_classroom_dark);
                        break;
                    case 4:
                        room_bg.setImageResource(R.drawable.maria_gym_dark);
                        break;
                }
                show_other_bubble();
            }
        }, 2000);

        // The text sits over continuebtn2, so this listener mirrors the button. DOWN shows the
        // pressed state, and UP runs the same fade-and-advance code as the button's click
        // listener. Returning true for every event consumes the whole gesture on the text view.
        continuetv2.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // ACTION_DOWN has to return true, or this view would not receive the rest of the
                // gesture, including ACTION_UP.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN: {
                        continuebtn2.setPressed(true);
                        continuebtn2.invalidate();
                        return true;
                    }
                    case MotionEvent.ACTION_UP: {
                        continuebtn2.setPressed(false);
                        continuebtn2.invalidate();
                        // Loaded on each release, so each release gets its own Animation and
                        // listener.
                        final Animation fadeOut = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fade_out);
                        // At steps 4 and 6 the visible line is the single-line bubble shown by
                        // pos_three or pos_four. Otherwise it is otherbubble. Only the visible
                        // pair is faded, together with the continue views.
                        if (level_position == 4 || level_position == 6) {
                            bubble.startAnimation(fadeOut);
                            bubbletxt.startAnimation(fadeOut);
                            continuetv2.startAnimation(fadeOut);
                            continuebtn2.startAnimation(fadeOut);
                        } else {
                            otherbubble.startAnimation(fadeOut);
                            otherbubbletxt.startAnimation(fadeOut);
                            continuebtn2.startAnimation(fadeOut);
                            continuetv2.startAnimation(fadeOut);
                        }
                        // The listener is attached after startAnimation. It still gets the end
                        // callback, because the animation runs on later frames.
                        fadeOut.setAnimationListener(new Animation.AnimationListener() {
                            @Override
                            public void onAnimationStart(Animation animation) {
                            }

                            @Override
                            public void onAnimationEnd(Animation animation) {
                                // All six views are hidden whichever ones were faded, so each step
                                // starts with no bubble visible.
                                bubble.setVisibility(View.GONE);
                                bubbletxt.setVisibility(View.GONE);
                                otherbubbletxt.setVisibility(View.GONE);
                                otherbubble.setVisibility(View.GONE);
                                continuebtn2.setVisibility(View.GONE);
                                continuetv2.setVisibility(View.GONE);
                                // Dispatches on the current step. Steps 4 and 6 call
                                // show_other_bubble before incrementing, because it picks its text
                                // from level_position: step 4 shows other_4 and step 6 shows
                                // other_5. There is no case for 8, since pos_five does not show
                                // the continue control.
                                switch (level_position){
                                    case 1:
                                        pos_one();
                                        break;
                                    case 2:
                                        pos_two();
                                        break;
                                    case 3:
                                        pos_three();
                                        break;
                                    case 4:
                                        show_other_bubble();
                                        level_position++;
                                        break;
                                    case 5:
                                        pos_four();
                                        break;
                                    case 6:
                                        show_other_bubble();
                                        level_position++;
                                        break;
                                    case 7:
                                        pos_five();
                                        break;
                                }
                            }

                            @Override
                            public void onAnimationRepeat(Animation animation) {
                            }
                        });
                        return true;
                    }
                    // Moves and other actions are consumed with no change.
                    default:
                        break;
                }
                return true;
            }
        });

        // Same fade-and-advance code as the ACTION_UP branch above. Any change to the step order
        // has to be made in both places.
        continuebtn2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Animation fadeOut = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fade_out);
                if (level_position == 4 || level_position == 6){
                    bubble.startAnimation(fadeOut);
                    bubbletxt.startAnimation(fadeOut);
                    continuetv2.startAnimation(fadeOut);
                    continuebtn2.startAnimation(fadeOut);
                }else {
                    otherbubble.startAnimation(fadeOut);
                    otherbubbletxt.startAnimation(fadeOut);
                    continuebtn2.startAnimation(fadeOut);
                    continuetv2.startAnimation(fadeOut);
                }
                fadeOut.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        bubble.setVisibility(View.GONE);
                        bubbletxt.setVisibility(View.GONE);
                        otherbubbletxt.setVisibility(View.GONE);
                        otherbubble.setVisibility(View.GONE);
                        continuebtn2.setVisibility(View.GONE);
                        continuetv2.setVisibility(View.GONE);
                        switch (level_position){
                            case 1:
                                pos_one();
                                break;
                            case 2:
                                pos_two();
                                break;
                            case 3:
                                pos_three();
                                break;
                            case 4:
                                show_other_bubble();
                                level_position++;
                                break;
                            case 5:
                                pos_four();
                                break;
                            case 6:
                                show_other_bubble();
                                level_position++;
                                break;
                            case 7:
                                pos_five();
                                break;
                        }
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }
                });
            }
        });
    }

    /**
     * Hides the single-line bubble and every choice, sets the other character's line for the
     * current step, and fades in that bubble with the continue views. Only steps 1, 2, 3, 4 and 6
     * set text, and at any other step the bubble keeps its previous text. Callers advance
     * level_position, not this method.
     */
    private void show_other_bubble(){

        bubbletxt.setVisibility(View.GONE);

        bubble.setVisibility(View.GONE);
        bubble1img.setVisibility(View.GONE);
        bubble2img.setVisibility(View.GONE);
        bubble3img.setVisibility(View.GONE);
        bubble4img.setVisibility(View.GONE);
        bubble1txt.setVisibility(View.GONE);
        bubble2txt.setVisibility(View.GONE);
        bubble3txt.setVisibility(View.GONE);
        bubble4txt.setVisibility(View.GONE);

        switch (level_position){
            case 1:
                switch (character){
                    case 1:
                        otherbubbletxt.setText(R.string.chris_school_other_1);
                        break;
                    case 2:
                        otherbubbletxt.setText(R.string.ellen_school_other_1);
                        break;
                    case 3:
                        otherbubbletxt.setText(R.string.andy_school_other_1);
                        break;
                    case 4:
                        otherbubbletxt.setText(R.string.maria_school_other_1);
                        break;
                }
                break;

            case 2:
                switch (character){
                    case 1:
                        otherbubbletxt.setText(R.string.chris_school_other_2);
                        break;
                    case 2:
                        otherbubbletxt.setText(R.string.ellen_school_other_2);
                        break;
                    case 3:
                        otherbubbletxt.setText(R.string.andy_school_other_2);
                        break;
                    case 4:
                        otherbubbletxt.setText(R.string.maria_school_other_2);
                        break;
                }
                break;

            case 3:
                switch (character){
                    case 1:
                        otherbubbletxt.setText(R.string.chris_school_other_3);
                        break;
                    case 2:
                        otherbubbletxt.setText(R.string.ellen_school_other_3);
                        break;
                    case 3:
                        otherbubbletxt.setText(R.string.andy_school_other_3);
                        break;
                    case 4:
                        otherbubbletxt.setText(R.string.maria_school_other_3);
                        break;
                }
                break;

            case 4:
                switch (character){
                    case 1:
                        otherbubbletxt.setText(R.string.chris_school_other_4);
                        break;
                    case 2:
                        otherbubbletxt.setText(R.string.ellen_school_other_4);
                        break;
                    case 3:
                        otherbubbletxt.setText(R.string.andy_school_other_4);
                        break;
                    case 4:
                        otherbubbletxt.setText(R.string.maria_school_other_4);
                        break;
                }
                break;

            // Step 6 uses the strings numbered 5, because step 5 was the single line from pos_four
            // and not an other-character line.
            case 6:
                switch (character){
                    case 1:
                        otherbubbletxt.setText(R.string.chris_school_other_5);
                        break;
                    case 2:
                        otherbubbletxt.setText(R.string.ellen_school_other_5);
                        break;
                    case 3:
                        otherbubbletxt.setText(R.string.andy_school_other_5);
                        break;
                    case 4:
                        otherbubbletxt.setText(R.string.maria_school_other_5);
                        break;
                }
                break;
        }

        // The views are made visible before fade_in starts so the animation is drawn.
        otherbubble.setVisibility(View.VISIBLE);
        otherbubbletxt.setVisibility(View.VISIBLE);
        continuetv2.setVisibility(View.VISIBLE);
        continuebtn2.setVisibility(View.VISIBLE);
        Animation fadeIn = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fade_in);
        otherbubble.startAnimation(fadeIn);
        otherbubbletxt.startAnimation(fadeIn);
        continuetv2.startAnimation(fadeIn);
        continuebtn2.startAnimation(fadeIn);

    }

    /**
     * Moves from step 1 to step 2 by showing the first pair of choices in bubble2 and bubble3. The
     * continue control stays hidden, so only a choice moves the scene on, and that choice is
     * scored under level_position 2.
     */
    private void pos_one(){

        bubble2img.setVisibility(View.VISIBLE);
        bubble3img.setVisibility(View.VISIBLE);
        bubble2txt.setVisibility(View.VISIBLE);
        bubble3txt.setVisibility(View.VISIBLE);

        Animation fadeIn = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fade_in);
        bubble2txt.startAnimation(fadeIn);
        bubble3txt.startAnimation(fadeIn);
        bubble2img.startAnimation(fadeIn);
        bubble3img.startAnimation(fadeIn);

        switch (character){
            case 1:
                bubble2txt.setText(getString(R.string.chris_school_bubble_1_1));
                bubble3txt.setText(getString(R.string.chris_school_bubble_1_2));
                break;
            case 2:
                bubble2txt.setText(getString(R.string.ellen_school_bubble_1_1));
                bubble3txt.setText(getString(R.string.ellen_school_bubble_1_2));
                break;
            case 3:
                bubble2txt.setText(getString(R.string.andy_school_bubble_1_1));
                bubble3txt.setText(getString(R.string.andy_school_bubble_1_2));
                break;
            case 4:
                bubble2txt.setText(getString(R.string.maria_school_bubble_1_1));
                bubble3txt.setText(getString(R.string.maria_school_bubble_1_2));
                break;
        }

        // Incremented here so the choice listeners see 2 and score the first set.
        level_position++;
    }

    /**
     * Moves from step 2 to step 3 with the second pair of choice texts. Those choices are scored
     * under level_position 3 and then answered with other_3.
     */
    private void pos_two(){

        bubble2img.setVisibility(View.VISIBLE);
        bubble3img.setVisibility(View.VISIBLE);
        bubble2txt.setVisibility(View.VISIBLE);
        bubble3txt.setVisibility(View.VISIBLE);

        Animation fadeIn = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fade_in);
        bubble2txt.startAnimation(fadeIn);
        bubble3txt.startAnimation(fadeIn);
        bubble2img.startAnimation(fadeIn);
        bubble3img.startAnimation(fadeIn);

        switch (character){
            case 1:
                bubble2txt.setText(getString(R.string.chris_school_bubble_2_1));
                bubble3txt.setText(getString(R.string.chris_school_bubble_2_2));
                break;
            case 2:
                bubble2txt.setText(getString(R.string.ellen_school_bubble_2_1));
                bubble3txt.setText(getString(R.string.ellen_school_bubble_2_2));
                break;
            case 3:
                bubble2txt.setText(getString(R.string.andy_school_bubble_2_1));
                bubble3txt.setText(getString(R.string.andy_school_bubble_2_2));
                break;
            case 4:
                bubble2txt.setText(getString(R.string.maria_school_bubble_2_1));
                bubble3txt.setText(getString(R.string.maria_school_bubble_2_2));
                break;
        }

        // The listeners now see 3 and score the second set.
        level_position++;
    }

    /**
     * Moves from step 3 to step 4 by showing one fixed line in the single-line bubble with the
     * continue control, with no choice offered. Continue at 4 fades this bubble and shows other_4.
     */
    private void pos_three(){
        switch (character){
            case 1:
                bubbletxt.setText(getString(R.string.chris_school_bubble_3_1));
                break;
            case 2:
                bubbletxt.setText(getString(R.string.ellen_school_bubble_3_1));
                break;
            case 3:
                bubbletxt.setText(getString(R.string.andy_school_bubble_3_1));
                break;
            case 4:
                bubbletxt.setText(getString(R.string.maria_school_bubble_3_1));
                break;
        }

        Animation fadeIn = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fade_in);
        bubble.setVisibility(View.VISIBLE);
        bubbletxt.setVisibility(View.VISIBLE);
        continuebtn2.setVisibility(View.VISIBLE);
        continuetv2.setVisibility(View.VISIBLE);
        bubble.startAnimation(fadeIn);
        bubbletxt.startAnimation(fadeIn);
        continuetv2.startAnimation(fadeIn);
        continuebtn2.startAnimation(fadeIn);

        level_position++;
    }

    /**
     * Moves from step 5 to step 6 with another fixed single line. Continue at 6 fades it and shows
     * other_5.
     */
    private void pos_four(){

        switch (character){
            case 1:
                bubbletxt.setText(getString(R.string.chris_school_bubble_4_1));
                break;
            case 2:
                bubbletxt.setText(getString(R.string.ellen_school_bubble_4_1));
                break;
            case 3:
                bubbletxt.setText(getString(R.string.andy_school_bubble_4_1));
                break;
            case 4:
                bubbletxt.setText(getString(R.string.maria_school_bubble_4_1));
                break;
        }

        Animation fadeIn = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fade_in);
        bubble.setVisibility(View.VISIBLE);
        bubbletxt.setVisibility(View.VISIBLE);
        continuebtn2.setVisibility(View.VISIBLE);
        continuetv2.setVisibility(View.VISIBLE);
        bubble.startAnimation(fadeIn);
        bubbletxt.startAnimation(fadeIn);
        continuetv2.startAnimation(fadeIn);
        continuebtn2.startAnimation(fadeIn);

        level_position++;
    }

    /**
     * Moves from step 7 to step 8 by showing all four choices. With level_position at 8, each
     * choice listener adds its 3_n resource and ends the level.
     */
    private void pos_five(){

        bubble1img.setVisibility(View.VISIBLE);
        bubble2img.setVisibility(View.VISIBLE);
        bubble3img.setVisibility(View.VISIBLE);
        bubble4img.setVisibility(View.VISIBLE);
        bubble1txt.setVisibility(View.VISIBLE);
        bubble2txt.setVisibility(View.VISIBLE);
        bubble3txt.setVisibility(View.VISIBLE);
        bubble4txt.setVisibility(View.VISIBLE);

        Animation fadeIn = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fade_in);
        bubble1txt.startAnimation(fadeIn);
        bubble2txt.startAnimation(fadeIn);
        bubble3txt.startAnimation(fadeIn);
        bubble4txt.startAnimation(fadeIn);
        bubble1img.startAnimation(fadeIn);
        bubble2img.startAnimation(fadeIn);
        bubble3img.startAnimation(fadeIn);
        bubble4img.startAnimation(fadeIn);

        switch (character){
            case 1:

                bubble1txt.setText(getString(R.string.chris_school_bubble_5_1));
                bubble2txt.setText(getString(R.string.chris_school_bubble_5_2));
                bubble3txt.setText(getString(R.string.chris_school_bubble_5_3));
                bubble4txt.setText(getString(R.string.chris_school_bubble_5_4));

                break;
            case 2:

                bubble1txt.setText(getString(R.string.ellen_school_bubble_5_1));
                bubble2txt.setText(getString(R.string.ellen_school_bubble_5_2));
                bubble3txt.setText(getString(R.string.ellen_school_bubble_5_3));
                bubble4txt.setText(getString(R.string.ellen_school_bubble_5_4));

                break;
            case 3:

                bubble1txt.setText(getString(R.string.andy_school_bubble_5_1));
                bubble2txt.setText(getString(R.string.andy_school_bubble_5_2));
                bubble3txt.setText(getString(R.string.andy_school_bubble_5_3));
                bubble4txt.setText(getString(R.string.andy_school_bubble_5_4));

                break;
            case 4:

                bubble1txt.setText(getString(R.string.maria_school_bubble_5_1));
                bubble2txt.setText(getString(R.string.maria_school_bubble_5_2));
                bubble3txt.setText(getString(R.string.maria_school_bubble_5_3));
                bubble4txt.setText(getString(R.string.maria_school_bubble_5_4));

                break;
        }

        level_position++;
    }
    
    /**
     * Starts LevelEndActivity with the value 4 under the key from R.string.level. It then
     * finishes, so this scene leaves the back stack and isFinishing() turns true for the choice
     * listeners' guards.
     */
    private void show_level_end(){
        Intent begin_intent = new Intent(Level5Activity.this, LevelEndActivity.class);
        begin_intent.putExtra(getString(R.string.level), 4);
        startActivity(begin_intent);
        finish();
    }

    /**
     * Raises the stored happiness, default 4, by one up to a ceiling of 7. At 7 nothing is written
     * or redrawn. For example, 6 becomes 7, and a further increase leaves 7 and skips the write.
     */
    private void increase_hapiness(){
        int hapiness = prefs.getInt(getString(R.string.prefs_hapiness), 4);
        if(hapiness<7) {
            hapiness++;
            prefs.edit().putInt(getString(R.string.prefs_hapiness), hapiness).commit();
            Picasso.get().load(get_hapiness_image(hapiness)).config(Bitmap.Config.RGB_565).into(hapinessbar);
        }
    }

    /**
     * Lowers the stored happiness by one down to a floor of 1. For example, 2 becomes 1, and a
     * later decrease keeps 1 and skips the write and redraw.
     */
    private void decrease_hapiness(){
        int hapiness = prefs.getInt(getString(R.string.prefs_hapiness), 4);
        if(hapiness>1){
            hapiness--;
            prefs.edit().putInt(getString(R.string.prefs_hapiness), hapiness).commit();
            Picasso.get().load(get_hapiness_image(hapiness)).config(Bitmap.Config.RGB_565).into(hapinessbar);
        }
    }

    /**
     * Maps a happiness level 1 to 7 to the character's bar drawable in reverse: level n gives bar
     * number 8 − n. Level 1 gives bar_7, the default 4 gives bar_4, and 7 gives bar_1.
     */
    private int get_hapiness_image(int level){
        switch (character){
            case 1:
                switch (level){
                    case 1:
                        return R.drawable.chris_bar_7;
                    case 2:
                        return R.drawable.chris_bar_6;
                    case 3:
                        return R.drawable.chris_bar_5;
                    case 4:
                        return R.drawable.chris_bar_4;
                    case 5:
                        return R.drawable.chris_bar_3;
                    case 6:
                        return R.drawable.chris_bar_2;
                    case 7:
                        return R.drawable.chris_bar_1;
                }
                break;
            case 2:
                switch (level){
                    case 1:
                        return R.drawable.ellen_bar_7;
                    case 2:
                        return R.drawable.ellen_bar_6;
                    case 3:
                        return R.drawable.ellen_bar_5;
                    case 4:
                        return R.drawable.ellen_bar_4;
                    case 5:
                        return R.drawable.ellen_bar_3;
                    case 6:
                        return R.drawable.ellen_bar_2;
                    case 7:
                        return R.drawable.ellen_bar_1;
                }
                break;
            case 3:
                switch (level){
                    case 1:
                        return R.drawable.andy_bar_7;
                    case 2:
                        return R.drawable.andy_bar_6;
                    case 3:
                        return R.drawable.andy_bar_5;
                    case 4:
                        return R.drawable.andy_bar_4;
                    case 5:
                        return R.drawable.andy_bar_3;
                    case 6:
                        return R.drawable.andy_bar_2;
                    case 7:
                        return R.drawable.andy_bar_1;
                }
                break;
            case 4:
                switch (level){
                    case 1:
                        return R.drawable.maria_bar_7;
                    case 2:
                        return R.drawable.maria_bar_6;
                    case 3:
                        return R.drawable.maria_bar_5;
                    case 4:
                        return R.drawable.maria_bar_4;
                    case 5:
                        return R.drawable.maria_bar_3;
                    case 6:
                        return R.drawable.maria_bar_2;
                    case 7:
                        return R.drawable.maria_bar_1;
                }
                break;
        }

        // Returned when the character is not 1 to 4 or the level is outside 1 to 7.
        return R.drawable.andy_bar_4;
    }

    boolean doubleBackToExitPressedOnce=false;

    /**
     * While the window has focus, content is laid out behind the status and navigation bars and
     * both bars are hidden. IMMERSIVE_STICKY lets a swipe show them for a moment without clearing
     * these flags. Losing focus changes nothing here.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        View decorView = getWindow().getDecorView();
        if (hasFocus) {
            decorView.setSystemUiVisibility( View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            |View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                            |View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            |View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                            |View.SYSTEM_UI_FLAG_FULLSCREEN
                            |View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        }
    }

}
