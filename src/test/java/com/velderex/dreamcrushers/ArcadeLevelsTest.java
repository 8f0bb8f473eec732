/*
 * Robolectric tests that play the five arcade levels through their views, working out a right or
 * wrong answer each round from what is displayed rather than from the game data. play drives a
 * fixed run of misses then hits and checks the score label after each; end then checks the intent
 * that follows, its retry flag and level, and that nothing more starts later. Level 5 helpers
 * watch the cells' drawables while idling the clock to record the order the shape appears in.
 */
package com.velderex.dreamcrushers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Consumer;

@RunWith(RobolectricTestRunner.class)
public class ArcadeLevelsTest {

    /**
     * NAMES and COLORS are parallel: index c pairs a colour word with the colour resource that
     * matches it, which level1Tile relies on.
     */
    private static final int[] NAMES = {R.string.green, R.string.blue, R.string.red, R.string.yellow,
            R.string.orange, R.string.black, R.string.purple, R.string.pink, R.string.grey, R.string.brown};
    private static final int[] COLORS = {R.color.green, R.color.blue, R.color.red, R.color.yellow,
            R.color.orange, R.color.black, R.color.purple, R.color.pink, R.color.grey, R.color.brown};
    /**
     * TILES are the nine colour tiles, of which level 1 reads the first four; CELLS are the nine
     * action views, whose first four hold level 4's signs and all nine form level 5's grid.
     */
    private static final int[] TILES = {R.id.color1, R.id.color2, R.id.color3, R.id.color4, R.id.color5,
            R.id.color6, R.id.color7, R.id.color8, R.id.color9};
    private static final int[] CELLS = {R.id.action1, R.id.action2, R.id.action3, R.id.action4, R.id.action5,
            R.id.action6, R.id.action7, R.id.action8, R.id.action9};

    /** Level 1: every one of the 30 prompts has exactly one tile whose word is not its colour; 12 misses then 18 hits win. */
    @Test
    public void level1OddTileScoresAndEighteenWinOnTheLastPrompt() {
        ArcadeLevelActivity a = Play.open(ArcadeLevelActivity.class);
        Set<String> prompts = new HashSet<>();
        play(a, 12, 18, 18, right -> {
            StringBuilder prompt = new StringBuilder();
            for (int i = 0; i < 4; i++) {
                // Each prompt is keyed by the four texts and background colours; Set.add returns
                // false for a repeat, so all 30 prompts must differ.
                prompt.append(Play.text(a, TILES[i])).append(((ColorDrawable) a.findViewById(TILES[i]).getBackground()).getColor());
            }
            assertTrue("prompt shown twice: " + prompt, prompts.add(prompt.toString()));
            level1Tile(a, right).performClick();
        });
        end(a, false);
    }

    /** Level 2: the colour shown three times scores; 18 misses then 10 hits win on the last of 28 rounds, with no retry or later score. */
    @Test
    public void level2TripleColourScoresAndWinOnTheLastRoundOpensOnlyTheWin() {
        ArcadeLevel2Activity a = Play.open(ArcadeLevel2Activity.class);
        play(a, 18, 10, 10, right -> level2Tile(a, right).performClick());
        // One extra right tap after the 28th round must leave the score at 10/10, so input after
        // the end must not count.
        level2Tile(a, true).performClick();
        assertEquals("10/10", Play.text(a, R.id.scoretxt));
        assertNotEquals(5, end(a, false));
    }

    /** Level 3: swipe up for a smaller first number, down for a larger; 30 wrong then 30 right win on the 60th value only. */
    @Test
    public void level3SwipeDirectionScoresAndWinOnTheLastValueOpensOnlyTheWin() {
        ArcadeLevel3Activity a = Play.open(ArcadeLevel3Activity.class);
        String[] last = {null};
        play(a, 30, 30, 30, right -> {
            // From the second value on, the new first number must equal the previous second
            // number, so the values slide along by one.
            if (last[0] != null) {
                assertEquals(last[0], Play.text(a, R.id.num1));
            }
            last[0] = Play.text(a, R.id.num2);
            // right == smaller swipes up when the first number is smaller for a right answer and
            // flips the direction for a wrong one.
            swipe(a, right == level3Smaller(a));
        });
        assertNotEquals(5, end(a, false));
    }

    /** Level 4: the one sign making num1 ? num2 = num3 scores; 10 misses then 20 hits win. */
    @Test
    public void level4RightSignScoresAndTwentyWin() {
        ArcadeLevel4Activity a = Play.open(ArcadeLevel4Activity.class);
        play(a, 10, 20, 20, right -> level4Sign(a, right).performClick());
        assertNotEquals(5, end(a, false));
    }

    /** Levels 1-4: answering every round wrong ends with a retry of that level, score unchanged; a later tap is ignored. */
    @Test
    public void runningOutOfRoundsOffersRetryOfThatLevel() {
        ArcadeLevelActivity a1 = Play.open(ArcadeLevelActivity.class);
        play(a1, 30, 0, 18, right -> level1Tile(a1, false).performClick());
        a1.findViewById(R.id.color1).performClick();
        assertEquals(1, end(a1, true));
        ArcadeLevel2Activity a2 = Play.open(ArcadeLevel2Activity.class);
        play(a2, 28, 0, 10, right -> level2Tile(a2, false).performClick());
        a2.findViewById(R.id.color1).performClick();
        assertEquals(2, end(a2, true));
        ArcadeLevel3Activity a3 = Play.open(ArcadeLevel3Activity.class);
        play(a3, 60, 0, 30, right -> swipe(a3, !level3Smaller(a3)));
        swipe(a3, true);
        assertEquals(3, end(a3, true));
        ArcadeLevel4Activity a4 = Play.open(ArcadeLevel4Activity.class);
        play(a4, 30, 0, 20, right -> level4Sign(a4, false).performClick());
        a4.findViewById(R.id.action1).performClick();
        assertEquals(4, end(a4, true));
    }

    /** Levels 1-4: the countdown (60, 30, 60, 60 s) ends and closes the level with a retry of it, not a second earlier. */
    @Test
    public void runningOutOfTimeOffersRetryOfThatLevel() {
        List<Class<? extends Activity>> levels = Arrays.asList(ArcadeLevelActivity.class,
                ArcadeLevel2Activity.class, ArcadeLevel3Activity.class, ArcadeLevel4Activity.class);
        int[] seconds = {60, 30, 60, 60};
        for (int i = 0; i < 4; i++) {
            Activity a = Play.open(levels.get(i));
            // Idling one second short of the limit must start nothing, and the final second must
            // finish the activity; for level 2 that is 29000 ms, then 1000 ms more.
            Play.idle(seconds[i] * 1000L - 1000);
            assertNull(Play.next(a));
            Play.idle(1000);
            assertTrue(a.isFinishing());
            assertEquals(i + 1, end(a, true));
        }
    }

    /** Level 5: taps during the reveal and outside the shape are ignored; the revealed order wins five rounds. */
    @Test
    public void level5RevealedOrderScoresAndFiveWin() {
        ArcadeLevel5Activity a = openLevel5();
        for (int round = 1; round <= 5; round++) {
            // These taps come before any reveal is observed and must neither score nor end the
            // round.
            for (int id : CELLS) {
                a.findViewById(id).performClick();
            }
            List<ImageView> order = reveal(a);
            assertTrue(order.size() >= 3);
            // Cells outside the revealed shape are tapped before the right order and must change
            // nothing.
            for (int id : CELLS) {
                if (!order.contains(a.findViewById(id))) {
                    a.findViewById(id).performClick();
                }
            }
            tapInOrder(a, order);
            assertEquals(round + "/5", Play.text(a, R.id.scoretxt));
        }
        assertEquals(5, end(a, false));
    }

    /** Level 5: a shape cell tapped out of order gives up that round only, even with taps during the fade or after the end. */
    @Test
    public void level5OutOfOrderCellGivesUpTheRound() {
        ArcadeLevel5Activity a = openLevel5();
        // Tapping the second revealed cell first gives up round one; the taps on every cell that
        // follow land during the fade and must neither score nor end the level.
        reveal(a).get(1).performClick();
        for (int id : CELLS) {
            a.findViewById(id).performClick();
        }
        assertNull(Play.next(a));
        assertEquals(Play.string(R.string.zero), Play.text(a, R.id.scoretxt));
        for (int round = 1; round <= 4; round++) {
            tapInOrder(a, reveal(a));
            assertEquals(round + "/5", Play.text(a, R.id.scoretxt));
        }
        for (int id : CELLS) {
            a.findViewById(id).performClick();
        }
        assertEquals(5, end(a, true));
    }

    /**
     * Answer i is wrong for i < misses and right after, so the expected score is max(0, i + 1 -
     * misses); with misses 12 and target 18, the label must read the zero string until answer i =
     * 12 makes it 1/18.
     */
    private static void play(Activity a, int misses, int hits, int target, Consumer<Boolean> answer) {
        for (int i = 0; i < misses + hits; i++) {
            assertNull("ended before answer " + i, Play.next(a));
            answer.accept(i >= misses);
            int score = Math.max(0, i + 1 - misses);
            assertEquals(score == 0 ? Play.string(R.string.zero) : score + "/" + target, Play.text(a, R.id.scoretxt));
        }
    }

    private static int end(Activity a, boolean retry) {
        Intent end = Play.next(a);
        assertEquals(ArcadeEndActivity.class.getName(), end.getComponent().getClassName());
        // Defaulting to !retry makes a missing extra fail the check whichever way retry is set.
        assertEquals(retry, end.getBooleanExtra(Play.string(R.string.try_again), !retry));
        assertNull(Play.next(a));
        // Idling 61 s, longer than the 60 s countdowns, checks that no timer or delayed step
        // starts a second screen.
        Play.idle(61_000);
        assertNull(Play.next(a));
        // Returns the level the end screen is given, 1 when the extra is absent.
        return end.getIntExtra(Play.string(R.string.arcade_level), 1);
    }

    private static View level1Tile(Activity a, boolean right) {
        List<View> odd = new ArrayList<>(), even = new ArrayList<>();
        for (int i = 0; i < 4; i++) {
            View tile = a.findViewById(TILES[i]);
            int color = ((ColorDrawable) tile.getBackground()).getColor();
            boolean same = false;
            for (int c = 0; c < NAMES.length; c++) {
                // A tile is even when its text equals some colour word and its background equals
                // the colour at the same index; a word shown on any other colour makes it odd.
                same |= Play.text(a, TILES[i]).equals(Play.string(NAMES[c])) && color == a.getColor(COLORS[c]);
            }
            (same ? even : odd).add(tile);
        }
        assertEquals(1, odd.size());
        return (right ? odd : even).get(0);
    }

    private static View level2Tile(Activity a, boolean right) {
        Map<Integer, List<View>> byColor = new HashMap<>();
        for (int id : TILES) {
            View tile = a.findViewById(id);
            byColor.computeIfAbsent(((ColorDrawable) tile.getBackground()).getColor(), k -> new ArrayList<>()).add(tile);
        }
        List<Integer> counts = new ArrayList<>();
        View pick = null;
        for (List<View> same : byColor.values()) {
            counts.add(same.size());
            // right picks from the group of three, wrong from a group of two, the last one met in
            // map order; the sorted counts 2, 2, 2, 3 cover all nine tiles.
            if ((same.size() == 3) == right) {
                pick = same.get(0);
            }
        }
        counts.sort(null);
        assertEquals(Arrays.asList(2, 2, 2, 3), counts);
        return pick;
    }

    private static boolean level3Smaller(Activity a) {
        int first = Integer.parseInt(Play.text(a, R.id.num1));
        int second = Integer.parseInt(Play.text(a, R.id.num2));
        assertNotEquals(first, second);
        return first < second;
    }

    private static void swipe(Activity a, boolean up) {
        long t = SystemClock.uptimeMillis();
        // An upward swipe runs from y 400 to 100, since screen y grows downward, with a midpoint
        // move and 10 ms between events, dispatched through the activity's touch handling.
        float from = up ? 400 : 100, to = up ? 100 : 400;
        a.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, from, 0));
        a.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 100, (from + to) / 2, 0));
        a.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 100, to, 0));
    }

    private static View level4Sign(Activity a, boolean right) {
        int x = Integer.parseInt(Play.text(a, R.id.num1));
        int y = Integer.parseInt(Play.text(a, R.id.num2));
        int z = Integer.parseInt(Play.text(a, R.id.num3));
        List<View> fit = new ArrayList<>(), miss = new ArrayList<>();
        for (int id : new int[] {R.id.action1, R.id.action2, R.id.action3, R.id.action4}) {
            String sign = Play.text(a, id);
            // Division is checked as x == y * z so integer truncation cannot count a sign: 7 / 2
            // truncates to 3, but 2 * 3 is 6, not 7.
            boolean ok = sign.equals("+") ? x + y == z : sign.equals("-") ? x - y == z
                    : sign.equals("x") ? x * y == z : sign.equals("/") && x == y * z;
            (ok ? fit : miss).add(a.findViewById(id));
        }
        // Exactly one sign must fit, so any sign in miss gives a different total.
        assertEquals(x + "?" + y + "=" + z, 1, fit.size());
        return (right ? fit : miss).get(0);
    }

    private static ArcadeLevel5Activity openLevel5() {
        // Pauses Robolectric's choreographer before the level opens; reveal then samples the grid
        // while the clock is idled in 20 ms steps.
        ShadowChoreographer.setPaused(true);
        return Play.open(ArcadeLevel5Activity.class);
    }

    private static List<ImageView> shown(Activity a) {
        List<ImageView> shown = new ArrayList<>();
        for (int id : CELLS) {
            ImageView cell = a.findViewById(id);
            if (cell.getDrawable() != null) {
                shown.add(cell);
            }
        }
        return shown;
    }

    private static List<ImageView> reveal(Activity a) {
        List<ImageView> order = new ArrayList<>(), before = new ArrayList<>();
        // quiet counts polls since the last new cell, so the loop stops once about 50 polls, one
        // second of idling, pass with no new cell.
        for (int quiet = 0; quiet < 50; quiet++) {
            List<ImageView> now = shown(a);
            // If a cell seen at the last poll has gone, the collected order is dropped and rebuilt
            // from the cells shown now.
            if (!now.containsAll(before)) {
                order.clear();
            }
            // New cells are appended in the order they first appear: cells 3, 7 and 5 lit one
            // after another give [3, 7, 5].
            for (ImageView cell : now) {
                if (!order.contains(cell)) {
                    order.add(cell);
                    quiet = 0;
                }
            }
            before = now;
            Play.idle(20);
        }
        return order;
    }

    private static void tapInOrder(Activity a, List<ImageView> order) {
        for (int i = 0; i < order.size(); i++) {
            assertNull(Play.next(a));
            // Waits 400 ms between taps but not before the first, and checks before each tap that
            // the level has not already ended.
            if (i > 0) {
                Play.idle(400);
            }
            order.get(i).performClick();
        }
    }
}
