/*
 * Runs one timed arcade game in which the player sees four coloured tiles, each with a colour-word
 * label, and taps one tile per round. generateColors fills and shuffles 30 rounds, updateColors
 * paints the round at game_pos, and check scores each tap, advances game_pos, then either paints
 * the next round or hands off to ArcadeEndActivity. A CountDownAnimation on timetxt runs
 * alongside. Its end, reaching finish_amount correct taps, or running out of rounds each start the
 * end screen and finish this activity. The rounds list must be filled before the first
 * updateColors call, which onCreate does in that order.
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
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;

import com.velderex.dreamcrushers.Arcade.CountDownAnimation;
import com.velderex.dreamcrushers.Arcade.Game1;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public class ArcadeLevelActivity extends AppCompatActivity {
    /**
     * The app's shared preferences; only the language key is read from them here.
     */
    private SharedPreferences prefs;
    private ImageView imageView5;
    private ImageView imageView7;
    private AppCompatTextView textView4;
    private AppCompatTextView textView7;
    private AppCompatTextView scoretxt;
    private AppCompatTextView timetxt;
    private AppCompatTextView color1;
    private AppCompatTextView color2;
    private AppCompatTextView color3;
    private AppCompatTextView color4;

    /**
     * Countdown drawn on timetxt; started in onCreate and cancelled on a win, when the rounds run
     * out, and in onDestroy.
     */
    private CountDownAnimation countDownAnimation;
    /**
     * The rounds: 30 entries added by generateColors and then shuffled, so their play order is
     * random for each launch.
     */
    private List<Game1> colorlist = new ArrayList<>();
    /**
     * Index of the round on screen. It moves on after every tap, right or wrong, and is compared
     * with colorlist.size() before it is used again.
     */
    private int game_pos =0;
    /**
     * Taps whose slot matched the current round's getWrong(); shown as
     * correct_counter/finish_amount.
     */
    private int correct_counter = 0;
    /**
     * Correct taps needed to win. With 30 rounds, 13 wrong taps leave at most 17 correct, so the
     * game then ends on a retry.
     */
    private int finish_amount = 18;
    /**
     * Length of the countdown handed to CountDownAnimation.
     */
    private int  level_time_in_seconds=60;
    boolean doubleBackToExitPressedOnce = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The saved language code (default "en") is applied to the base resources before
        // setContentView, so the layout and every getString below, including the round labels,
        // resolve in that language.
        prefs = getSharedPreferences(getString(R.string.prefs), Context.MODE_PRIVATE);
        String lang = prefs.getString("lan", "en");
        Locale locale = new Locale(lang);
        Locale.setDefault(locale);
        Configuration config = new Configuration();
        config.locale = locale;
        getBaseContext().getResources().updateConfiguration(config,
                getBaseContext().getResources().getDisplayMetrics());
        setContentView(R.layout.activity_arcade_level);


        // Applies the full-screen flags at once instead of waiting for the first focus callback.
        onWindowFocusChanged(true);
        // Must run before updateColors at the end of onCreate, which reads colorlist.get(0).
        generateColors();
        imageView5 = findViewById(R.id.imageView5);
        imageView7 = findViewById(R.id.imageView7);
        // RGB_565 stores two bytes per pixel instead of four, which halves the memory of these
        // large backgrounds but drops alpha.
        Picasso.get().load(R.drawable.arcade_bg).config(Bitmap.Config.RGB_565).into(imageView5);
        Picasso.get().load(R.drawable.arcade_game_screen).config(Bitmap.Config.RGB_565).into(imageView7);
        textView4 = findViewById(R.id.textView4);
        textView7 = findViewById(R.id.textView7);
        scoretxt  = findViewById(R.id.scoretxt);
        timetxt  = findViewById(R.id.timetxt);
        color1  = findViewById(R.id.color1);
        color2  = findViewById(R.id.color2);
        color3  = findViewById(R.id.color3);
        color4  = findViewById(R.id.color4);

        TextViewCompat.setAutoSizeTextTypeWithDefaults(textView7, TextViewCompat.AUTO_SIZE_TEXT_TYPE_UNIFORM);
        TextViewCompat.setAutoSizeTextTypeWithDefaults(textView4, TextViewCompat.AUTO_SIZE_TEXT_TYPE_UNIFORM);
        TextViewCompat.setAutoSizeTextTypeWithDefaults(scoretxt, TextViewCompat.AUTO_SIZE_TEXT_TYPE_UNIFORM);
        TextViewCompat.setAutoSizeTextTypeWithDefaults(timetxt, TextViewCompat.AUTO_SIZE_TEXT_TYPE_UNIFORM);
        TextViewCompat.setAutoSizeTextTypeWithDefaults(color1, TextViewCompat.AUTO_SIZE_TEXT_TYPE_UNIFORM);
        TextViewCompat.setAutoSizeTextTypeWithDefaults(color2, TextViewCompat.AUTO_SIZE_TEXT_TYPE_UNIFORM);
        TextViewCompat.setAutoSizeTextTypeWithDefaults(color3, TextViewCompat.AUTO_SIZE_TEXT_TYPE_UNIFORM);
        TextViewCompat.setAutoSizeTextTypeWithDefaults(color4, TextViewCompat.AUTO_SIZE_TEXT_TYPE_UNIFORM);

        // The four tiles get their own bounds, 12 to 40 dip in 1 dip steps, which replace the
        // defaults set just above.
        TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(color1,12,40,1, TypedValue.COMPLEX_UNIT_DIP);
        TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(color2,12,40,1, TypedValue.COMPLEX_UNIT_DIP);
        TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(color3,12,40,1, TypedValue.COMPLEX_UNIT_DIP);
        TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(color4,12,40,1, TypedValue.COMPLEX_UNIT_DIP);



        // Counts down level_time_in_seconds, 60 here, on timetxt.
        countDownAnimation = new CountDownAnimation(timetxt, level_time_in_seconds);
        countDownAnimation.start();

        countDownAnimation.setCountDownListener(new CountDownAnimation.CountDownListener()
        {
            @Override
            public void onCountDownEnd(CountDownAnimation animation) {

                // Time ran out: the end screen is told to offer a retry and which arcade level to
                // replay. This activity finishes, so the game stops here.
                Intent myIntent = new Intent(ArcadeLevelActivity.this, ArcadeEndActivity.class);
                myIntent.putExtra(getString(R.string.try_again), true);
                myIntent.putExtra(getString(R.string.arcade_level), 1);
                ArcadeLevelActivity.this.startActivity(myIntent);
                finish();


            }
        });


        // Each tile passes its slot number, 1 to 4, which check compares with the current round's
        // getWrong().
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

        // Paints the first round; game_pos is still 0 here.
        updateColors();

    }

    /**
     * Stops the countdown whenever the activity is destroyed, including after the finish() calls
     * on the end paths and when the user leaves with Back.
     */
    protected void onDestroy() {
        super.onDestroy();
        countDownAnimation.cancel();
    }

    /**
     * Scores a tap on slot color (1 to 4). A match with getWrong() raises the score and may end
     * the game as a win; any other tap earns nothing. Either way the round is used up: game_pos
     * moves on, and if it passes the last round the end screen opens in retry mode, otherwise the
     * next round is painted. Example: with 17 correct, tapping the matching slot makes 18 ==
     * finish_amount, so the win path returns before game_pos moves.
     */
    private void check(int color){
        // A tap that comes after the game has ended, before the end screen covers it, is ignored.
        if (isFinishing()) return;
        if (color == colorlist.get(game_pos).getWrong()){
            correct_counter++;
            // For example, the third correct tap shows "3/18".
            scoretxt.setText(correct_counter + "/"+ finish_amount);
            TextViewCompat.setAutoSizeTextTypeWithDefaults(scoretxt, TextViewCompat.AUTO_SIZE_TEXT_TYPE_UNIFORM);

            // An equality test is enough because the counter grows by one and the game ends the
            // moment it reaches the target.
            if (correct_counter == finish_amount){
                countDownAnimation.cancel();
                Intent myIntent = new Intent(ArcadeLevelActivity.this, ArcadeEndActivity.class);
                // A win: try_again is false and no level number is sent, unlike the two losing
                // paths.
                myIntent.putExtra(getString(R.string.try_again), false);
                ArcadeLevelActivity.this.startActivity(myIntent);
                finish();
                // Returning leaves game_pos unchanged and keeps updateColors from running on a
                // finished screen.
                return;
            }

        }
        // Reached after any wrong tap and after a correct tap that did not win.
        game_pos++;
        // All 30 rounds used without 18 correct is a loss, sent with the same extras as a timeout.
        // Example: 12 right and 18 wrong ends here after the 30th tap.
        if (game_pos == colorlist.size()){
            countDownAnimation.cancel();

            Intent myIntent = new Intent(ArcadeLevelActivity.this, ArcadeEndActivity.class);
            myIntent.putExtra(getString(R.string.try_again), true);
            myIntent.putExtra(getString(R.string.arcade_level), 1);
            ArcadeLevelActivity.this.startActivity(myIntent);
            finish();
        }else{
            // Only reached while game_pos < colorlist.size(), so the get() in updateColors stays
            // in range.
            updateColors();
        }
    }

    /**
     * Shows the round at game_pos: its four labels as tile text and its four colour resources as
     * tile backgrounds. A tile's label and background can name different colours, e.g. the label
     * black on a yellow background.
     */
    private void updateColors(){
        Game1 current = colorlist.get(game_pos);
        color1.setText(current.getColor1text());
        color2.setText(current.getColor2text());
        color3.setText(current.getColor3text());
        color4.setText(current.getColor4text());
        // getColor turns the R.color id into an ARGB value. Passing the id straight to
        // setBackgroundColor would paint whatever colour that integer happens to encode.
        color1.setBackgroundColor(getResources().getColor(current.getColor1()));
        color2.setBackgroundColor(getResources().getColor(current.getColor2()));
        color3.setBackgroundColor(getResources().getColor(current.getColor3()));
        color4.setBackgroundColor(getResources().getColor(current.getColor4()));

    }

    /**
     * Builds the 30 rounds. Each Game1 gets four label strings, four R.color ids for the same four
     * tiles, and a slot number from 1 to 4. In the entries below, that number marks the tile whose
     * label names a different colour from its background. For example, g0 reads green, blue, red,
     * black over green, blue, red, yellow, and its slot is 4.
     */
    private void generateColors(){
        Game1 g0 = new Game1(getString(R.string.green),getString( R.string.blue),getString(R.string.red),getString( R.string.black),R.color.green,R.color.blue,R.color.red,R.color.yellow , 4);
        colorlist.add(g0);
        Game1 g1 = new Game1(getString(R.string.yellow),getString( R.string.orange),getString(R.string.black),getString( R.string.blue),R.color.yellow,R.color.orange,R.color.black,R.color.red , 4);
        colorlist.add(g1);
        Game1 g2 = new Game1(getString(R.string.green),getString( R.string.yellow),getString(R.string.pink),getString( R.string.blue),R.color.green,R.color.purple,R.color.pink,R.color.blue , 2);
        colorlist.add(g2);
        Game1 g3 = new Game1(getString(R.string.blue),getString( R.string.pink),getString(R.string.yellow),getString( R.string.red),R.color.green,R.color.pink,R.color.yellow,R.color.red , 1);
        colorlist.add(g3);
        Game1 g4 = new Game1(getString(R.string.orange),getString( R.string.red),getString(R.string.pink),getString( R.string.blue),R.color.black,R.color.red,R.color.pink,R.color.blue , 1);
        colorlist.add(g4);
        Game1 g5 = new Game1(getString(R.string.grey),getString( R.string.blue),getString(R.string.purple),getString( R.string.black),R.color.grey,R.color.blue,R.color.yellow,R.color.black , 3);
        colorlist.add(g5);
        Game1 g6 = new Game1(getString(R.string.green),getString( R.string.grey),getString(R.string.black),getString( R.string.blue),R.color.green,R.color.red,R.color.black,R.color.blue , 2);
        colorlist.add(g6);
        Game1 g7 = new Game1(getString(R.string.brown),getString( R.string.orange),getString(R.string.red),getString( R.string.purple),R.color.green,R.color.orange,R.color.red,R.color.purple , 1);
        colorlist.add(g7);
        Game1 g8 = new Game1(getString(R.string.orange),getString( R.string.yellow),getString(R.string.red),getString( R.string.pink),R.color.orange,R.color.yellow,R.color.blue,R.color.pink , 3);
        colorlist.add(g8);
        Game1 g9 = new Game1(getString(R.string.red),getString( R.string.black),getString(R.string.blue),getString( R.string.green),R.color.red,R.color.yellow,R.color.blue,R.color.green , 2);
        colorlist.add(g9);
        Game1 g10 = new Game1(getString(R.string.purple),getString( R.string.orange),getString(R.string.red),getString( R.string.black),R.color.purple,R.color.orange,R.color.grey,R.color.black , 3);
        colorlist.add(g10);
        Game1 g11 = new Game1(getString(R.string.grey),getString( R.string.brown),getString(R.string.black),getString( R.string.green),R.color.grey,R.color.brown,R.color.yellow,R.color.green , 3);
        colorlist.add(g11);
        Game1 g12 = new Game1(getString(R.string.yellow),getString( R.string.black),getString(R.string.blue),getString( R.string.pink),R.color.purple,R.color.black,R.color.blue,R.color.pink , 1);
        colorlist.add(g12);
        Game1 g13 = new Game1(getString(R.string.brown),getString( R.string.red),getString(R.string.orange),getString( R.string.purple),R.color.brown,R.color.red,R.color.orange,R.color.blue , 4);
        colorlist.add(g13);
        Game1 g14 = new Game1(getString(R.string.blue),getString( R.string.purple),getString(R.string.green),getString( R.string.brown),R.color.blue,R.color.red,R.color.green,R.color.brown , 2);
        colorlist.add(g14);
        Game1 g15 = new Game1(getString(R.string.green),getString( R.string.blue),getString(R.string.red),getString( R.string.black),R.color.yellow,R.color.blue,R.color.red,R.color.black , 1);
        colorlist.add(g15);
        Game1 g16 = new Game1(getString(R.string.yellow),getString( R.string.orange),getString(R.string.black),getString( R.string.blue),R.color.yellow,R.color.red,R.color.black,R.color.blue , 2);
        colorlist.add(g16);
        Game1 g17 = new Game1(getString(R.string.green),getString( R.string.yellow),getString(R.string.pink),getString( R.string.blue),R.color.green,R.color.yellow,R.color.purple,R.color.blue , 3);
        colorlist.add(g17);
        Game1 g18 = new Game1(getString(R.string.blue),getString( R.string.pink),getString(R.string.yellow),getString( R.string.red),R.color.blue,R.color.pink,R.color.yellow,R.color.green , 4);
        colorlist.add(g18);
        Game1 g19 = new Game1(getString(R.string.orange),getString( R.string.red),getString(R.string.pink),getString( R.string.blue),R.color.orange,R.color.black,R.color.pink,R.color.blue , 2);
        colorlist.add(g19);
        Game1 g20 = new Game1(getString(R.string.grey),getString( R.string.blue),getString(R.string.purple),getString( R.string.black),R.color.grey,R.color.yellow,R.color.purple,R.color.black , 2);
        colorlist.add(g20);
        Game1 g21 = new Game1(getString(R.string.green),getString( R.string.grey),getString(R.string.black),getString( R.string.blue),R.color.green,R.color.grey,R.color.red,R.color.blue , 3);
        colorlist.add(g21);
        Game1 g22 = new Game1(getString(R.string.brown),getString( R.string.orange),getString(R.string.red),getString( R.string.purple),R.color.brown,R.color.green,R.color.red,R.color.purple , 2);
        colorlist.add(g22);
        Game1 g23 = new Game1(getString(R.string.orange),getString( R.string.yellow),getString(R.string.red),getString( R.string.pink),R.color.blue,R.color.yellow,R.color.red,R.color.pink , 1);
        colorlist.add(g23);
        Game1 g24 = new Game1(getString(R.string.red),getString( R.string.black),getString(R.string.blue),getString( R.string.green),R.color.yellow,R.color.black,R.color.blue,R.color.green , 1);
        colorlist.add(g24);
        Game1 g25 = new Game1(getString(R.string.purple),getString( R.string.orange),getString(R.string.red),getString( R.string.black),R.color.purple,R.color.orange,R.color.red,R.color.grey , 4);
        colorlist.add(g25);
        Game1 g26 = new Game1(getString(R.string.grey),getString( R.string.brown),getString(R.string.black),getString( R.string.green),R.color.grey,R.color.yellow,R.color.black,R.color.green , 2);
        colorlist.add(g26);
        Game1 g27 = new Game1(getString(R.string.yellow),getString( R.string.black),getString(R.string.blue),getString( R.string.pink),R.color.yellow,R.color.black,R.color.purple,R.color.pink , 3);
        colorlist.add(g27);
        Game1 g28 = new Game1(getString(R.string.brown),getString( R.string.red),getString(R.string.orange),getString( R.string.purple),R.color.brown,R.color.red,R.color.blue,R.color.purple , 3);
        colorlist.add(g28);
        Game1 g29 = new Game1(getString(R.string.blue),getString( R.string.purple),getString(R.string.green),getString( R.string.brown),R.color.blue,R.color.purple,R.color.red,R.color.brown , 3);
        colorlist.add(g29);

        // Shuffled in place once all rounds are added, so the play order changes while each entry
        // keeps its own slot number.
        Collections.shuffle(colorlist);
    }



    /**
     * Re-applies immersive full screen whenever the window gains focus, because the system bars
     * can be shown while it is away. Sticky mode lets a swipe reveal the bars briefly without
     * leaving the mode.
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
