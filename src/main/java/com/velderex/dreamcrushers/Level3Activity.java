/*
 * Runs one dialogue scene of the game. It applies the saved language, resets this level's score,
 * and draws the chosen character's scene. After two seconds it darkens the street and shows the
 * other character's line. Continue, pressed on either the button image or its text, branches on
 * level_position: at 1 it fades the line out and reveals four choices, and at 2 it opens the level
 * end screen. Each choice stores a score, moves a happiness value kept in SharedPreferences one
 * step within 1 to 7, and fades in the player's reply. The fields character and level_position are
 * read by every listener; all of them run on the main thread, including the delayed Handler posts
 * created there in onCreate.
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
import android.widget.Toast;

import com.squareup.picasso.Picasso;

import java.util.Locale;

public class Level3Activity extends AppCompatActivity {
    /**
     * The private preferences file that holds the language, the level score and happiness. It is
     * assigned at the top of onCreate, before any listener or delayed task can use it.
     */
    SharedPreferences prefs;
    private ImageView hapinessbar,charimg,othercharimg,otherbubble,continuebtn2,bubble,action1,action2,action3,action4,imageView6,room_bg;
    private AppCompatTextView level_name,bubbletxt,otherbubbletxt,happinesstxt,continuetv2;
    /**
     * The chosen character, read once from preferences with a default of 1. Only 1 to 4 match a
     * case, so any other value keeps the layout's own images and texts, and the choices then store
     * no score and change no happiness.
     */
    int character;
    /**
     * The scene step. It is 1 while the other character's line is shown, and show_options raises
     * it to 2 once the choices appear. Both continue handlers branch on it, so continue leads to
     * the level end only after a choice has been offered.
     */
    int level_position = 1;
    /**
     * Set by the first back press and cleared by a task posted two seconds later. A second press
     * while it is still true closes the task.
     */
    boolean doubleBackToExitPressedOnce = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //region Get locale and set Language
        prefs = getSharedPreferences(getString(R.string.prefs),Context.MODE_PRIVATE);
        String language = prefs.getString("lan", "en"); //CHECK FOR SAVED LANGUAGE DEFAULT IS ENGLISH
        // The saved code is set as the JVM default and pushed into the base context's resources
        // before setContentView. That order lets the inflated layout and every getString below
        // resolve in the chosen language.
        Locale locale = new Locale(language);
        Locale.setDefault(locale);
        Configuration config = new Configuration();
        config.locale = locale;
        getBaseContext().getResources().updateConfiguration(config,getBaseContext().getResources().getDisplayMetrics());
        //endregion

        setContentView(R.layout.activity_level3);
        // Called directly so that the immersive full-screen flags apply at once, without waiting
        // for the window's first real focus change.
        onWindowFocusChanged(true);

        //region Get Preferences, Assign values and Reset level score
        prefs = getSharedPreferences(getString(R.string.prefs),Context.MODE_PRIVATE);
        // The level score restarts at 0; commit writes synchronously before the scene continues. A
        // choice later replaces this value rather than adding to it. Happiness, by contrast, is
        // not reset here.
        prefs.edit().putInt(getString(R.string.score), 0).commit();
        happinesstxt = findViewById(R.id.happinesstxt);
        level_name = findViewById(R.id.level_name);
        hapinessbar = findViewById(R.id.happinessbar);
        room_bg = findViewById(R.id.room_bg);
        charimg = findViewById(R.id.charimg);
        othercharimg = findViewById(R.id.othercharimg);
        otherbubble = findViewById(R.id.otherbubble);
        otherbubbletxt = findViewById(R.id.otherbubbletxt);
        continuetv2 = findViewById(R.id.continuetv2);
        continuebtn2 = findViewById(R.id.continuebtn2);
        bubble = findViewById(R.id.bubble);
        bubbletxt = findViewById(R.id.bubbletxt);
        action1 = findViewById(R.id.action1);
        action2 = findViewById(R.id.action2);
        action3 = findViewById(R.id.action3);
        action4 = findViewById(R.id.action4);
        continuetv2 = findViewById(R.id.continuetv2);
        continuebtn2 = findViewById(R.id.continuebtn2);
        imageView6 = findViewById(R.id.imageView6);
        // Each image loaded through Picasso uses RGB_565: two bytes per pixel with no alpha, half
        // the memory of the default ARGB_8888 bitmaps.
        Picasso.get().load(R.drawable.level_intro_5).config(Bitmap.Config.RGB_565).into(imageView6);
        //endregion

        //region Set views
        character = prefs.getInt(getString(R.string.chars), 1);
        level_name.setText(getString(R.string.park));
        //NEW LEVEL HAPINESS BAR
        hapinessbar.setImageResource(get_hapiness_image(prefs.getInt(getString(R.string.prefs_hapiness),4)));

        // Each character gets its own name plate, portrait, other person and street. All four
        // cases give the choice buttons the same images; only the texts and scores differ per
        // character.
        switch (character){
            case 1:
                level_name.setBackgroundResource(R.drawable.chris_level_name);
                Picasso.get().load(R.drawable.chris_happy).config(Bitmap.Config.RGB_565).into(charimg);
                Picasso.get().load(R.drawable.chris_neighbour).config(Bitmap.Config.RGB_565).into(othercharimg);
                Picasso.get().load(R.drawable.chris_street).config(Bitmap.Config.RGB_565).into(room_bg);

                action1.setImageResource(R.drawable.lie_img);
                action2.setImageResource(R.drawable.explain_img);
                action3.setImageResource(R.drawable.getsnappy_img);
                action4.setImageResource(R.drawable.fakeit_img);
                break;
            case 2:
                level_name.setBackgroundResource(R.drawable.ellen_level_name);
                Picasso.get().load(R.drawable.ellen_happy).config(Bitmap.Config.RGB_565).into(charimg);
                Picasso.get().load(R.drawable.ellen_cousin).config(Bitmap.Config.RGB_565).into(othercharimg);
                Picasso.get().load(R.drawable.ellen_street).config(Bitmap.Config.RGB_565).into(room_bg);

                action1.setImageResource(R.drawable.lie_img);
                action2.setImageResource(R.drawable.explain_img);
                action3.setImageResource(R.drawable.getsnappy_img);
                action4.setImageResource(R.drawable.fakeit_img);
                break;
            case 3:
                level_name.setBackgroundResource(R.drawable.andy_level_name);
                Picasso.get().load(R.drawable.andy_happy).config(Bitmap.Config.RGB_565).into(charimg);
                Picasso.get().load(R.drawable.andy_cousin).config(Bitmap.Config.RGB_565).into(othercharimg);
                Picasso.get().load(R.drawable.andy_street).config(Bitmap.Config.RGB_565).into(room_bg);

                action1.setImageResource(R.drawable.lie_img);
                action2.setImageResource(R.drawable.explain_img);
                action3.setImageResource(R.drawable.getsnappy_img);
                action4.setImageResource(R.drawable.fakeit_img);
                break;
            case 4:
                level_name.setBackgroundResource(R.drawable.maria_level_name);
                Picasso.get().load(R.drawable.maria_happy).config(Bitmap.Config.RGB_565).into(charimg);
                Picasso.get().load(R.drawable.maria_friend).config(Bitmap.Config.RGB_565).into(othercharimg);
                Picasso.get().load(R.drawable.maria_street).config(Bitmap.Config.RGB_565).into(room_bg);

                action1.setImageResource(R.drawable.lie_img);
                action2.setImageResource(R.drawable.explain_img);
                action3.setImageResource(R.drawable.getsnappy_img);
                action4.setImageResource(R.drawable.fakeit_img);
                break;
        }

        // Uniform auto-size scales the text of each of these views to fit its bounds, so longer
        // translated strings shrink instead of being cut off.
        TextViewCompat.setAutoSizeTextTypeWithDefaults(
                happinesstxt, TextViewCompat.AUTO_SIZE_TEXT_TYPE_UNIFORM);
        TextViewCompat.setAutoSizeTextTypeWithDefaults(
                level_name, TextViewCompat.AUTO_SIZE_TEXT_TYPE_UNIFORM);
        TextViewCompat.setAutoSizeTextTypeWithDefaults(
                otherbubbletxt, TextViewCompat.AUTO_SIZE_TEXT_TYPE_UNIFORM);
        TextViewCompat.setAutoSizeTextTypeWithDefaults(
                continuetv2, TextViewCompat.AUTO_SIZE_TEXT_TYPE_UNIFORM);
        TextViewCompat.setAutoSizeTextTypeWithDefaults(
                bubbletxt, TextViewCompat.AUTO_SIZE_TEXT_TYPE_UNIFORM);
        //endregion

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run(){
                // Two seconds after onCreate, the dark version of the same street replaces the
                // bright one loaded above. The other character's line then fades in. For an
                // unknown character only that bubble step runs.
                switch (character){
                    case 1:
                        room_bg.setImageResource(R.drawable.chris_street_dark);
                        break;
                    case 2:
                        room_bg.setImageResource(R.drawable.ellen_street_dark);
                        break;
                    case 3:
                        room_bg.setImageResource(R.drawable.andy_street_dark);
                        break;
                    case 4:
                        room_bg.setImageResource(R.drawable.maria_street_dark);
                        break;
                }
                //SHOW SPEECH BUBBLE FROM OTHER
                show_other_bubble();
            }
        }, 2000);

        //region Assign action buttons
        action1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Choice 1 stores its score from an integer resource, puts the reply into the
                // player's bubble, lowers happiness one step, and fades the reply in. Choices 1, 3
                // and 4 lower happiness; only choice 2 raises it.
                switch (character){
                    case 1:
                        // putInt replaces the score, so the level's score is the one of the last
                        // choice made, and commit saves it at once.
                        prefs.edit().putInt(getString(R.string.score), getResources().getInteger(R.integer.chris_talkingabout_score_1)).commit();
                        bubbletxt.setText(getString(R.string.chris_talkingabout_ans_1));
                        decrease_hapiness();
                        break;
                    case 2:
                        prefs.edit().putInt(getString(R.string.score), getResources().getInteger(R.integer.ellen_talkingabout_score_1)).commit();
                        bubbletxt.setText(getString(R.string.ellen_talkingabout_ans_1));
                        decrease_hapiness();
                        break;
                    case 3:
                        prefs.edit().putInt(getString(R.string.score), getResources().getInteger(R.integer.andy_talkingabout_score_1)).commit();
                        bubbletxt.setText(getString(R.string.andy_talkingabout_ans_1));
                        decrease_hapiness();
                        break;
                    case 4:
                        prefs.edit().putInt(getString(R.string.score), getResources().getInteger(R.integer.maria_talkingabout_score_1)).commit();
                        bubbletxt.setText(getString(R.string.maria_talkingabout_ans_1));
                        decrease_hapiness();
                        break;
                }
                // show_bubble also brings back the continue controls. Because show_options has
                // already set level_position to 2, the next press ends the level.
                show_bubble();
            }
        });

        action2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Choice 2 is the only one that raises happiness. From the default of 4 it becomes
                // 5, which for character 1 shows chris_bar_3.
                switch (character){
                    case 1:
                        prefs.edit().putInt(getString(R.string.score), getResources().getInteger(R.integer.chris_talkingabout_score_2)).commit();
                        bubbletxt.setText(getString(R.string.chris_talkingabout_ans_2));
                        increase_hapiness();
                        break;
                    case 2:
                        prefs.edit().putInt(getString(R.string.score), getResources().getInteger(R.integer.ellen_talkingabout_score_2)).commit();
                        bubbletxt.setText(getString(R.string.ellen_talkingabout_ans_2));
                        increase_hapiness();
                        break;
                    case 3:
                        prefs.edit().putInt(getString(R.string.score), getResources().getInteger(R.integer.andy_talkingabout_score_2)).commit();
                        bubbletxt.setText(getString(R.string.andy_talkingabout_ans_2));
                        increase_hapiness();
                        break;
                    case 4:
                        prefs.edit().putInt(getString(R.string.score), getResources().getInteger(R.integer.maria_talkingabout_score_2)).commit();
                        bubbletxt.setText(getString(R.string.maria_talkingabout_ans_2));
                        increase_hapiness();
                        break;
                }
                show_bubble();
            }
        });

        action3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Choice 3 follows the same steps as choice 1 with its own score and reply, and
                // also lowers happiness.
                switch (character){
                    case 1:
                        prefs.edit().putInt(getString(R.string.score), getResources().getInteger(R.integer.chris_talkingabout_score_3)).commit();
                        bubbletxt.setText(getString(R.string.chris_talkingabout_ans_3));
                        decrease_hapiness();
                        break;
                    case 2:
                        prefs.edit().putInt(getString(R.string.score), getResources().getInteger(R.integer.ellen_talkingabout_score_3)).commit();
                        bubbletxt.setText(getString(R.string.ellen_talkingabout_ans_3));
                        decrease_hapiness();
                        break;
                    case 3:
                        prefs.edit().putInt(getString(R.string.score), getResources().getInteger(R.integer.andy_talkingabout_score_3)).commit();
                        bubbletxt.setText(getString(R.string.andy_talkingabout_ans_3));
                        decrease_hapiness();
                        break;
                    case 4:
                        prefs.edit().putInt(getString(R.string.score), getResources().getInteger(R.integer.maria_talkingabout_score_3)).commit();
                        bubbletxt.setText(getString(R.string.maria_talkingabout_ans_3));
                        decrease_hapiness();
                        break;
                }
                show_bubble();
            }
        });

        action4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Here happiness is lowered before the reply text is set. The two steps act
                // independently, so the order has no visible effect.
                switch (character){
                    case 1:
                        prefs.edit().putInt(getString(R.string.score), getResources().getInteger(R.integer.chris_talkingabout_score_4)).commit();
                        decrease_hapiness();
                        bubbletxt.setText(getString(R.string.chris_talkingabout_ans_4));
                        break;
                    case 2:
                        prefs.edit().putInt(getString(R.string.score), getResources().getInteger(R.integer.ellen_talkingabout_score_4)).commit();
                        decrease_hapiness();
                        bubbletxt.setText(getString(R.string.ellen_talkingabout_ans_4));
                        break;
                    case 3:
                        prefs.edit().putInt(getString(R.string.score), getResources().getInteger(R.integer.andy_talkingabout_score_4)).commit();
                        decrease_hapiness();
                        bubbletxt.setText(getString(R.string.andy_talkingabout_ans_4));
                        break;
                    case 4:
                        prefs.edit().putInt(getString(R.string.score), getResources().getInteger(R.integer.maria_talkingabout_score_4)).commit();
                        decrease_hapiness();
                        bubbletxt.setText(getString(R.string.maria_talkingabout_ans_4));
                        break;
                }
                show_bubble();
            }
        });
        //endregion


        //region Touch listener for Other view continue button
        continuetv2.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The text lies over the button image, so a touch on it is mirrored as the
                // button's pressed look. The continue step runs on ACTION_UP. Returning true
                // consumes every event, so the text view never handles a click of its own.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        continuebtn2.setPressed(true);
                        continuebtn2.invalidate();
                        break;
                    case MotionEvent.ACTION_UP:
                        continuebtn2.setPressed(false);
                        continuebtn2.invalidate();

                        // This is the same two-step branching as the button's click handler below,
                        // so the result does not depend on which of the two is touched.
                        switch (level_position) {
                            case 1:
                                //HIDE OTHER BUBBLE
                                Animation animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fade_out);
                                otherbubble.startAnimation(animation);
                                otherbubbletxt.startAnimation(animation);
                                continuebtn2.startAnimation(animation);
                                continuetv2.startAnimation(animation);

                                animation.setAnimationListener(new Animation.AnimationListener() {
                                    @Override
                                    public void onAnimationStart(Animation animation) {

                                    }

                                    @Override
                                    public void onAnimationEnd(Animation animation) {
                                        otherbubbletxt.setVisibility(View.GONE);
                                        otherbubble.setVisibility(View.GONE);
                                        continuebtn2.setVisibility(View.GONE);
                                        continuetv2.setVisibility(View.GONE);
                                        //SHOW ACTION OPTIONS
                                        show_options();
                                    }

                                    @Override
                                    public void onAnimationRepeat(Animation animation) {

                                    }
                                });
                                break;
                            case 2:
                                // At step 2 the player's reply is on screen, so continue leads on
                                // to the level end.
                                show_level_end();
                                break;
                        }
                        break;
                }
                return true;
            }
        });
        //endregion

        continuebtn2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Handles taps on the button image itself, with the same steps as the text's touch
                // handler above.
                switch (level_position) {
                    case 1:
                        //HIDE OTHER BUBBLE
                        Animation animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fade_out);
                        otherbubble.startAnimation(animation);
                        otherbubbletxt.startAnimation(animation);
                        continuebtn2.startAnimation(animation);
                        continuetv2.startAnimation(animation);

                        animation.setAnimationListener(new Animation.AnimationListener() {
                            @Override
                            public void onAnimationStart(Animation animation) {

                            }

                            @Override
                            public void onAnimationEnd(Animation animation) {
                                otherbubbletxt.setVisibility(View.GONE);
                                otherbubble.setVisibility(View.GONE);
                                continuebtn2.setVisibility(View.GONE);
                                continuetv2.setVisibility(View.GONE);
                                //SHOW ACTION OPTIONS
                                show_options();
                            }

                            @Override
                            public void onAnimationRepeat(Animation animation) {

                            }
                        });
                        break;
                    case 2:
                        show_level_end();
                        break;
                }
            }
        });
    }

    private void show_level_end(){
        // A second continue press before the level end screen covers this one opens no second one.
        if (isFinishing()) return;
        // The end screen receives 3 under the level key as this scene's number. finish then
        // removes this activity, so back cannot return into the finished scene.
        Intent intent = new Intent(this, LevelEndActivity.class);
        intent.putExtra(getString(R.string.level), 3);
        startActivity(intent);
        finish();
    }

    private void show_options(){
        // Raising the step here is what turns the next continue press into the level end. The four
        // choices are made visible first, then fade in together.
        level_position++;
        Animation animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fade_in);
        action1.setVisibility(View.VISIBLE);
        action2.setVisibility(View.VISIBLE);
        action3.setVisibility(View.VISIBLE);
        action4.setVisibility(View.VISIBLE);
        action1.startAnimation(animation);
        action2.startAnimation(animation);
        action3.startAnimation(animation);
        action4.startAnimation(animation);
    }

    private void show_bubble(){
        // The bubble and continue controls become visible before the fade begins. The choices are
        // hidden once the fade starts, so they disappear as the reply appears and cannot be picked
        // again.
        Animation animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fade_in);
        bubble.setVisibility(View.VISIBLE);
        bubbletxt.setVisibility(View.VISIBLE);
        continuebtn2.setVisibility(View.VISIBLE);
        continuetv2.setVisibility(View.VISIBLE);
        bubble.startAnimation(animation);
        bubbletxt.startAnimation(animation);
        continuetv2.startAnimation(animation);
        continuebtn2.startAnimation(animation);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                action1.setVisibility(View.GONE);
                action2.setVisibility(View.GONE);
                action3.setVisibility(View.GONE);
                action4.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    private void show_other_bubble(){
        // Sets the other character's line for the chosen character; for any other value the
        // layout's own text stays.
        switch (character){
            case 1:
                otherbubbletxt.setText(R.string.chris_talkingabout_other_1);
                break;
            case 2:
                otherbubbletxt.setText(R.string.ellen_talkingabout_other_1);
                break;
            case 3:
                otherbubbletxt.setText(R.string.andy_talkingabout_other_1);
                break;
            case 4:
                otherbubbletxt.setText(R.string.maria_talkingabout_other_1);
                break;
        }
        // These four views are made visible only in onAnimationStart, so they appear as the
        // fade-in begins rather than before it.
        Animation animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fade_in);
        otherbubble.startAnimation(animation);
        otherbubbletxt.startAnimation(animation);
        continuetv2.startAnimation(animation);
        continuebtn2.startAnimation(animation);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                otherbubble.setVisibility(View.VISIBLE);
                otherbubbletxt.setVisibility(View.VISIBLE);
                continuetv2.setVisibility(View.VISIBLE);
                continuebtn2.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    private void increase_hapiness(){
        // Raises the stored happiness by one, up to 7. For example, 6 becomes 7 and is saved with
        // the new bar. At 7 nothing is written and the bar stays as it is.
        int happiness = prefs.getInt(getString(R.string.prefs_hapiness),4);
        if (happiness < 7){
            happiness++;
            prefs.edit().putInt(getString(R.string.prefs_hapiness),happiness).commit();
            Picasso.get().load(get_hapiness_image(happiness)).config(Bitmap.Config.RGB_565).into(hapinessbar);
        }
    }

    private void decrease_hapiness(){
        // Lowers the stored happiness by one, down to 1. For example, 4 becomes 3, shown for
        // character 1 as chris_bar_5. At 1 nothing changes.
        int happiness = prefs.getInt(getString(R.string.prefs_hapiness),4);
        if (happiness > 1) {
            happiness--;
            prefs.edit().putInt(getString(R.string.prefs_hapiness), happiness).commit();
            Picasso.get().load(get_hapiness_image(happiness)).config(Bitmap.Config.RGB_565).into(hapinessbar);
        }
    }

    private int get_hapiness_image(int score){
        // Happiness maps to bars in reverse: 1 gives bar_7 and 7 gives bar_1, so score 2 gives
        // bar_6. A score outside 1 to 7, or a character outside 1 to 4, falls to the same single
        // default drawable.
        switch (character){
            case 1:
                switch (score){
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
                    default:
                        return R.drawable.andy_bar_4;
                }
            case 2:
                switch (score){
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
                    default:
                        return R.drawable.andy_bar_4;
                }
            case 3:
                switch (score){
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
                    default:
                        return R.drawable.andy_bar_4;
                }
            case 4:
                switch (score){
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
                    default:
                        return R.drawable.andy_bar_4;
                }

            default:
                return R.drawable.andy_bar_4;
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // Each time the window regains focus, the decor view is set to full screen with hidden
        // navigation. Sticky immersive mode lets a swipe show the bars only briefly before they
        // hide again.
        super.onWindowFocusChanged(hasFocus);
        View decorView = getWindow().getDecorView();
        if (hasFocus) {
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        }
    }

    @Override
    public void onBackPressed() {
        // super is never called, so one back press never leaves the scene. A second press within
        // the two-second window calls finishAffinity, which closes this activity and those below
        // it that share its affinity.
        if (doubleBackToExitPressedOnce) {
            finishAffinity();
            return;
        }
        this.doubleBackToExitPressedOnce = true;
        Toast.makeText(this, R.string.exit, Toast.LENGTH_SHORT).show();
        // The Handler posts to the main thread that created it. After 2000 ms it disarms the flag,
        // so a later single press only shows the toast again.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                doubleBackToExitPressedOnce = false;
            }
        }, 2000);
    }
}
