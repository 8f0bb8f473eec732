/*
 * Runs the second arcade level, a color grid game played against a 30-second countdown. onCreate
 * applies the saved language, hides the system bars and loads the two background images. It then
 * builds and shuffles 28 rounds, starts the timer, paints the first round and wires each of the
 * nine tiles to check with its position. check scores a tap, advances game_pos and then either
 * repaints through updateColors or opens ArcadeEndActivity. A win passes try_again false, while a
 * loss passes true plus level 2, and the timer's end also leads to a loss. updateColors writes the
 * three correct positions that check reads, so a round must be painted before its taps are
 * checked.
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

import com.velderex.dreamcrushers.Arcade.CountDownAnimation;
import com.velderex.dreamcrushers.Arcade.Game2;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Random;

public class ArcadeLevel2Activity extends AppCompatActivity {

    /**
     * imageView5 receives the arcade background and imageView7 the game screen image, both loaded
     * by Picasso in onCreate.
     */
    private ImageView imageView5, imageView7;
    /**
     * scoretxt shows the score as correct/target and timetxt is driven by the countdown. color1 to
     * color9 are the nine tiles, numbered 1 to 9 both in getViewForPosition and in the click
     * listeners.
     */
    private AppCompatTextView textView4,textView7,scoretxt,timetxt,
            color1,color2,color3,color4,color5,color6,color7,color8,color9;

    /**
     * Holds the 28 rounds built by generateColors, in shuffled order; game_pos indexes into it.
     */
    private List<Game2> colorlist = new ArrayList<>();
    /**
     * Index of the round on screen. It rises on every tap, right or wrong, so it also counts taps,
     * and the level ends as a loss when it reaches colorlist.size().
     */
    private int game_pos = 0;
    /**
     * Number of correct taps so far; reaching finish_amount wins the level.
     */
    private int correct_counter = 0;
    private int finish_amount = 10;
    /**
     * Countdown length handed to CountDownAnimation; when it runs out the level ends as a loss.
     */
    private int level_time_in_seconds = 30;
    /**
     * Created in onCreate and cancelled on a win, on running out of rounds and in onDestroy.
     */
    private CountDownAnimation countDownAnimation;
    //the color that we need to click
    private int correct_one = 0, correct_two = 0, correct_three = 0;
    private SharedPreferences prefs;
    /**
     * Set by the first back press and cleared 2000 ms later, so only a second press inside that
     * window exits.
     */
    boolean doubleBackToExitPressedOnce = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The language code saved under "lan" (default "en") becomes the default locale and is
        // applied to the base context's resources before setContentView, so the layout's strings
        // resolve in that language.
        prefs = getSharedPreferences(getString(R.string.prefs), MODE_PRIVATE);
        String lan = prefs.getString("lan", "en");
        Locale myLocale = new Locale(lan);
        Locale.setDefault(myLocale);
        Configuration config = new Configuration();
        config.locale = myLocale;
        getBaseContext().getResources().updateConfiguration(config,
                getBaseContext().getResources().getDisplayMetrics());

        setContentView(R.layout.activity_arcade_level2);

        // Called directly to set the immersive flags at once, before the window has gained focus
        // for the first time.
        onWindowFocusChanged(true);

        imageView5 = findViewById(R.id.imageView5);
        imageView7 = findViewById(R.id.imageView7);

        // RGB_565 stores two bytes per pixel instead of four, halving the memory of these
        // full-screen images at the cost of transparency.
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
        color1 = findViewById(R.id.color1);
        color2 = findViewById(R.id.color2);
        color3 = findViewById(R.id.color3);
        color4 = findViewById(R.id.color4);
        color5 = findViewById(R.id.color5);
        color6 = findViewById(R.id.color6);
        color7 = findViewById(R.id.color7);
        color8 = findViewById(R.id.color8);
        color9 = findViewById(R.id.color9);

        // Must run before updateColors, which reads colorlist.get(game_pos) and needs the list
        // filled.
        generateColors();

        //resizing the text to fit mobiles screens
        // call after the set the content view
        TextViewCompat.setAutoSizeTextTypeWithDefaults(textView4, TextViewCompat.AUTO_SIZE_TEXT_TYPE_UNIFORM);
        TextViewCompat.setAutoSizeTextTypeWithDefaults(textView7, TextViewCompat.AUTO_SIZE_TEXT_TYPE_UNIFORM);
        TextViewCompat.setAutoSizeTextTypeWithDefaults(scoretxt, TextViewCompat.AUTO_SIZE_TEXT_TYPE_UNIFORM);
        TextViewCompat.setAutoSizeTextTypeWithDefaults(timetxt, TextViewCompat.AUTO_SIZE_TEXT_TYPE_UNIFORM);

        //create timer on timetxt text view
        countDownAnimation = new CountDownAnimation(timetxt,level_time_in_seconds);
        countDownAnimation.start();

        // On running out of time the listener opens the end screen as a loss with try_again true
        // and level 2, then closes this level.
        countDownAnimation.setCountDownListener(new CountDownAnimation.CountDownListener() {
            @Override
            public void onCountDownEnd(CountDownAnimation animation) {
                Intent intent = new Intent(ArcadeLevel2Activity.this, ArcadeEndActivity.class);
                intent.putExtra(ArcadeLevel2Activity.this.getString(R.string.try_again), true);
                intent.putExtra(ArcadeLevel2Activity.this.getString(R.string.arcade_level), 2);
                startActivity(intent);
                finish();
            }
        });
        // Paints round 0 and records its three correct tile positions before any tile can be
        // tapped.
        updateColors();
        // Each tile passes its fixed position 1 to 9 to check, matching the numbering used by
        // getViewForPosition.
        color1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                check(1);
            }
        });
        color2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                check(2);
            }
        });
        color3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                check(3);
            }
        });
        color4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                check(4);
            }
        });
        color5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                check(5);
            }
        });
        color6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                check(6);
            }
        });
        color7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                check(7);
            }
        });
        color8.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                check(8);
            }
        });
        color9.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                check(9);
            }
        });
    }

    /**
     * Takes the tapped tile position 1 to 9. A wrong tap still uses up a round, so with 28 rounds
     * and a target of 10 the player can miss at most 18. A win returns at once, so a tenth correct
     * answer on the last round opens only the win screen.
     */
    private void check(int correct_num){
        // A tap that comes after the game has ended, before the end screen covers it, is ignored.
        if(isFinishing()) return;
        // A round has three tiles in the correct color, so a tap on any of the three positions
        // stored by updateColors scores. Any other tile counts as a miss, costing only the spent
        // round.
        if(correct_num == correct_one || correct_num == correct_two || correct_num == correct_three){
            //user click the correct color
            correct_counter++;
            // The score reads, for example, 3/10 after three correct taps.
            scoretxt.setText(correct_counter + "/" + finish_amount);
            TextViewCompat.setAutoSizeTextTypeWithDefaults(scoretxt, TextViewCompat.AUTO_SIZE_TEXT_TYPE_UNIFORM);
            // Equality test: the counter rises by one per call and the game finishes at 10.
            if(correct_counter == finish_amount){
                // The win intent carries only try_again false; the countdown is stopped first so
                // it does not keep running after the win.
                countDownAnimation.cancel();
                Intent intent = new Intent(this, ArcadeEndActivity.class);
                intent.putExtra(getString(R.string.try_again), false);
                startActivity(intent);
                finish();
                return;
            }
        }
        // Reached on a miss or on a correct tap below the target; the round moves on either way.
        game_pos++;
        // After the 28th tap game_pos equals 28 and no round is left, so the level ends as a loss
        // with level 2. Otherwise updateColors paints round game_pos.
        if(game_pos == colorlist.size()){
            //we got to the end of the game
            countDownAnimation.cancel();
            Intent intent = new Intent(this, ArcadeEndActivity.class);
            intent.putExtra(getString(R.string.try_again), true);
            intent.putExtra(getString(R.string.arcade_level), 2);
            startActivity(intent);
            finish();
        }else{
            //continue playing, update the layout
            updateColors();
        }
    }

    /**
     * Builds the level's 28 rounds, each a Game2 made from four color resource ids, which
     * updateColors reads back through getColor1, getColor2, getColor3 and getCorrect_color.
     */
    private void generateColors(){
        //28 rounds level 2.
        Game2 game1 = new Game2(R.color.blue, R.color.red, R.color.black, R.color.green);
        colorlist.add(game1);
        Game2 game2 = new Game2(R.color.green, R.color.red, R.color.yellow, R.color.blue);
        colorlist.add(game2);
        Game2 game3 = new Game2(R.color.green, R.color.blue, R.color.orange, R.color.red);
        colorlist.add(game3);
        Game2 game4 = new Game2(R.color.green, R.color.blue, R.color.red, R.color.purple);
        colorlist.add(game4);
        Game2 game5 = new Game2(R.color.green, R.color.blue, R.color.red, R.color.pink);
        colorlist.add(game5);
        Game2 game6 = new Game2(R.color.green, R.color.blue, R.color.red, R.color.brown);
        colorlist.add(game6);
        Game2 game7 = new Game2(R.color.green, R.color.blue, R.color.red, R.color.grey);
        colorlist.add(game7);
        Game2 game8 = new Game2(R.color.blue, R.color.red, R.color.black, R.color.yellow);
        colorlist.add(game8);
        Game2 game9 = new Game2(R.color.blue, R.color.red, R.color.black, R.color.orange);
        colorlist.add(game9);
        Game2 game10 = new Game2(R.color.blue, R.color.red, R.color.black, R.color.purple);
        colorlist.add(game10);
        Game2 game11 = new Game2(R.color.blue, R.color.red, R.color.black, R.color.pink);
        colorlist.add(game11);
        Game2 game12 = new Game2(R.color.red, R.color.black, R.color.brown, R.color.blue);
        colorlist.add(game12);
        Game2 game13 = new Game2(R.color.blue, R.color.red, R.color.grey, R.color.black);
        colorlist.add(game13);
        Game2 game14 = new Game2(R.color.red, R.color.black, R.color.yellow, R.color.orange);
        colorlist.add(game14);
        Game2 game15 = new Game2(R.color.red, R.color.black, R.color.purple, R.color.yellow);
        colorlist.add(game15);
        Game2 game16 = new Game2(R.color.black, R.color.yellow, R.color.pink, R.color.red);
        colorlist.add(game16);
        Game2 game17 = new Game2(R.color.red, R.color.black, R.color.yellow, R.color.brown);
        colorlist.add(game17);
        Game2 game18 = new Game2(R.color.red, R.color.black, R.color.yellow, R.color.grey);
        colorlist.add(game18);
        Game2 game19 = new Game2(R.color.yellow, R.color.orange, R.color.purple, R.color.black);
        colorlist.add(game19);
        Game2 game20 = new Game2(R.color.black, R.color.yellow, R.color.orange, R.color.pink);
        colorlist.add(game20);
        Game2 game21 = new Game2(R.color.black, R.color.yellow, R.color.orange, R.color.brown);
        colorlist.add(game21);
        Game2 game22 = new Game2(R.color.black, R.color.yellow, R.color.orange, R.color.grey);
        colorlist.add(game22);
        Game2 game23 = new Game2(R.color.yellow, R.color.orange, R.color.purple, R.color.pink);
        colorlist.add(game23);
        Game2 game24 = new Game2(R.color.yellow, R.color.orange, R.color.brown, R.color.purple);
        colorlist.add(game24);
        Game2 game25 = new Game2(R.color.yellow, R.color.purple, R.color.grey, R.color.orange);
        colorlist.add(game25);
        Game2 game26 = new Game2(R.color.purple, R.color.pink, R.color.brown, R.color.orange);
        colorlist.add(game26);
        Game2 game27 = new Game2(R.color.orange, R.color.purple, R.color.grey, R.color.pink);
        colorlist.add(game27);
        Game2 game28 = new Game2(R.color.pink, R.color.brown, R.color.grey, R.color.purple);
        colorlist.add(game28);
        // Shuffling gives a new round order on each launch; each round is still played at most
        // once, since game_pos only moves forward.
        Collections.shuffle(colorlist);
    }

    /**
     * Paints all nine tiles for the round at game_pos: two tiles each of getColor1, getColor2 and
     * getColor3, and three of getCorrect_color. The three correct positions go into correct_one,
     * correct_two and correct_three for check.
     */
    private void updateColors(){
        // Positions still unpainted; each draw removes one, so the nine draws cover every tile
        // exactly once and none is painted twice.
        List<Integer> postions = new ArrayList<>(Arrays.asList(1,2,3,4,5,6,7,8,9));
        Random rnd = new Random();
        Game2 current_round = colorlist.get(game_pos);

        // Draws from the shrinking list. If nextInt(9) gives 4 here, position 5 (color5) gets
        // getColor1 and the list becomes 1,2,3,4,6,7,8,9, so the next draw uses nextInt(8).
        int index = rnd.nextInt(postions.size());
        AppCompatTextView view = getViewForPosition(postions.get(index));
        view.setBackgroundColor(getResources().getColor(current_round.getColor1()));
        postions.remove(index);

        index = rnd.nextInt(postions.size());
        view = getViewForPosition(postions.get(index));
        view.setBackgroundColor(getResources().getColor(current_round.getColor1()));
        postions.remove(index);

        index = rnd.nextInt(postions.size());
        view = getViewForPosition(postions.get(index));
        view.setBackgroundColor(getResources().getColor(current_round.getColor2()));
        postions.remove(index);

        index = rnd.nextInt(postions.size());
        view = getViewForPosition(postions.get(index));
        view.setBackgroundColor(getResources().getColor(current_round.getColor2()));
        postions.remove(index);

        index = rnd.nextInt(postions.size());
        view = getViewForPosition(postions.get(index));
        view.setBackgroundColor(getResources().getColor(current_round.getColor3()));
        postions.remove(index);

        index = rnd.nextInt(postions.size());
        view = getViewForPosition(postions.get(index));
        view.setBackgroundColor(getResources().getColor(current_round.getColor3()));
        postions.remove(index);

        index = rnd.nextInt(postions.size());
        view = getViewForPosition(postions.get(index));
        view.setBackgroundColor(getResources().getColor(current_round.getCorrect_color()));
        // The position must be read before the remove below, because after removal index points at
        // a different entry or past the end.
        correct_one = postions.get(index);
        postions.remove(index);

        index = rnd.nextInt(postions.size());
        view = getViewForPosition(postions.get(index));
        view.setBackgroundColor(getResources().getColor(current_round.getCorrect_color()));
        correct_two = postions.get(index);
        postions.remove(index);

        // Last draw: only one position remains, so nextInt(1) always returns 0.
        index = rnd.nextInt(postions.size());
        view = getViewForPosition(postions.get(index));
        correct_three = postions.get(index);
        view.setBackgroundColor(getResources().getColor(current_round.getCorrect_color()));
        postions.remove(index);
    }

    /**
     * Maps a position 1 to 9 to its tile. Any other value falls back to color1, though
     * updateColors only passes values from its 1 to 9 list.
     */
    private AppCompatTextView getViewForPosition(int position){
        switch (position){
            case 1:
                return color1;
            case 2:
                return color2;
            case 3:
                return color3;
            case 4:
                return color4;
            case 5:
                return color5;
            case 6:
                return color6;
            case 7:
                return color7;
            case 8:
                return color8;
            case 9:
                return color9;
            default:
                return color1;
        }
    }

    /**
     * Sticky immersive mode hides the status and navigation bars. The flags are set again each
     * time the window regains focus, as well as once from onCreate.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        View decorView = getWindow().getDecorView();
            if (hasFocus) {
                decorView.setSystemUiVisibility(
                        View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                                // Set the content to appear under the system bars so that the
                                // content doesn't resize when the system bars hide and show.
                                // Hide the nav bar and status bar
                                // Keep the app content behind the bars even if the user
                                // hides the bars. This helps button and content clicks not
                                // shift when the bars hide and show.
                                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                                | View.SYSTEM_UI_FLAG_FULLSCREEN);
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
     * Back does not leave at once. The first press shows the exit toast and arms the flag, and a
     * second press within 2000 ms calls finishAffinity, which finishes this activity and those
     * below it in the task with the same affinity.
     */
    @Override
    public void onBackPressed() {
        if (doubleBackToExitPressedOnce) {
            finishAffinity();
            return;
        }

        this.doubleBackToExitPressedOnce = true;
        Toast.makeText(this, R.string.exit, Toast.LENGTH_SHORT).show();

        // The Handler is bound to the main thread's looper, so the reset runs on the UI thread
        // alongside the back presses that read the flag.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                doubleBackToExitPressedOnce=false;
            }
        }, 2000);
    }
}
