/*
 * Runs the third arcade level, a higher-or-lower game against a 60-second countdown. onCreate
 * applies the saved language, loads the backgrounds, draws 60 distinct numbers and shows the first
 * pair. Touch events go through a gesture detector whose fling handler turns a vertical swipe into
 * check. A swipe up scores when num2 is bigger and a swipe down when num1 is bigger. check then
 * shows the next pair through show_number or opens ArcadeEndActivity. game_pos is shared:
 * show_number advances it and check compares it with the list size to end the level.
 */
package com.velderex.dreamcrushers;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.GestureDetectorCompat;
import android.support.v4.widget.TextViewCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatTextView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.Toast;

import com.velderex.dreamcrushers.Arcade.CountDownAnimation;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Random;

public class ArcadeLevel3Activity extends AppCompatActivity {

    private ImageView imageView5, imageView7;
    private AppCompatTextView textView4,textView7,scoretxt,timetxt,
            num1,num2;
    private SharedPreferences prefs;
    /**
     * Receives every touch from onTouchEvent and reports flings to MyGestureListener.
     */
    private GestureDetectorCompat mDetector;
    /**
     * Index of the next value in numberlist to show; show_number raises it after each pair, so it
     * is 1 once the first pair is on screen.
     */
    private int game_pos = 0;
    private int correct_counter = 0;
    /**
     * 30 correct swipes out of the 60 pairs win the level.
     */
    private int finish_amount = 30;
    private int level_time_in_seconds = 60;
    private CountDownAnimation countDownAnimation;
    /**
     * Filled by generateNumbers with 60 distinct values.
     */
    private List<Integer> numberlist = new ArrayList<>();
    boolean doubleBackToExitPressedOnce = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        prefs = getSharedPreferences(getString(R.string.prefs), MODE_PRIVATE);
        String lan = prefs.getString("lan", "en");
        Locale myLocale = new Locale(lan);
        Locale.setDefault(myLocale);
        Configuration config = new Configuration();
        config.locale = myLocale;
        getBaseContext().getResources().updateConfiguration(config,
                getBaseContext().getResources().getDisplayMetrics());

        setContentView(R.layout.activity_arcade_level3);

        onWindowFocusChanged(true);

        imageView5 = findViewById(R.id.imageView5);
        imageView7 = findViewById(R.id.imageView7);

        Picasso.get()
                .load(R.drawable.arcade_bg)
                .config(Bitmap.Config.RGB_565)
                .into(imageView5);
        Picasso.get()
                .load(R.drawable.arcade_game_screen)
                .config(Bitmap.Config.RGB_565)
                .into(imageView7);

        textView4 = findViewById(R.id.textView4);
        textView7 = findViewById(R.id.textView7);
        scoretxt = findViewById(R.id.scoretxt);
        timetxt = findViewById(R.id.timetxt);
        num1 = findViewById(R.id.num1);
        num2 = findViewById(R.id.num2);

        // Must run before show_number, which reads numberlist.get(game_pos).
        generateNumbers();

        //resizing the text to fit mobiles screens
        // call after the set the content view
        TextViewCompat.setAutoSizeTextTypeWithDefaults(textView4, TextViewCompat.AUTO_SIZE_TEXT_TYPE_UNIFORM);
        TextViewCompat.setAutoSizeTextTypeWithDefaults(textView7, TextViewCompat.AUTO_SIZE_TEXT_TYPE_UNIFORM);
        TextViewCompat.setAutoSizeTextTypeWithDefaults(scoretxt, TextViewCompat.AUTO_SIZE_TEXT_TYPE_UNIFORM);
        TextViewCompat.setAutoSizeTextTypeWithDefaults(timetxt, TextViewCompat.AUTO_SIZE_TEXT_TYPE_UNIFORM);

        //create timer on timetxt text view
        countDownAnimation = new CountDownAnimation(timetxt,level_time_in_seconds);
        countDownAnimation.start();

        // Running out of time opens the end screen as a loss with try_again true and level 3.
        countDownAnimation.setCountDownListener(new CountDownAnimation.CountDownListener() {
            @Override
            public void onCountDownEnd(CountDownAnimation animation) {
                Intent intent = new Intent(ArcadeLevel3Activity.this, ArcadeEndActivity.class);
                intent.putExtra(ArcadeLevel3Activity.this.getString(R.string.try_again), true);
                intent.putExtra(ArcadeLevel3Activity.this.getString(R.string.arcade_level),3);
                startActivity(intent);
                finish();
            }
        });

        show_number();

        // Built last in onCreate; the touch events that use it arrive only after onCreate returns.
        mDetector = new GestureDetectorCompat(this, new MyGestureListener());
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every touch passes through the detector first; its result is ignored and the superclass
        // decides the return value.
        this.mDetector.onTouchEvent(event);
        // Be sure to call the superclass implementation
        return super.onTouchEvent(event);
    }

    class MyGestureListener extends GestureDetector.SimpleOnGestureListener {
        /**
         * Limits in pixels on the vertical distance between the fling's down and up events;
         * horizontal distance and the fling velocities are not checked.
         */
        private int MIN_SWIPE_DISTANCE_Y = 100;
        private int MAX_SWIPE_DISTANCE_Y = 1000;

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2,
                               float velocityX, float velocityY) {

            // Screen y grows downward, so a finger moving up gives a positive value; a fling from
            // y 800 to y 500 gives 300 and counts as up.
            float swipe_y = e1.getY() - e2.getY();

            float absSwipeY = Math.abs(swipe_y);

            // When the vertical swipe distance is within range
            if (absSwipeY >= MIN_SWIPE_DISTANCE_Y && absSwipeY <= MAX_SWIPE_DISTANCE_Y) {
                if (swipe_y > 0) {
                    //user swiped up
                    check(1);
                }
                else {
                    //user swiped down
                    check(0);
                }
            }

            // Flings outside the 100 to 1000 range are consumed without a check, so they neither
            // score nor advance the game.
            return true;
        }
    }

    //generate numbers for the game:
    private void generateNumbers(){
        Random randomutil = new Random();
        for(int i=0;i<60;i++){
            // nextInt(98) gives 0 to 97, so each value lies in 1 to 98. The retry loop skips
            // repeats, and with 60 draws from 98 values unused values always remain.
            int index = 1 + randomutil.nextInt(99 - 1);
            while (numberlist.contains(index)){ index = 1 + randomutil.nextInt(99 - 1); }
            numberlist.add(index);
        }
    }

    //show the number on the display
    private void show_number(){
        // The first pair has no previous number, so num1 gets a fresh random value in 1 to 98 that
        // differs from the first list value.
        if(game_pos == 0){
            //first number to show
            Random randomutil = new Random();
            int index = 1 + randomutil.nextInt(99 - 1);
            while (index == numberlist.get(game_pos)){ index = 1 + randomutil.nextInt(99 - 1); }
            num1.setText(index + "");
            num2.setText(numberlist.get(game_pos) + "");
        }else{
            // Later pairs shift the last shown number into num1. Since the list values are
            // distinct, the two shown numbers are never equal and each pair has exactly one right
            // swipe.
            num1.setText(num2.getText() + "");
            num2.setText(numberlist.get(game_pos) + "");
        }
        // Advanced after showing, so it points at the value the next call will show.
        game_pos++;
        //auto update
        TextViewCompat.setAutoSizeTextTypeWithDefaults(num1, TextViewCompat.AUTO_SIZE_TEXT_TYPE_UNIFORM);
        TextViewCompat.setAutoSizeTextTypeWithDefaults(num2, TextViewCompat.AUTO_SIZE_TEXT_TYPE_UNIFORM);

    }

    //called upon user swipe
    //check = 0 - user swipe down
    //check = 1 - user swipe up
    private void check(int check){
        // A swipe that comes after the game has ended, before the end screen covers it, is ignored.
        if(isFinishing()) return;
        // Both numbers are read back from the views' text, which show_number writes as plain
        // integers. A swipe down scores when num1 is bigger.
        if(check == 0 && Integer.parseInt(num1.getText().toString())>Integer.parseInt(num2.getText().toString())){
            //first number is bigger
            //successful
            correct_counter++;
            scoretxt.setText(correct_counter + "/" + finish_amount);
            TextViewCompat.setAutoSizeTextTypeWithDefaults(scoretxt, TextViewCompat.AUTO_SIZE_TEXT_TYPE_UNIFORM);
            // The counter rises by one per scoring swipe, so equality catches the 30th; the win
            // intent carries only try_again false.
            if(correct_counter == finish_amount){
                countDownAnimation.cancel();
                Intent intent = new Intent(this, ArcadeEndActivity.class);
                intent.putExtra(getString(R.string.try_again), false);
                startActivity(intent);
                finish();
                return;
            }
        }else if(check == 1 && Integer.parseInt(num1.getText().toString())<Integer.parseInt(num2.getText().toString())){
            //first number is smaller
            //successful
            correct_counter++;
            // A swipe up scores when num2 is bigger. A wrong swipe matches neither branch and only
            // moves the game on.
            scoretxt.setText(correct_counter + "/" + finish_amount);
            TextViewCompat.setAutoSizeTextTypeWithDefaults(scoretxt, TextViewCompat.AUTO_SIZE_TEXT_TYPE_UNIFORM);
            if(correct_counter == finish_amount){
                countDownAnimation.cancel();
                Intent intent = new Intent(this, ArcadeEndActivity.class);
                intent.putExtra(getString(R.string.try_again), false);
                startActivity(intent);
                finish();
                return;
            }
        }
        // The end of the list is reached after the 60th value has been compared; a win on that
        // swipe has already returned.
        if(game_pos == numberlist.size()){
            //we got to the end of the game
            countDownAnimation.cancel();
            Intent intent = new Intent(this, ArcadeEndActivity.class);
            intent.putExtra(getString(R.string.try_again), true);
            intent.putExtra(getString(R.string.arcade_level), 3);
            startActivity(intent);
            finish();
        }else{
            //continue playing, update the layout
            show_number();
        }
    }

    /**
     * Stops the countdown when the activity goes away, whether the game finished it or the player
     * left.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        countDownAnimation.cancel();
    }

    /**
     * A first back press shows the exit toast and arms the flag for 2000 ms; a second press inside
     * that time calls finishAffinity.
     */
    @Override
    public void onBackPressed() {
        if (doubleBackToExitPressedOnce) {
            finishAffinity();
            return;
        }

        this.doubleBackToExitPressedOnce = true;
        Toast.makeText(this, R.string.exit, Toast.LENGTH_SHORT).show();

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                doubleBackToExitPressedOnce=false;
            }
        }, 2000);
    }
}
