/*
 * Shows the end-of-level screen for levels 1 to 5 and characters 1 to 4, then banks the level
 * score and moves the player on. onCreate applies the saved language, reads the character and the
 * level score from shared preferences and the level number from the launching intent, then picks
 * the character's artwork and a result message by score band. A score below the level's cut-off
 * sets go_to_arcade, which onCreate and go_to_next share along with level, score and prefs.
 * Tapping the arrow image or its caption runs go_to_next, which unlocks the next level, adds the
 * score to the running total, clears the level score, starts the next screen and finishes.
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
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.squareup.picasso.Picasso;

import java.util.Locale;

/**
 * The screen holds no game logic of its own. It turns stored values into a picture and a message,
 * and then writes the result back to the same preferences file the other screens read.
 */
public class LevelEndActivity extends AppCompatActivity {

    /**
     * This is the app's private preferences file, named by R.string.prefs. It holds the language,
     * the chosen character, the score of the level just played, the running total and the level
     * unlock flags.
     */
    SharedPreferences prefs;
    /**
     * These views are looked up once in onCreate. arrowtxt and score_txt get their text from the
     * branch chosen for the level and character, and four of them are set to autosize their text.
     */
    private AppCompatTextView arrowtxt,score_num,score_txt,level_end_title,score_lbl;
    /**
     * box and room_bg are filled by Picasso, which loads in the background, so they can be blank
     * for a moment after the screen appears. arrowimg takes its drawable directly.
     */
    private ImageView arrowimg,room_bg,box;
    /**
     * level keeps its default of 1 only until onCreate reads the intent extra, which also falls
     * back to 1. character falls back to 1 when nothing is stored, and score falls back to 0.
     */
    int score=0,character,level=1;
    /**
     * This flag is set in onCreate when the score is below the level's cut-off, and go_to_next
     * reads it later. It stays false for any level or character that no case matches, which sends
     * the player down the normal path.
     */
    private boolean go_to_arcade=false;
    /**
     * This flag is true only during the 2000 ms after a first Back press. A second press inside
     * that window closes the task's activities.
     */
    boolean doubleBackToExitPressedOnce=false;

    /**
     * Builds the whole screen in one pass. It sets the language, inflates the layout, reads the
     * stored state, fills the views for the level and character, and wires both tap targets to
     * go_to_next.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // По умолчанию (присваивание языка)
        prefs=getSharedPreferences(getString(R.string.prefs),MODE_PRIVATE);
        // The language code saved under the key "lan" defaults to English when nothing is stored.
        String lang=prefs.getString("lan","en");
        Locale locale=new Locale(lang);
        Locale.setDefault(locale);
        // The locale is pushed into the base context's resources before setContentView and any
        // getString call. That way the inflated layout and every message chosen below resolve in
        // the saved language rather than the device language.
        Configuration config=new Configuration();
        config.locale=locale;
        getBaseContext().getResources().updateConfiguration(config,getBaseContext().getResources().getDisplayMetrics());

        // Views can only be found after this call, so every findViewById below depends on it
        // coming first.
        setContentView(R.layout.activity_level_end);
        // Calling the focus handler by hand applies the immersive full-screen flags at once,
        // without waiting for the window to report real focus.
        onWindowFocusChanged(true);

        prefs=getSharedPreferences(getString(R.string.prefs),MODE_PRIVATE);

        room_bg=findViewById(R.id.room_bg);
        level_end_title=findViewById(R.id.level_end_title);
        score_num=findViewById(R.id.score_num);
        score_txt=findViewById(R.id.score_txt);
        box=findViewById(R.id.box);

        // The character number picks the artwork set and message strings in the inner switches.
        // Values other than 1 to 4 match no case, so the views keep what the layout gives them.
        character=prefs.getInt(getString(R.string.chars), 1);

        // This is the score of the level just played, and go_to_next clears it back to 0 after
        // adding it to the total. It is shown as plain digits on score_num.
        score=prefs.getInt(getString(R.string.score),0);
        score_lbl=findViewById(R.id.score_lbl);
        score_num.setText(String.valueOf(score));

        //CURRENT LEVEL
        level=getIntent().getIntExtra(getString(R.string.level),1);

        //Стрелка и её надпись
        arrowimg=findViewById(R.id.arrowimg);
        // The caption under the arrow is also a tap target. Its touch listener mirrors presses
        // onto arrowimg, so both views act as one button.
        arrowtxt=findViewById(R.id.arrowtxt);

        //SWITCHES
        switch (level){
            //BEDROOM SCREEN 1
            case 1:
                // The outer switch on level and this inner switch on character together choose a
                // background, a box, an arrow and a scoreboard. Within each character the pattern
                // is the same. Only the drawable names and the message strings change, and the
                // score cut-offs change with the level.
                switch (character){
                    //ARROWS & TEXTS & PLAYERS  & ROOMS
                    case 1: //CHRIS
                        // Each character has its own arrow, box and scoreboard drawables, and
                        // these stay the same across all five levels. Only the room background
                        // changes from level to level.
                        arrowimg.setImageResource(R.drawable.chris_level_end_arrow);
                        // RGB_565 stores each pixel in two bytes with no alpha channel, half the
                        // memory of the default ARGB_8888. This suits large full-screen images.
                        Picasso.get().load(R.drawable.chris_level_end_box).config(Bitmap.Config.RGB_565).into(box);
                        Picasso.get().load(R.drawable.chris_bedroom_dark).config(Bitmap.Config.RGB_565).into(room_bg);
                        score_num.setBackgroundResource(R.drawable.chris_level_end_scoreboard);
                        // Level 1 has three bands: below 6, 6 to 9, and 10 or more. For example, a
                        // score of 4 takes this branch and heads to the arcade, 7 takes the middle
                        // branch, and 11 takes the last.
                        if (score<6){
                            go_to_arcade=true;
                            score_txt.setText(getString(R.string.chris_sibling_score_3_5));
                            arrowtxt.setText(getString(R.string.tothearcade));
                        }
                        else if (score<10){
                            // Middle band for level 1, scores 6 to 9. go_to_arcade stays false, so
                            // the arrow continues to the map.
                            score_txt.setText(getString(R.string.chris_sibling_score_6_9));
                            arrowtxt.setText(getString(R.string.letcarryon));
                        }
                        else {
                            // Every score of 10 or more lands here. Only the message differs from
                            // the middle band, and the arrow text and navigation are the same.
                            score_txt.setText(getString(R.string.chris_sibling_score_10_12));
                            arrowtxt.setText(getString(R.string.letcarryon));
                        }
                        break;

                    // Same three-band rule as the case above, with this character's own drawables
                    // and strings.
                    case 2: //ELLEN
                        arrowimg.setImageResource(R.drawable.ellen_level_end_arrow);
                        Picasso.get().load(R.drawable.ellen_level_end_box).config(Bitmap.Config.RGB_565).into(box);
                        Picasso.get().load(R.drawable.ellen_bedroom_dark).config(Bitmap.Config.RGB_565).into(room_bg);
                        score_num.setBackgroundResource(R.drawable.ellen_level_end_scoreboard);
                        // The cut-offs 6 and 10 repeat in each character's block. Changing a band
                        // means editing all four blocks of the level.
                        if (score<6){
                            go_to_arcade=true;
                            score_txt.setText(getString(R.string.ellen_sibling_score_3_5));
                            arrowtxt.setText(getString(R.string.tothearcade));
                        }
                        else if (score<10){
                            score_txt.setText(getString(R.string.ellen_sibling_score_6_9));
                            arrowtxt.setText(getString(R.string.letcarryon));
                        }
                        else {
                            score_txt.setText(getString(R.string.ellen_sibling_score_10_12));
                            arrowtxt.setText(getString(R.string.letcarryon));
                        }
                        break;

                    // Same pattern again. Only the resource names differ.
                    case 3: //ANDY
                        arrowimg.setImageResource(R.drawable.andy_level_end_arrow);
                        Picasso.get().load(R.drawable.andy_level_end_box).config(Bitmap.Config.RGB_565).into(box);
                        Picasso.get().load(R.drawable.andy_bedroom_dark).config(Bitmap.Config.RGB_565).into(room_bg);
                        score_num.setBackgroundResource(R.drawable.andy_level_end_scoreboard);
                        if (score<6){
                            go_to_arcade=true;
                            score_txt.setText(getString(R.string.andy_sibling_score_3_5));
                            arrowtxt.setText(getString(R.string.tothearcade));
                        }
                        else if (score<10){
                            score_txt.setText(getString(R.string.andy_sibling_score_6_9));
                            arrowtxt.setText(getString(R.string.letcarryon));
                        }
                        else {
                            score_txt.setText(getString(R.string.andy_sibling_score_10_12));
                            arrowtxt.setText(getString(R.string.letcarryon));
                        }
                        break;

                    case 4: //MARIA
                        arrowimg.setImageResource(R.drawable.maria_level_end_arrow);
                        Picasso.get().load(R.drawable.maria_level_end_box).config(Bitmap.Config.RGB_565).into(box);
                        Picasso.get().load(R.drawable.maria_bedroom_dark).config(Bitmap.Config.RGB_565).into(room_bg);
                        score_num.setBackgroundResource(R.drawable.maria_level_end_scoreboard);
                        if (score<6){
                            go_to_arcade=true;
                            score_txt.setText(getString(R.string.maria_sibling_score_3_5));
                            arrowtxt.setText(getString(R.string.tothearcade));
                        }
                        else if (score<10){
                            score_txt.setText(getString(R.string.maria_sibling_score_6_9));
                            arrowtxt.setText(getString(R.string.letcarryon));
                        }
                        else {
                            score_txt.setText(getString(R.string.maria_sibling_score_10_12));
                            arrowtxt.setText(getString(R.string.letcarryon));
                        }
                        break;
                }
                break;

            //STORE SCREEN 2
            case 2:
                // Level 2 has two bands. Below 3 goes to the arcade, and 3 or more continues.
                switch (character){
                    //ARROWS & TEXTS & PLAYERS & ROOMS
                    case 1: //CHRIS
                        arrowimg.setImageResource(R.drawable.chris_level_end_arrow);
                        Picasso.get().load(R.drawable.chris_level_end_box).config(Bitmap.Config.RGB_565).into(box);
                        Picasso.get().load(R.drawable.chris_store_dark).config(Bitmap.Config.RGB_565).into(room_bg);
                        score_num.setBackgroundResource(R.drawable.chris_level_end_scoreboard);
                        // For example, scores 0, 1 and 2 set go_to_arcade, while 3 takes the else
                        // branch.
                        if (score<3){
                            go_to_arcade=true;
                            score_txt.setText(getString(R.string.chris_neighbour_score_1_2));
                            arrowtxt.setText(getString(R.string.tothearcade));
                        }
                        else {
                            score_txt.setText(getString(R.string.chris_neighbour_score_3_4));
                            arrowtxt.setText(getString(R.string.letcarryon));
                        }
                        break;

                    // Same two-band rule for level 2, with this character's drawables and strings.
                    case 2: //ELLEN
                        arrowimg.setImageResource(R.drawable.ellen_level_end_arrow);
                        Picasso.get().load(R.drawable.ellen_level_end_box).config(Bitmap.Config.RGB_565).into(box);
                        Picasso.get().load(R.drawable.ellen_store_dark).config(Bitmap.Config.RGB_565).into(room_bg);
                        score_num.setBackgroundResource(R.drawable.ellen_level_end_scoreboard);
                        if (score<3){
                            go_to_arcade=true;
                            score_txt.setText(getString(R.string.ellen_neighbour_score_1_2));
                            arrowtxt.setText(getString(R.string.tothearcade));
                        }
                        else {
                            score_txt.setText(getString(R.string.ellen_neighbour_score_3_4));
                            arrowtxt.setText(getString(R.string.letcarryon));
                        }
                        break;

                    case 3: //ANDY
                        arrowimg.setImageResource(R.drawable.andy_level_end_arrow);
                        Picasso.get().load(R.drawable.andy_level_end_box).config(Bitmap.Config.RGB_565).into(box);
                        // For level 2 this character gets a bakery background, while the other
                        // three characters get a store background.
                        Picasso.get().load(R.drawable.andy_bakery_dark).config(Bitmap.Config.RGB_565).into(room_bg);
                        score_num.setBackgroundResource(R.drawable.andy_level_end_scoreboard);
                        if (score<3){
                            go_to_arcade=true;
                            score_txt.setText(getString(R.string.andy_neighbour_score_1_2));
                            arrowtxt.setText(getString(R.string.tothearcade));
                        }
                        else {
                            score_txt.setText(getString(R.string.andy_neighbour_score_3_4));
                            arrowtxt.setText(getString(R.string.letcarryon));
                        }
                        break;

                    case 4: //MARIA
                        arrowimg.setImageResource(R.drawable.maria_level_end_arrow);
                        Picasso.get().load(R.drawable.maria_level_end_box).config(Bitmap.Config.RGB_565).into(box);
                        Picasso.get().load(R.drawable.maria_store_dark).config(Bitmap.Config.RGB_565).into(room_bg);
                        score_num.setBackgroundResource(R.drawable.maria_level_end_scoreboard);
                        if (score<3){
                            go_to_arcade=true;
                            score_txt.setText(getString(R.string.maria_neighbour_score_1_2));
                            arrowtxt.setText(getString(R.string.tothearcade));
                        }
                        else {
                            score_txt.setText(getString(R.string.maria_neighbour_score_3_4));
                            arrowtxt.setText(getString(R.string.letcarryon));
                        }
                        break;
                }
                break;

            // CITY SCREEN 3
            case 3:
                // Level 3 uses the lowest cut-off. Only scores of 0 or 1 send the player to the
                // arcade.
                switch (character){
                    //ARROWS & TEXTS & PLAYERS & ROOMS
                    case 1: //CHRIS
                        arrowimg.setImageResource(R.drawable.chris_level_end_arrow);
                        Picasso.get().load(R.drawable.chris_level_end_box).config(Bitmap.Config.RGB_565).into(box);
                        Picasso.get().load(R.drawable.chris_street_dark).config(Bitmap.Config.RGB_565).into(room_bg);
                        score_num.setBackgroundResource(R.drawable.chris_level_end_scoreboard);
                        // For example, a score of 1 takes this branch and 2 takes the else branch.
                        if (score<2){
                            go_to_arcade=true;
                            score_txt.setText(getString(R.string.chris_talkingabout_score_1));
                            arrowtxt.setText(getString(R.string.tothearcade));
                        }
                        else {
                            // The else branch covers every score of 2 or more with a single
                            // message.
                            score_txt.setText(getString(R.string.chris_talkingabout_score_4));
                            arrowtxt.setText(getString(R.string.letcarryon));
                        }
                        break;

                    // Same rule for this character, with a street background as on the other level
                    // 3 blocks.
                    case 2: //ELLEN
                        arrowimg.setImageResource(R.drawable.ellen_level_end_arrow);
                        Picasso.get().load(R.drawable.ellen_level_end_box).config(Bitmap.Config.RGB_565).into(box);
                        Picasso.get().load(R.drawable.ellen_street_dark).config(Bitmap.Config.RGB_565).into(room_bg);
                        score_num.setBackgroundResource(R.drawable.ellen_level_end_scoreboard);
                        if (score<2){
                            go_to_arcade=true;
                            score_txt.setText(getString(R.string.ellen_talkingabout_score_1));
                            arrowtxt.setText(getString(R.string.tothearcade));
                        }
                        else {
                            score_txt.setText(getString(R.string.ellen_talkingabout_score_4));
                            arrowtxt.setText(getString(R.string.letcarryon));
                        }
                        break;

                    case 3: //ANDY
                        arrowimg.setImageResource(R.drawable.andy_level_end_arrow);
                        Picasso.get().load(R.drawable.andy_level_end_box).config(Bitmap.Config.RGB_565).into(box);
                        Picasso.get().load(R.drawable.andy_street_dark).config(Bitmap.Config.RGB_565).into(room_bg);
                        score_num.setBackgroundResource(R.drawable.andy_level_end_scoreboard);
                        if (score<2){
                            go_to_arcade=true;
                            score_txt.setText(getString(R.string.andy_talkingabout_score_1));
                            arrowtxt.setText(getString(R.string.tothearcade));
                        }
                        else {
                            score_txt.setText(getString(R.string.andy_talkingabout_score_4));
                            arrowtxt.setText(getString(R.string.letcarryon));
                        }
                        break;

                    case 4: //MARIA
                        arrowimg.setImageResource(R.drawable.maria_level_end_arrow);
                        Picasso.get().load(R.drawable.maria_level_end_box).config(Bitmap.Config.RGB_565).into(box);
                        Picasso.get().load(R.drawable.maria_street_dark).config(Bitmap.Config.RGB_565).into(room_bg);
                        score_num.setBackgroundResource(R.drawable.maria_level_end_scoreboard);
                        if (score<2){
                            go_to_arcade=true;
                            score_txt.setText(getString(R.string.maria_talkingabout_score_1));
                            arrowtxt.setText(getString(R.string.tothearcade));
                        }
                        else {
                            score_txt.setText(getString(R.string.maria_talkingabout_score_4));
                            arrowtxt.setText(getString(R.string.letcarryon));
                        }
                        break;
                }
                break;

            // SCHOOL SCREEN 4
            case 4:
                // Level 4 splits at 9. Any score from 0 to 8 goes to the arcade.
                switch (character){
                    //ARROWS & TEXTS & PLAYERS & ROOMS
                    case 1: //CHRIS
                        arrowimg.setImageResource(R.drawable.chris_level_end_arrow);
                        Picasso.get().load(R.drawable.chris_level_end_box).config(Bitmap.Config.RGB_565).into(box);
                        // This character's level 4 background is the theatre image, and level 5
                        // below uses the same one.
                        Picasso.get().load(R.drawable.chris_theatre_dark).config(Bitmap.Config.RGB_565).into(room_bg);
                        score_num.setBackgroundResource(R.drawable.chris_level_end_scoreboard);
                        // For example, 8 takes this branch and 9 continues.
                        if (score<9){
                            go_to_arcade=true;
                            score_txt.setText(getString(R.string.chris_school_score_6_8));
                            arrowtxt.setText(getString(R.string.tothearcade));
                        }
                        else {
                            score_txt.setText(getString(R.string.chris_school_score_9_14));
                            arrowtxt.setText(getString(R.string.letcarryon));
                        }
                        break;

                    case 2: //ELLEN
                        arrowimg.setImageResource(R.drawable.ellen_level_end_arrow);
                        Picasso.get().load(R.drawable.ellen_level_end_box).config(Bitmap.Config.RGB_565).into(box);
                        // The classroom background is reused for this character on level 5.
                        Picasso.get().load(R.drawable.ellen_classroom_dark).config(Bitmap.Config.RGB_565).into(room_bg);
                        score_num.setBackgroundResource(R.drawable.ellen_level_end_scoreboard);
                        if (score<9){
                            go_to_arcade=true;
                            score_txt.setText(getString(R.string.ellen_school_score_6_8));
                            arrowtxt.setText(getString(R.string.tothearcade));
                        }
                        else {
                            score_txt.setText(getString(R.string.ellen_school_score_9_14));
                            arrowtxt.setText(getString(R.string.letcarryon));
                        }
                        break;

                    case 3: //ANDY
                        arrowimg.setImageResource(R.drawable.andy_level_end_arrow);
                        Picasso.get().load(R.drawable.andy_level_end_box).config(Bitmap.Config.RGB_565).into(box);
                        Picasso.get().load(R.drawable.andy_classroom_dark).config(Bitmap.Config.RGB_565).into(room_bg);
                        score_num.setBackgroundResource(R.drawable.andy_level_end_scoreboard);
                        if (score<9){
                            go_to_arcade=true;
                            score_txt.setText(getString(R.string.andy_school_score_6_8));
                            arrowtxt.setText(getString(R.string.tothearcade));
                        }
                        else {
                            score_txt.setText(getString(R.string.andy_school_score_9_14));
                            arrowtxt.setText(getString(R.string.letcarryon));
                        }
                        break;

                    case 4: //MARIA
                        arrowimg.setImageResource(R.drawable.maria_level_end_arrow);
                        Picasso.get().load(R.drawable.maria_level_end_box).config(Bitmap.Config.RGB_565).into(box);
                        // The gym background is reused for this character on level 5.
                        Picasso.get().load(R.drawable.maria_gym_dark).config(Bitmap.Config.RGB_565).into(room_bg);
                        score_num.setBackgroundResource(R.drawable.maria_level_end_scoreboard);
                        if (score<9){
                            go_to_arcade=true;
                            score_txt.setText(getString(R.string.maria_school_score_6_8));
                            arrowtxt.setText(getString(R.string.tothearcade));
                        }
                        else {
                            score_txt.setText(getString(R.string.maria_school_score_9_14));
                            arrowtxt.setText(getString(R.string.letcarryon));
                        }
                        break;
                }
                break;

            //LOCKER SCREEN 5
            case 5:
                // Level 5 has three bands: below 11, 11 to 15, and 16 or more.
                switch (character){
                    //ARROWS & TEXTS & PLAYERS & ROOMS
                    case 1: //CHRIS
                        arrowimg.setImageResource(R.drawable.chris_level_end_arrow);
                        Picasso.get().load(R.drawable.chris_level_end_box).config(Bitmap.Config.RGB_565).into(box);
                        Picasso.get().load(R.drawable.chris_theatre_dark).config(Bitmap.Config.RGB_565).into(room_bg);
                        score_num.setBackgroundResource(R.drawable.chris_level_end_scoreboard);
                        // For example, 10 goes to the arcade, 15 gets the middle message, and 16
                        // gets the last one.
                        if (score<11){
                            go_to_arcade=true;
                            score_txt.setText(getString(R.string.chris_locker_score_5_10));
                            arrowtxt.setText(getString(R.string.tothearcade));
                        }
                        else if (score<16){
                            // Middle band for level 5. Because go_to_arcade stays false,
                            // go_to_next will open the level intro with level 7 rather than the
                            // map.
                            score_txt.setText(getString(R.string.chris_locker_score_11_15));
                            arrowtxt.setText(getString(R.string.letcarryon));
                        }
                        else {
                            score_txt.setText(getString(R.string.chris_locker_score_16_20));
                            arrowtxt.setText(getString(R.string.letcarryon));
                        }
                        break;

                    // Same three-band rule for this character on level 5.
                    case 2: //ELLEN
                        arrowimg.setImageResource(R.drawable.ellen_level_end_arrow);
                        Picasso.get().load(R.drawable.ellen_level_end_box).config(Bitmap.Config.RGB_565).into(box);
                        Picasso.get().load(R.drawable.ellen_classroom_dark).config(Bitmap.Config.RGB_565).into(room_bg);
                        score_num.setBackgroundResource(R.drawable.ellen_level_end_scoreboard);
                        if (score<11){
                            go_to_arcade=true;
                            score_txt.setText(getString(R.string.ellen_locker_score_5_10));
                            arrowtxt.setText(getString(R.string.tothearcade));
                        }
                        else if (score<16){
                            score_txt.setText(getString(R.string.ellen_locker_score_11_15));
                            arrowtxt.setText(getString(R.string.letcarryon));
                        }
                        else {
                            score_txt.setText(getString(R.string.ellen_locker_score_16_20));
                            arrowtxt.setText(getString(R.string.letcarryon));
                        }
                        break;

                    case 3: //ANDY
                        arrowimg.setImageResource(R.drawable.andy_level_end_arrow);
                        Picasso.get().load(R.drawable.andy_level_end_box).config(Bitmap.Config.RGB_565).into(box);
                        Picasso.get().load(R.drawable.andy_classroom_dark).config(Bitmap.Config.RGB_565).into(room_bg);
                        score_num.setBackgroundResource(R.drawable.andy_level_end_scoreboard);
                        if (score<11){
                            go_to_arcade=true;
                            score_txt.setText(getString(R.string.andy_locker_score_5_10));
                            arrowtxt.setText(getString(R.string.tothearcade));
                        }
                        else if (score<16){
                            score_txt.setText(getString(R.string.andy_locker_score_11_15));
                            arrowtxt.setText(getString(R.string.letcarryon));
                        }
                        else {
                            score_txt.setText(getString(R.string.andy_locker_score_16_20));
                            arrowtxt.setText(getString(R.string.letcarryon));
                        }
                        break;

                    case 4: //MARIA
                        arrowimg.setImageResource(R.drawable.maria_level_end_arrow);
                        Picasso.get().load(R.drawable.maria_level_end_box).config(Bitmap.Config.RGB_565).into(box);
                        Picasso.get().load(R.drawable.maria_gym_dark).config(Bitmap.Config.RGB_565).into(room_bg);
                        score_num.setBackgroundResource(R.drawable.maria_level_end_scoreboard);
                        if (score<11){
                            go_to_arcade=true;
                            score_txt.setText(getString(R.string.maria_locker_score_5_10));
                            arrowtxt.setText(getString(R.string.tothearcade));
                        }
                        else if (score<16){
                            score_txt.setText(getString(R.string.maria_locker_score_11_15));
                            arrowtxt.setText(getString(R.string.letcarryon));
                        }
                        else {
                            score_txt.setText(getString(R.string.maria_locker_score_16_20));
                            arrowtxt.setText(getString(R.string.letcarryon));
                        }
                        break;
                }
                // A level outside 1 to 5 matches nothing. The views keep their layout content and
                // go_to_arcade stays false.
                break;
        }

        //AUTOFORMAT для этих четырёх
        TextViewCompat.setAutoSizeTextTypeWithDefaults(score_txt,AppCompatTextView.AUTO_SIZE_TEXT_TYPE_UNIFORM);
        // Uniform autosizing shrinks or grows the text to fit each view's bounds. This lets long
        // translated messages fit the same box.
        TextViewCompat.setAutoSizeTextTypeWithDefaults(level_end_title,AppCompatTextView.AUTO_SIZE_TEXT_TYPE_UNIFORM);
        TextViewCompat.setAutoSizeTextTypeWithDefaults(score_lbl,AppCompatTextView.AUTO_SIZE_TEXT_TYPE_UNIFORM);
        TextViewCompat.setAutoSizeTextTypeWithDefaults(arrowtxt,AppCompatTextView.AUTO_SIZE_TEXT_TYPE_UNIFORM);

        // Touches on the caption drive the arrow image's pressed state, so the arrow looks pressed
        // while the caption is held.
        arrowtxt.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Only down and up are acted on. Move events fall through the switch but are still
                // consumed by the return below.
                switch (motionEvent.getAction()){
                    case MotionEvent.ACTION_DOWN:
                        // Marking the image pressed and invalidating it redraws it at once in its
                        // pressed look.
                        arrowimg.setPressed(true);
                        arrowimg.invalidate();
                        break;
                    case MotionEvent.ACTION_UP:
                        // Lifting the finger clears the pressed look before advancing. This event
                        // arrives even if the finger has slid off the caption, because this view
                        // took the down event.
                        arrowimg.setPressed(false);
                        arrowimg.invalidate();
                        // go_to_next finishes the activity, and its isFinishing check makes any
                        // later tap do nothing.
                        go_to_next();
                        break;
                }
                // Returning true consumes every event, so this view receives the full gesture
                // including the up event.
                return true;
            }
        });

        //ARROW
        arrowimg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the image itself skips the pressed-state handling and advances directly.
                go_to_next();
            }
        });

    }

    //Идём дальше
    private void go_to_next(){
        // The screen finishes on the first pass, so a second tap banks nothing and opens nothing.
        if (isFinishing()) return;
        // Разрешаем уровни и сохраняем очки
        switch (level){
            // Each level case unlocks the next level and moves the score into the running total.
            // Every write uses commit, which blocks until the change is stored, so the next screen
            // reads the updated values.
            case 1:
                // Finishing level N sets the unlock flag for level N+1, whatever the score was.
                prefs.edit().putBoolean(getString(R.string.level2status),true).commit();
                // The stored total is read and increased in one expression. For example, a total
                // of 20 and a score of 7 store 27, and a missing total counts as 0.
                prefs.edit().putInt(getString(R.string.total_score),score+prefs.getInt(getString(R.string.total_score),0)).commit();
                // Clearing the level score here keeps the next level from starting with this
                // level's points, and keeps them from being counted twice.
                prefs.edit().putInt(getString(R.string.score),0).commit();
                break;
            case 2:
                prefs.edit().putBoolean(getString(R.string.level3status),true).commit();
                prefs.edit().putInt(getString(R.string.total_score),score+prefs.getInt(getString(R.string.total_score),0)).commit();
                prefs.edit().putInt(getString(R.string.score),0).commit();
                break;
            case 3:
                prefs.edit().putBoolean(getString(R.string.level4status),true).commit();
                prefs.edit().putInt(getString(R.string.total_score),score+prefs.getInt(getString(R.string.total_score),0)).commit();
                prefs.edit().putInt(getString(R.string.score),0).commit();
                break;
            case 4:
                prefs.edit().putBoolean(getString(R.string.level5status),true).commit();
                prefs.edit().putInt(getString(R.string.total_score),score+prefs.getInt(getString(R.string.total_score),0)).commit();
                prefs.edit().putInt(getString(R.string.score),0).commit();
                break;
            // Level 5 unlocks nothing and only banks the score. No other level's unlock flag is
            // written here.
            case 5 :
                prefs.edit().putInt(getString(R.string.total_score),score+prefs.getInt(getString(R.string.total_score),0)).commit();
                prefs.edit().putInt(getString(R.string.score),0).commit();
                break;
        }

        // The arcade path and the normal path are chosen only by the flag set in onCreate. The
        // score is not checked again here.
        if (go_to_arcade == false){
            // After level 5 the normal path goes to an intro screen instead of the map.
            if (level==5){
                // После уровня 5 открываем LevelIntroActivity с уровнем 7
                Intent intent=new Intent(LevelEndActivity.this, LevelIntroActivity.class);
                // The intro receives level 7 under the same extra key this screen reads for its
                // own level.
                intent.putExtra(getString(R.string.level),7);
                startActivity(intent);
            }
            else {
                // For levels 1 to 4, and for any level no case matched, the normal path returns to
                // the map with no extras.
                Intent intent=new Intent(LevelEndActivity.this,GameMapActivity.class);
                startActivity(intent);
            }
        }
        else {
            // The arcade level sent equals the current level for 1 to 5. For any other level no
            // activity is started.
            Intent intent=new Intent(LevelEndActivity.this,ArcadeIntroActivity.class);
            switch (level){
                case 1:
                    // The arcade intro reads its level from the arcade_level key, which is
                    // separate from the level key used above.
                    intent.putExtra(getString(R.string.arcade_level),1);
                    startActivity(intent);
                    break;
                case 2:
                    intent.putExtra(getString(R.string.arcade_level),2);
                    startActivity(intent);
                    break;
                case 3:
                    intent.putExtra(getString(R.string.arcade_level),3);
                    startActivity(intent);
                    break;
                case 4:
                    intent.putExtra(getString(R.string.arcade_level),4);
                    startActivity(intent);
                    break;
                case 5:
                    intent.putExtra(getString(R.string.arcade_level),5);
                    startActivity(intent);
                    break;
            }
        }
        // Finishing removes this screen from the back stack, so Back from the next screen does not
        // return here.
        finish();
    }

    //FULLSCREEN MODE
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // Immersive mode is reapplied each time the window regains focus. The system can show its
        // bars again after dialogs, toasts or a return from another app.
        super.onWindowFocusChanged(hasFocus);
        // System UI flags are set on the decor view, the root of the window.
        View v = this.getWindow().getDecorView();
        // Losing focus changes nothing. The flags are applied again when focus returns.
        if (hasFocus) {
            // These flags hide the status and navigation bars and lay content out behind them.
            // Sticky immersive lets a swipe show the bars briefly and hide them again without
            // clearing the flags.
            v.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        }
    }

    //SAFE EXIT
    @Override
    public void onBackPressed() {
        // A second press inside the 2000 ms window closes this activity and every activity below
        // it in the task that shares its affinity. This ends the app rather than stepping back.
        if (doubleBackToExitPressedOnce){
            // Returning here keeps the toast and the timer from being set up again on the closing
            // press.
            finishAffinity();
            return;
        }

        // The first press only arms the flag. The default Back behaviour is never called, so this
        // screen cannot be left by a single press.
        doubleBackToExitPressedOnce=true;
        // The toast text comes from R.string.exit and prompts the user to press Back again.
        Toast.makeText(this,R.string.exit,Toast.LENGTH_SHORT).show();
        // A Handler created here posts to the main thread's looper. That keeps the reset on the
        // same thread that reads the flag in onBackPressed.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // After 2000 ms the window closes, and the next press starts the two-press
                // sequence again.
                doubleBackToExitPressedOnce=false;
            }
        },2000);
    }
}
