/*
 * Plays level 3, the park talk, for each character: the other person's line, a continue, one of
 * four actions, the reply, and the way on to the level end. park() seeds the character and
 * happiness, opens the screen and waits 2 s for the first line, and choose() waits 1 s on each
 * side of the click so the screen's delayed steps run on the looper. Score and happiness are read
 * from preferences after each choice.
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
public class ParkTest {

    private static final String[] WHO = {"chris", "ellen", "andy", "maria"};
    /**
     * Score integers indexed by character, then action, e.g. SCORES[1][1] is Ellen's second
     * action.
     */
    private static final int[][] SCORES = {
            {R.integer.chris_talkingabout_score_1, R.integer.chris_talkingabout_score_2,
                    R.integer.chris_talkingabout_score_3, R.integer.chris_talkingabout_score_4},
            {R.integer.ellen_talkingabout_score_1, R.integer.ellen_talkingabout_score_2,
                    R.integer.ellen_talkingabout_score_3, R.integer.ellen_talkingabout_score_4},
            {R.integer.andy_talkingabout_score_1, R.integer.andy_talkingabout_score_2,
                    R.integer.andy_talkingabout_score_3, R.integer.andy_talkingabout_score_4},
            {R.integer.maria_talkingabout_score_1, R.integer.maria_talkingabout_score_2,
                    R.integer.maria_talkingabout_score_3, R.integer.maria_talkingabout_score_4}};
    private static final int[] ACTIONS = {R.id.action1, R.id.action2, R.id.action3, R.id.action4};

    /**
     * Resolves a string resource by a name built from the character and step.
     */
    private static String text(String name) {
        return Play.string(Play.context().getResources().getIdentifier(name, "string", Play.context().getPackageName()));
    }

    private static int happiness() {
        // 4 is the read default, the middle of the 1 to 7 range and the start value most cases
        // store.
        return Play.prefs().getInt(Play.string(R.string.prefs_hapiness), 4);
    }

    private static Level3Activity park(int character, int happiness) {
        // Clearing keeps an earlier run's score out of this one.
        Play.prefs().edit().clear().putInt(Play.string(R.string.chars), character)
                .putInt(Play.string(R.string.prefs_hapiness), happiness).commit();
        Level3Activity park = Play.open(Level3Activity.class);
        Play.idle(2000);
        return park;
    }

    private static void choose(Level3Activity park, int action) {
        Play.idle(1000);
        park.findViewById(ACTIONS[action]).performClick();
        Play.idle(1000);
    }

    /** Job 4: the other's line, the label's continue, a reply, then one level end of level 3 for a double tap. */
    @Test
    public void answeringTheNeighbourEndsLevelThree() {
        Level3Activity park = park(2, 4);
        assertEquals(View.VISIBLE, park.findViewById(R.id.otherbubbletxt).getVisibility());
        assertEquals(Play.string(R.string.ellen_talkingabout_other_1), Play.text(park, R.id.otherbubbletxt));
        // Continuing through the label, not only through the button.
        Play.release(park.findViewById(R.id.continuetv2));
        Play.idle(1000);
        for (int action : ACTIONS) {
            assertEquals(View.VISIBLE, park.findViewById(action).getVisibility());
        }
        choose(park, 1);
        assertEquals(View.VISIBLE, park.findViewById(R.id.bubbletxt).getVisibility());
        assertEquals(Play.string(R.string.ellen_talkingabout_ans_2), Play.text(park, R.id.bubbletxt));
        // Ellen's second action stores 4 and lifts happiness from 4 to 5.
        assertEquals(4, Play.prefs().getInt(Play.string(R.string.score), -1));
        assertEquals(5, happiness());
        // The reply waits for a continue, so no screen has started yet.
        assertNull(Play.next(park));
        park.findViewById(R.id.continuebtn2).performClick();
        // Tapped twice, yet only one level end starts, as the final assertNull checks.
        park.findViewById(R.id.continuebtn2).performClick();
        Intent end = Play.next(park);
        assertEquals(LevelEndActivity.class.getName(), end.getComponent().getClassName());
        assertEquals(3, end.getIntExtra(Play.string(R.string.level), 0));
        assertNull(Play.next(park));
    }

    /** Each character's choice stores its own score and reply; only the second raises happiness. */
    @Test
    public void everyChoiceScoresRepliesAndMovesHappiness() {
        for (int who = 0; who < 4; who++) {
            for (int action = 0; action < 4; action++) {
                Level3Activity park = park(who + 1, 4);
                assertEquals(text(WHO[who] + "_talkingabout_other_1"), Play.text(park, R.id.otherbubbletxt));
                // The button continues here and the label at the end, so both ways run for every
                // choice.
                park.findViewById(R.id.continuebtn2).performClick();
                choose(park, action);
                String at = WHO[who] + " choice " + (action + 1);
                assertEquals(at, park.getResources().getInteger(SCORES[who][action]),
                        Play.prefs().getInt(Play.string(R.string.score), -1));
                // Action 2 raises happiness by one and each other lowers it by one, so from 4 it
                // ends at 5 or 3.
                assertEquals(at, action == 1 ? 5 : 3, happiness());
                assertEquals(at, text(WHO[who] + "_talkingabout_ans_" + (action + 1)), Play.text(park, R.id.bubbletxt));
                Play.release(park.findViewById(R.id.continuetv2));
                assertEquals(at, LevelEndActivity.class.getName(), Play.next(park).getComponent().getClassName());
            }
        }
    }

    /** Happiness stays within 1 to 7: raising at 7 and lowering at 1 change nothing. */
    @Test
    public void happinessStopsAtItsBounds() {
        // Character 1 at the upper bound 7 takes the raising action.
        Level3Activity park = park(1, 7);
        park.findViewById(R.id.continuebtn2).performClick();
        choose(park, 1);
        assertEquals(7, happiness());
        // Character 3 at the lower bound 1 takes a lowering action.
        park = park(3, 1);
        park.findViewById(R.id.continuebtn2).performClick();
        choose(park, 2);
        assertEquals(1, happiness());
    }
}
