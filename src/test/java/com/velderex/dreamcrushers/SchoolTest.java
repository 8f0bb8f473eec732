/*
 * Plays level 5, the school talk, through all of its steps for every character and checks each
 * shown line, the summed score, happiness and a single start of the level 4 end. walk() drives the
 * fixed order of other lines, replies and bubble picks, and the fields keep its position so
 * shows() can name the failing character and step. Line and score resources are found by names
 * built from the character, round and choice.
 */
package com.velderex.dreamcrushers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SchoolTest {

    private static final String[] WHO = {"chris", "ellen", "andy", "maria"};
    private static final int[] BUBBLES = {R.id.bubble1img, R.id.bubble2img, R.id.bubble3img, R.id.bubble4img};
    private static final int[] TEXTS = {R.id.bubble1txt, R.id.bubble2txt, R.id.bubble3txt, R.id.bubble4txt};

    /**
     * The fields below are set by walk() before each run and read by next(), pick() and shows(),
     * so those helpers need walk() to have started.
     */
    private Level5Activity school;
    private String who;
    private int step;
    private int presses;
    private boolean labelFirst;

    private static int id(String name, String type) {
        return Play.context().getResources().getIdentifier(name, type, Play.context().getPackageName());
    }

    private String line(String name) {
        return Play.string(id(who + "_school_" + name, "string"));
    }

    private void shows(int view, String name) {
        assertEquals(who + " step " + step, View.VISIBLE, school.findViewById(view).getVisibility());
        assertEquals(who + " step " + step, line(name), Play.text(school, view));
    }

    /**
     * Alternates between label and button presses; with labelFirst true they go label, button,
     * label, and with false the other way round.
     */
    private void next() {
        step++;
        // Reads as ((presses++ % 2) == 0) == labelFirst, so even presses match labelFirst.
        if (presses++ % 2 == 0 == labelFirst) {
            Play.release(school.findViewById(R.id.continuetv2));
        } else {
            school.findViewById(R.id.continuebtn2).performClick();
        }
        Play.idle(1000);
    }

    /**
     * Bubbles are numbered from 1, as on screen.
     */
    private void pick(int bubble) {
        step++;
        school.findViewById(BUBBLES[bubble - 1]).performClick();
        Play.idle(1000);
    }

    private void offers(int... bubbles) {
        for (int bubble : bubbles) {
            assertEquals(View.VISIBLE, school.findViewById(BUBBLES[bubble - 1]).getVisibility());
        }
    }

    /**
     * Returns the expected score for picks first and second, each bubble 2 or 3, and last, bubble
     * 1 to 4.
     */
    private int walk(int character, boolean labelFirst, int first, int second, int last) {
        Play.prefs().edit().clear().putInt(Play.string(R.string.chars), character).commit();
        who = WHO[character - 1];
        step = 1;
        presses = 0;
        this.labelFirst = labelFirst;
        school = Play.open(Level5Activity.class);
        Play.idle(2000);
        shows(R.id.otherbubbletxt, "other_1");
        next();
        offers(2, 3);
        shows(R.id.bubble2txt, "bubble_1_1");
        shows(R.id.bubble3txt, "bubble_1_2");
        pick(first);
        shows(R.id.otherbubbletxt, "other_2");
        next();
        offers(2, 3);
        shows(R.id.bubble2txt, "bubble_2_1");
        shows(R.id.bubble3txt, "bubble_2_2");
        pick(second);
        shows(R.id.otherbubbletxt, "other_3");
        next();
        shows(R.id.bubbletxt, "bubble_3_1");
        next();
        shows(R.id.otherbubbletxt, "other_4");
        next();
        shows(R.id.bubbletxt, "bubble_4_1");
        next();
        shows(R.id.otherbubbletxt, "other_5");
        next();
        offers(1, 2, 3, 4);
        for (int i = 0; i < 4; i++) {
            shows(TEXTS[i], "bubble_5_" + (i + 1));
        }
        // Nothing has started before the last pick.
        assertNull(Play.next(school));
        pick(last);
        // A second tap on the same bubble must neither add its score again nor start a second
        // screen.
        school.findViewById(BUBBLES[last - 1]).performClick();
        // Rounds 1 and 2 offer bubbles 2 and 3, so their choice is the bubble minus 1, while round
        // 3 numbers its choices 1 to 4 directly; e.g. picks 2, 3, 4 read score_1_1, score_2_2 and
        // score_3_4.
        return score(1, first - 1) + score(2, second - 1) + score(3, last);
    }

    private int score(int round, int choice) {
        return school.getResources().getInteger(id(who + "_school_score_" + round + "_" + choice, "integer"));
    }

    private void endsLevelFour() {
        Intent end = Play.next(school);
        assertEquals(LevelEndActivity.class.getName(), end.getComponent().getClassName());
        assertEquals(4, end.getIntExtra(Play.string(R.string.level), 0));
        // A second level end here would mean the double tap started two.
        assertNull(Play.next(school));
    }

    /** Job 5: Andy's eight steps show his lines, sum his three picks and end level 4. */
    @Test
    public void talkWithFranEndsLevelFourWithTheSummedScore() {
        int expected = walk(3, true, 2, 3, 4);
        // Andy's picks 2, 3 and 4 sum to 12 by his score integers.
        assertEquals(12, expected);
        assertEquals(expected, Play.prefs().getInt(Play.string(R.string.score), -1));
        endsLevelFour();
    }

    /** Every pick of every character adds its integer once, even when the last is tapped twice, and moves happiness. */
    @Test
    public void everyPickAddsItsScoreAndMovesHappiness() {
        int[][] picks = {{2, 2, 2}, {3, 3, 3}, {2, 3, 1}, {3, 2, 4}};
        for (int character = 1; character <= 4; character++) {
            for (int[] p : picks) {
                // The last pick's parity decides whether presses start with the label, so both
                // orders are played.
                int expected = walk(character, p[2] % 2 == 0, p[0], p[1], p[2]);
                assertEquals(who, expected, Play.prefs().getInt(Play.string(R.string.score), -1));
                // Each pick moves happiness from 4 by the sign of its score minus 3, e.g. scores
                // 5, 3 and 1 give 4 + 1 + 0 - 1 = 4.
                int happiness = 4 + Integer.signum(score(1, p[0] - 1) - 3) + Integer.signum(score(2, p[1] - 1) - 3)
                        + Integer.signum(score(3, p[2]) - 3);
                assertEquals(who + " " + p[2], happiness, Play.prefs().getInt(Play.string(R.string.prefs_hapiness), 4));
                endsLevelFour();
            }
        }
    }
}
