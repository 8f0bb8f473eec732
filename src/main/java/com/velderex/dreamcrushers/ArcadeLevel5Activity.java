/*
 * Runs a memory game on a grid of nine image cells. Each round lights a shape on several cells one
 * after another, and the player must then tap those cells in the same order. generateShapes builds
 * five rounds with shuffled cell orders. updateShapes and the chained animateView show a round,
 * and each tap goes through isPositionInSolution into check, which advances either the tap index
 * or the round. The shared isUpdating flag blocks taps while a sequence plays or a round is
 * replaced, and ArcadeEndActivity is started with a retry flag when the game ends.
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
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.Toast;

import com.velderex.dreamcrushers.Arcade.Game5;
import com.velderex.dreamcrushers.Arcade.ShapeEnum;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public class ArcadeLevel5Activity extends AppCompatActivity {

    private AppCompatTextView textView4;
    private AppCompatTextView textView7;
    private AppCompatTextView scoretxt;

    private ImageView imageView5;
    private ImageView imageView7;

    private ImageView action1;
    private ImageView action2;
    private ImageView action3;
    private ImageView action4;
    private ImageView action5;
    private ImageView action6;
    private ImageView action7;
    private ImageView action8;
    private ImageView action9;
    private SharedPreferences prefs;

    /**
     * Index into shapelist of the round being shown or answered; it moves forward after every
     * finished or failed round and never goes back.
     */
    private int game_pos = 0;
    /**
     * Rounds answered fully in order, shown as correct_counter/finish_amount in scoretxt.
     */
    private int correct_counter = 0;
    /**
     * Equals the number of rounds generateShapes builds, so reaching it needs every round right.
     * After one failed round it can no longer be reached, and the game ends once game_pos runs
     * past the list.
     */
    private int finish_amount = 5;

    /**
     * True while a sequence is being shown or a round is being swapped, and the tap listeners
     * ignore taps then. It starts true so nothing counts before the first sequence ends.
     */
    private boolean isUpdating = true;

    private List<Game5> shapelist = new ArrayList<>();

    /**
     * Index into the current round's shape order of the cell the player must tap next; it is reset
     * to 0 when a round ends.
     */
    private int click_position = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The saved language code, defaulting to en, is applied to the default locale and
        // resources before setContentView, so the layout inflates its strings in that language.
        prefs = getSharedPreferences(getString(R.string.prefs),MODE_PRIVATE);
        String languageToLoad = prefs.getString("lan", "en");
        Locale locale = new Locale(languageToLoad);
        Locale.setDefault(locale);
        Configuration config = new Configuration();
        config.locale = locale;
        getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());

        //Setup UI
        setContentView(R.layout.activity_arcade_level5);

        // Called directly so the immersive fullscreen flags apply at once instead of waiting for
        // the first focus event.
        onWindowFocusChanged(true);

        imageView5 = findViewById(R.id.imageView5);
        imageView7 = findViewById(R.id.imageView7);

        // RGB_565 drops the alpha channel and uses two bytes per pixel, halving the memory these
        // full-screen images take.
        Picasso.get().load(R.drawable.arcade_bg).config(Bitmap.Config.RGB_565).into(imageView5);
        Picasso.get().load(R.drawable.arcade_game_screen).config(Bitmap.Config.RGB_565).into(imageView7);


        textView4 = findViewById(R.id.textView4);
        textView7 = findViewById(R.id.textView7);

        scoretxt = findViewById(R.id.scoretxt);

        action1 = findViewById(R.id.action1);
        action2 = findViewById(R.id.action2);
        action3 = findViewById(R.id.action3);
        action4 = findViewById(R.id.action4);
        action5 = findViewById(R.id.action5);
        action6 = findViewById(R.id.action6);
        action7 = findViewById(R.id.action7);
        action8 = findViewById(R.id.action8);
        action9 = findViewById(R.id.action9);

        // Rounds must exist before updateShapes at the end of onCreate reads shapelist.
        generateShapes();

        TextViewCompat.setAutoSizeTextTypeWithDefaults(textView7, TextViewCompat.AUTO_SIZE_TEXT_TYPE_UNIFORM);
        TextViewCompat.setAutoSizeTextTypeWithDefaults(textView4, TextViewCompat.AUTO_SIZE_TEXT_TYPE_UNIFORM);
        TextViewCompat.setAutoSizeTextTypeWithDefaults(scoretxt, TextViewCompat.AUTO_SIZE_TEXT_TYPE_UNIFORM);

        // All nine listeners do the same with their own cell number. Taps on cells outside the
        // current round's order are ignored rather than counted as wrong, and the rest go to check
        // with the expected index.
        action1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!isUpdating && isPositionInSolution(1)) {
                    check(1, click_position);
                }
            }
        });

        action2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!isUpdating && isPositionInSolution(2)) {
                    check(2, click_position);
                }
            }
        });

        action3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!isUpdating && isPositionInSolution(3)) {
                    check(3, click_position);
                }
            }
        });


        action4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!isUpdating && isPositionInSolution(4)) {
                    check(4, click_position);
                }
            }
        });


        action5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!isUpdating && isPositionInSolution(5)) {
                    check(5, click_position);
                }
            }
        });


        action6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!isUpdating && isPositionInSolution(6)) {
                    check(6, click_position);
                }
            }
        });

        action7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!isUpdating && isPositionInSolution(7)) {
                    check(7, click_position);
                }
            }
        });


        action8.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!isUpdating && isPositionInSolution(8)) {
                    check(8, click_position);
                }
            }
        });


        action9.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!isUpdating && isPositionInSolution(9)) {
                    check(9, click_position);
                }
            }
        });

        // Starts showing the first round; taps stay blocked until its last cell has faded in.
        updateShapes();
    }

    /**
     * Tells whether the tapped cell number occurs anywhere in the current round's order, whatever
     * its position.
     */
    private boolean isPositionInSolution(int position){
        if(shapelist.get(game_pos).getShape_order().contains(position)){
            return true;
        }else{
            return false;
        }
    }

    /**
     * The first argument is the tapped cell and the second is the index expected next, the reverse
     * of the field's meaning. For order [8,1,4] at index 0, tapping 8 matches, so the index
     * becomes 1 and cell 8 fades out. Tapping 4 at index 1 then fails the round.
     */
    private void check(int click_position, int position){
        if(shapelist.get(game_pos).getShape_order().get(position)==click_position){
            // Matching the last index finishes the round. That cell is not faded, because
            // updateShapes or the end screen replaces everything.
            if(shapelist.get(game_pos).getShape_order().size()-1 == position){
                // Reset the expected index and wait for the next round's sequence to be shown.
                this.click_position = 0;
                isUpdating = true;
                correct_counter++;
                scoretxt.setText(correct_counter+"/"+finish_amount);
                // Winning starts the end screen with try_again false; isUpdating stays true, so
                // this screen takes no more taps.
                if(correct_counter==finish_amount){
                    Intent intent = new Intent(ArcadeLevel5Activity.this, ArcadeEndActivity.class);
                    intent.putExtra(getString(R.string.try_again), false);
                    intent.putExtra(getString(R.string.arcade_level), 5);
                    startActivity(intent);
                }else{
                    game_pos++;
                    // A finished round can still be the last one when an earlier round was failed,
                    // and then the end screen gets try_again true.
                    if(game_pos == shapelist.size()){
                        Intent intent = new Intent(ArcadeLevel5Activity.this, ArcadeEndActivity.class);
                        intent.putExtra(getString(R.string.try_again), true);
                        intent.putExtra(getString(R.string.arcade_level), 5);
                        startActivity(intent);
                    }else{
                        updateShapes();
                    }
                }

            }else {
                // A correct tap that is not the last one fades the tapped cell out and clears its
                // image when the fade ends, so the lit cells show what is left to tap.
                Animation myanim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fade_exit);
                final ImageView view = getImageforPosition(click_position);
                view.startAnimation(myanim);
                myanim.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        view.setImageResource(0);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
                this.click_position++;
            }
        }else{
            // A wrong tap gives up the current round. The next round is replayed through wrong(),
            // or the game ends if none are left; taps wait until that round has been shown.
            isUpdating = true;
            game_pos++;
            if(game_pos == shapelist.size()){
                Intent intent = new Intent(ArcadeLevel5Activity.this, ArcadeEndActivity.class);
                intent.putExtra(getString(R.string.try_again), true);
                intent.putExtra(getString(R.string.arcade_level), 5);
                startActivity(intent);
            }else{
                wrong();
            }
        }
    }

    /**
     * Fades all nine cells with one shared fade_exit animation, then clears them and shows the
     * round at game_pos, which check has already advanced.
     */
    private void wrong(){
        click_position = 0;
        Animation myanim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fade_exit);
        action1.startAnimation(myanim);
        action2.startAnimation(myanim);
        action3.startAnimation(myanim);
        action4.startAnimation(myanim);
        action5.startAnimation(myanim);
        action6.startAnimation(myanim);
        action7.startAnimation(myanim);
        action8.startAnimation(myanim);
        action9.startAnimation(myanim);

        myanim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                action1.setImageResource(0);
                action2.setImageResource(0);
                action3.setImageResource(0);
                action4.setImageResource(0);
                action5.setImageResource(0);
                action6.setImageResource(0);
                action7.setImageResource(0);
                action8.setImageResource(0);
                action9.setImageResource(0);
                updateShapes();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }


    /**
     * Clears every cell, blocks taps and starts the chained reveal of the current round's cells.
     */
    private void updateShapes(){
        isUpdating = true;
        action1.setImageResource(0);
        action2.setImageResource(0);
        action3.setImageResource(0);
        action4.setImageResource(0);
        action5.setImageResource(0);
        action6.setImageResource(0);
        action7.setImageResource(0);
        action8.setImageResource(0);
        action9.setImageResource(0);
        Game5 game = shapelist.get(game_pos);
        animateView(game.getShape_order(), 0, game.getShapeEnum());
    }

    /**
     * Reveals positions[pos] with the round's shape and recurses on pos+1 when its fade_enter
     * ends, so the cells appear one by one in order; the last one ending unblocks taps. Each
     * revealed cell keeps its image, so all of the round's cells stay lit until tapped.
     */
    private void animateView(final List<Integer> positions, final int pos, final ShapeEnum shape){
        final ImageView view = getImageforPosition(positions.get(pos));
        Animation myanim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fade_enter);
        view.setImageResource(getShape(shape));
        view.startAnimation(myanim);
        myanim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if(pos<positions.size()-1){
                    animateView(positions, pos+1, shape);
                }else{
                    isUpdating = false;
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    /**
     * Maps a shape to its drawable; any value not listed, STAR included, yields the star.
     */
    private int getShape(ShapeEnum se){
        if(se==ShapeEnum.SQUARE){
            return R.drawable.square;
        }else if(se==ShapeEnum.HEXAGON){
            return R.drawable.hexagon;
        }else if(se==ShapeEnum.TRIANGLE){
            return R.drawable.triangle;
        }else if(se==ShapeEnum.CIRCLE){
            return R.drawable.circle;
        }else{
            return R.drawable.star;
        }
    }


    /**
     * Cells are numbered 1 to 9, and any other number falls back to action1.
     */
    private ImageView getImageforPosition(int pos){
        switch(pos){
            case 1:
                return action1;
            case 2:
                return action2;
            case 3:
                return action3;
            case 4:
                return action4;
            case 5:
                return action5;
            case 6:
                return action6;
            case 7:
                return action7;
            case 8:
                return action8;
            case 9:
                return action9;
            default:
                return action1;
        }
    }

    /**
     * Builds five rounds, each a fixed set of cell numbers in shuffled order with one shape, then
     * shuffles the order of the rounds. Arrays.asList lists are fixed-size but allow the in-place
     * swaps that shuffle performs.
     */
    private void generateShapes(){
        List<Integer> square = Arrays.asList(1,4,8);
        Collections.shuffle(square);
        Game5 g1 = new Game5(square, ShapeEnum.SQUARE);
        shapelist.add(g1);
        List<Integer> hexagon = Arrays.asList(3,4,6,8);
        Collections.shuffle(hexagon);
        Game5 g2 = new Game5(hexagon, ShapeEnum.HEXAGON);
        shapelist.add(g2);
        List<Integer> triangle = Arrays.asList(2,5,9);
        Collections.shuffle(triangle);
        Game5 g3 = new Game5(triangle, ShapeEnum.TRIANGLE);
        shapelist.add(g3);
        List<Integer> circle = Arrays.asList(2,5,7,8);
        Collections.shuffle(circle);
        Game5 g4 = new Game5(circle, ShapeEnum.CIRCLE);
        shapelist.add(g4);
        List<Integer> star = Arrays.asList(1,3,4,5);
        Collections.shuffle(star);
        Game5 g5 = new Game5(star, ShapeEnum.STAR);
        shapelist.add(g5);
        Collections.shuffle(shapelist);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        View decorView = getWindow().getDecorView();
        if (hasFocus) {
            // Hides the status and navigation bars; IMMERSIVE_STICKY lets a swipe show them
            // briefly before they hide again.
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        }
    }

    /**
     * Set by the first back press and cleared by a delayed runnable 2000 ms later.
     */
    boolean doubleBackToExitPressedOnce = false;
    @Override
    public void onBackPressed() {

        // A second press within that window calls finishAffinity, which closes this activity and
        // those below it in the task.
        if (doubleBackToExitPressedOnce) {
            this.finishAffinity();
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
