/*
 * Runs one timed round of an arithmetic puzzle: each puzzle shows two numbers and a result, and
 * the player taps one of four buttons to pick the operation that links them. onCreate applies the
 * stored language, builds and shuffles a fixed list of puzzles, starts a 60-second countdown and
 * shows the first puzzle. Each tap goes to check, which scores it against the current puzzle,
 * moves game_pos on and then shows the next puzzle through updateNumbers or opens
 * ArcadeEndActivity. The round is won at 20 correct answers, and ends with the try-again flag when
 * the puzzles run out or the countdown ends.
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
import com.velderex.dreamcrushers.Arcade.Game4;
import com.velderex.dreamcrushers.Arcade.MathOperation;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public class ArcadeLevel4Activity extends AppCompatActivity {
    private AppCompatTextView textView4;
    private AppCompatTextView textView7;
    private AppCompatTextView timetxt;
    private AppCompatTextView scoretxt;

    /**
     * Show the two operands and the total of the current puzzle, in that order, as set in
     * updateNumbers.
     */
    private AppCompatTextView num1;
    private AppCompatTextView num2;
    private AppCompatTextView num3;


    /**
     * Each is wired in onCreate to one operation: action1 addition, action2 subtraction, action3
     * multiplication, action4 division.
     */
    private AppCompatTextView action1;
    private AppCompatTextView action2;
    private AppCompatTextView action3;
    private AppCompatTextView action4;

    private AppCompatTextView operation;
    private AppCompatTextView equality;

    /**
     * Filled once by generateNumbers and then shuffled, so its order is the order the puzzles are
     * shown.
     */
    private List<Game4> numberlist = new ArrayList<>();

    /**
     * Index of the puzzle on screen; it rises by one on every tap, right or wrong, so it also
     * counts the answers given.
     */
    private int game_pos = 0;
    private int correct_counter = 0;
    /**
     * Correct answers needed to win; with 30 puzzles in the list the player can miss at most 10,
     * since 11 misses leave room for only 19 correct.
     */
    private int finish_amount = 20;

    /**
     * Length of the round, passed to CountDownAnimation together with timetxt, which displays it.
     */
    private int level_time_in_seconds = 60;

    private CountDownAnimation countDownAnimation;

    private SharedPreferences prefs;
    private ImageView imageView5;
    private ImageView imageView7;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The language stored under "lan" (default "en") is applied to the base context's
        // resources before setContentView, so the inflated layout resolves its strings in that
        // language.
        prefs = getSharedPreferences(getString(R.string.prefs), MODE_PRIVATE);
        String language = prefs.getString("lan", "en");
        Locale locale = new Locale(language);
        Locale.setDefault(locale);
        Configuration config = new Configuration();
        config.locale = locale;
        this.getBaseContext().getResources().updateConfiguration(config, this.getBaseContext().getResources().getDisplayMetrics());
        setContentView(R.layout.activity_arcade_level4);
        // Called directly so the full-screen flags take effect at once instead of waiting for the
        // first focus change.
        onWindowFocusChanged(true);

        imageView5 = findViewById(R.id.imageView5);
        imageView7 = findViewById(R.id.imageView7);
        // RGB_565 keeps two bytes per pixel and no alpha, half the memory of ARGB_8888 for these
        // two background images.
        Picasso.get().load(R.drawable.arcade_bg).config(Bitmap.Config.RGB_565).into(imageView5);
        Picasso.get().load(R.drawable.arcade_game_screen).config(Bitmap.Config.RGB_565).into(imageView7);

        textView4 = findViewById(R.id.textView4);
        textView7 = findViewById(R.id.textView7);
        scoretxt = findViewById(R.id.scoretxt);
        timetxt = findViewById(R.id.timetxt);

        operation = findViewById(R.id.operation);
        equality = findViewById(R.id.equality);

        action1 = findViewById(R.id.action1);
        action2 = findViewById(R.id.action2);
        action3 = findViewById(R.id.action3);
        action4 = findViewById(R.id.action4);
        num1 = findViewById(R.id.num1);
        num2 = findViewById(R.id.num2);
        num3 = findViewById(R.id.num3);
        // Must run before updateNumbers, which reads numberlist at game_pos 0.
        generateNumbers();

        countDownAnimation = new CountDownAnimation(timetxt, level_time_in_seconds);
        countDownAnimation.start();
        // Running out of time counts as a loss: the end screen gets try_again true and level 4.
        countDownAnimation.setCountDownListener(new CountDownAnimation.CountDownListener() {
            @Override
            public void onCountDownEnd(CountDownAnimation countDownAnimation) {

                Intent intent = new Intent(ArcadeLevel4Activity.this, ArcadeEndActivity.class);
                intent.putExtra(getString(R.string.try_again), true);
                intent.putExtra(getString(R.string.arcade_level), 4);
                startActivity(intent);
                finish();
            }
        });

        TextViewCompat.setAutoSizeTextTypeWithDefaults(textView7, TextViewCompat.AUTO_SIZE_TEXT_TYPE_UNIFORM);
        TextViewCompat.setAutoSizeTextTypeWithDefaults(textView4, TextViewCompat.AUTO_SIZE_TEXT_TYPE_UNIFORM);
        TextViewCompat.setAutoSizeTextTypeWithDefaults(scoretxt, TextViewCompat.AUTO_SIZE_TEXT_TYPE_UNIFORM);
        TextViewCompat.setAutoSizeTextTypeWithDefaults(timetxt, TextViewCompat.AUTO_SIZE_TEXT_TYPE_UNIFORM);

        TextViewCompat.setAutoSizeTextTypeWithDefaults(action1, TextViewCompat.AUTO_SIZE_TEXT_TYPE_UNIFORM);
        TextViewCompat.setAutoSizeTextTypeWithDefaults(action2, TextViewCompat.AUTO_SIZE_TEXT_TYPE_UNIFORM);
        TextViewCompat.setAutoSizeTextTypeWithDefaults(action3, TextViewCompat.AUTO_SIZE_TEXT_TYPE_UNIFORM);
        TextViewCompat.setAutoSizeTextTypeWithDefaults(action4, TextViewCompat.AUTO_SIZE_TEXT_TYPE_UNIFORM);

        TextViewCompat.setAutoSizeTextTypeWithDefaults(operation, TextViewCompat.AUTO_SIZE_TEXT_TYPE_UNIFORM);
        TextViewCompat.setAutoSizeTextTypeWithDefaults(equality, TextViewCompat.AUTO_SIZE_TEXT_TYPE_UNIFORM);

        // Shows the first puzzle of the shuffled list.
        updateNumbers();

        action1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                check(MathOperation.ADDITION);
            }
        });

        action2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                check(MathOperation.SUBTRACTION);
            }
        });

        action3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                check(MathOperation.MULTIPLY);
            }
        });

        action4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                check(MathOperation.DIVIDE);
            }
        });

    }

    /**
     * Scores one tap against the puzzle at game_pos. Example: at 19/20 a right tap makes 20/20 and
     * opens the end screen as a win, skipping the advance below; a wrong tap only moves to the
     * next puzzle.
     */
    private void check(MathOperation mt) {
        // A tap that comes after the game has ended, before the end screen covers it, is ignored.
        if (isFinishing()) return;
        if (numberlist.get(game_pos).getCorrect_operation() == mt) {
            correct_counter++;
            scoretxt.setText(correct_counter + "/" + finish_amount);
            TextViewCompat.setAutoSizeTextTypeWithDefaults(scoretxt, TextViewCompat.AUTO_SIZE_TEXT_TYPE_UNIFORM);
            // Returns before game_pos advances so the winning tap cannot also reach the
            // out-of-puzzles branch; this intent carries only try_again false.
            if (correct_counter == finish_amount) {
                countDownAnimation.cancel();
                Intent intent = new Intent(ArcadeLevel4Activity.this, ArcadeEndActivity.class);
                intent.putExtra(getString(R.string.try_again), false);
                startActivity(intent);
                finish();
                return;
            }
        }
        // Advances on right and wrong answers alike.
        game_pos++;
        // Reached once all 30 puzzles are answered without 20 correct, for example 19 right and 11
        // wrong; the timer is cancelled and the end screen opens with try_again true and level 4.
        if (game_pos == numberlist.size()) {
            countDownAnimation.cancel();
            Intent intent = new Intent(ArcadeLevel4Activity.this, ArcadeEndActivity.class);
            intent.putExtra(getString(R.string.try_again), true);
            intent.putExtra(getString(R.string.arcade_level), 4);
            startActivity(intent);
            finish();
        } else {
            updateNumbers();
        }
    }

    /**
     * Shows the puzzle at game_pos; check calls it only while game_pos is below numberlist.size().
     * Auto-size is applied again after each text change.
     */
    private void updateNumbers() {
        Game4 game = numberlist.get(game_pos);
        num1.setText("" + game.getNum1());
        num2.setText("" + game.getNum2());
        num3.setText("" + game.getTotal());
        TextViewCompat.setAutoSizeTextTypeWithDefaults(num1, TextViewCompat.AUTO_SIZE_TEXT_TYPE_UNIFORM);
        TextViewCompat.setAutoSizeTextTypeWithDefaults(num2, TextViewCompat.AUTO_SIZE_TEXT_TYPE_UNIFORM);
        TextViewCompat.setAutoSizeTextTypeWithDefaults(num3, TextViewCompat.AUTO_SIZE_TEXT_TYPE_UNIFORM);
    }

    /**
     * Builds 30 fixed puzzles, each carrying the operation check accepts as correct. game8 and
     * game14 take the same arguments, so the same puzzle can appear twice in a round. Shuffling
     * last gives each round a new order, and with finish_amount at 20 not every puzzle has to be
     * reached.
     */
    private void generateNumbers() {
        Game4 game = new Game4(4, 3, 12, MathOperation.MULTIPLY);
        numberlist.add(game);
        Game4 game1 = new Game4(10, 5, 5, MathOperation.SUBTRACTION);
        numberlist.add(game1);
        Game4 game2 = new Game4(10, 5, 2, MathOperation.DIVIDE);
        numberlist.add(game2);
        Game4 game3 = new Game4(14, 7, 2, MathOperation.DIVIDE);
        numberlist.add(game3);
        Game4 game4 = new Game4(3, 3, 9, MathOperation.MULTIPLY);
        numberlist.add(game4);
        Game4 game5 = new Game4(10, 8, 2, MathOperation.SUBTRACTION);
        numberlist.add(game5);
        Game4 game6 = new Game4(5, 4, 20, MathOperation.MULTIPLY);
        numberlist.add(game6);
        Game4 game7 = new Game4(10, 3, 13, MathOperation.ADDITION);
        numberlist.add(game7);
        Game4 game8 = new Game4(7, 7, 14, MathOperation.ADDITION);
        numberlist.add(game8);
        Game4 game9 = new Game4(9, 2, 18, MathOperation.MULTIPLY);
        numberlist.add(game9);
        Game4 game10 = new Game4(9, 2, 7, MathOperation.SUBTRACTION);
        numberlist.add(game10);
        Game4 game11 = new Game4(27, 9, 3, MathOperation.DIVIDE);
        numberlist.add(game11);
        Game4 game12 = new Game4(21, 3, 18, MathOperation.SUBTRACTION);
        numberlist.add(game12);
        Game4 game13 = new Game4(7, 7, 49, MathOperation.MULTIPLY);
        numberlist.add(game13);
        Game4 game14 = new Game4(7, 7, 14, MathOperation.ADDITION);
        numberlist.add(game14);
        Game4 game15 = new Game4(50, 5, 10, MathOperation.DIVIDE);
        numberlist.add(game15);
        Game4 game16 = new Game4(30, 2, 28, MathOperation.SUBTRACTION);
        numberlist.add(game16);
        Game4 game17 = new Game4(30, 2, 15, MathOperation.DIVIDE);
        numberlist.add(game17);
        Game4 game18 = new Game4(12, 4, 3, MathOperation.DIVIDE);
        numberlist.add(game18);
        Game4 game19 = new Game4(3, 4, 12, MathOperation.MULTIPLY);
        numberlist.add(game19);
        Game4 game20 = new Game4(4, 4, 1, MathOperation.DIVIDE);
        numberlist.add(game20);
        Game4 game21 = new Game4(6, 3, 9, MathOperation.ADDITION);
        numberlist.add(game21);
        Game4 game22 = new Game4(19, 7, 12, MathOperation.SUBTRACTION);
        numberlist.add(game22);
        Game4 game23 = new Game4(12, 7, 19, MathOperation.ADDITION);
        numberlist.add(game23);
        Game4 game24 = new Game4(6, 6, 36, MathOperation.MULTIPLY);
        numberlist.add(game24);
        Game4 game25 = new Game4(8, 5, 3, MathOperation.SUBTRACTION);
        numberlist.add(game25);
        Game4 game26 = new Game4(3, 3, 6, MathOperation.ADDITION);
        numberlist.add(game26);
        Game4 game27 = new Game4(17, 2, 15, MathOperation.SUBTRACTION);
        numberlist.add(game27);
        Game4 game28 = new Game4(20, 10, 2, MathOperation.DIVIDE);
        numberlist.add(game28);
        Game4 game29 = new Game4(5, 9, 45, MathOperation.MULTIPLY);
        numberlist.add(game29);
        Collections.shuffle(numberlist);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the countdown when the activity goes away, as check does before it leaves the
        // screen.
        countDownAnimation.cancel();
    }


    /**
     * The immersive full-screen flags are set only when focus is gained; losing focus leaves them
     * as they are.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        View v = this.getWindow().getDecorView();
        if (hasFocus) {
            v.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN);
        }
    }

    /**
     * Set by the first back press and cleared again 2000 ms later by the posted Runnable.
     */
    boolean doubleBackToExitPressedOnce = false;

    @Override
    public void onBackPressed() {
        // A second press inside that window calls finishAffinity, which closes this activity and
        // those below it in the task that share its affinity.
        if (doubleBackToExitPressedOnce) {
            this.finishAffinity();
            return;
        }
        this.doubleBackToExitPressedOnce = true;
        Toast.makeText(this, R.string.exit, Toast.LENGTH_SHORT).show();
        // A Handler created here on the main thread posts to the main looper, so the reset runs on
        // the UI thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                doubleBackToExitPressedOnce = false;
            }
        }, 2000);
    }
}
