/*
 * Checks the level end screen: how the saved score picks the character's result text, where the
 * arrow leads and what going on saves. Each case clears the preferences and stores character,
 * score and total before opening the screen with a level extra, so no case leaks into the next.
 * Result texts are found by building their resource names from the character and score band, e.g.
 * ellen_talkingabout_score_4.
 */
package com.velderex.dreamcrushers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LevelEndTest {

    private static final String[] WHO = {"chris", "ellen", "andy", "maria"};
    /**
     * Where the arrow leads: the map, the arcade intro of the same level, or the level 7 intro.
     */
    private static final int MAP = 0, ARCADE = 1, INTRO = 2;
    /**
     * Rows are level, score, text name suffix and way; scores sit on band edges, e.g. level 1
     * score 5 goes to the arcade and 6 to the map, while level 5 from 11 up leads to level 7's
     * intro.
     */
    private static final Object[][] BANDS = {
            {1, 5, "sibling_score_3_5", ARCADE}, {1, 6, "sibling_score_6_9", MAP},
            {1, 9, "sibling_score_6_9", MAP}, {1, 10, "sibling_score_10_12", MAP},
            {2, 2, "neighbour_score_1_2", ARCADE}, {2, 3, "neighbour_score_3_4", MAP},
            {3, 1, "talkingabout_score_1", ARCADE}, {3, 2, "talkingabout_score_4", MAP},
            {4, 8, "school_score_6_8", ARCADE}, {4, 9, "school_score_9_14", MAP},
            {5, 10, "locker_score_5_10", ARCADE}, {5, 11, "locker_score_11_15", INTRO},
            {5, 15, "locker_score_11_15", INTRO}, {5, 16, "locker_score_16_20", INTRO}};

    private static int pref(int key) {
        // The default -1 tells an unset key apart from a stored 0.
        return Play.prefs().getInt(Play.string(key), -1);
    }

    private static LevelEndActivity end(int level, int character, int score, int total) {
        // Clearing first keeps values from an earlier case from carrying over.
        Play.prefs().edit().clear().putInt(Play.string(R.string.chars), character)
                .putInt(Play.string(R.string.score), score).putInt(Play.string(R.string.total_score), total).commit();
        return Play.open(LevelEndActivity.class, R.string.level, level);
    }

    /** Job 6: after the park Ellen's result shows, and the label banks it, unlocks level 4 and opens the map. */
    @Test
    public void parkResultShowsAndLeadsToTheMap() {
        // Level 3, character 2 shown as Ellen, score 4, total 10.
        LevelEndActivity end = end(3, 2, 4, 10);
        assertEquals("4", Play.text(end, R.id.score_num));
        assertEquals(Play.string(R.string.ellen_talkingabout_score_4), Play.text(end, R.id.score_txt));
        assertEquals(Play.string(R.string.letcarryon), Play.text(end, R.id.arrowtxt));
        Play.release(end.findViewById(R.id.arrowtxt));
        assertEquals(GameMapActivity.class.getName(), Play.next(end).getComponent().getClassName());
        assertTrue(Play.prefs().getBoolean(Play.string(R.string.level4status), false));
        // 4 + 10: the score is added to the total once and then reset to 0.
        assertEquals(14, pref(R.string.total_score));
        assertEquals(0, pref(R.string.score));
    }

    /** Each level's score bands pick the character's text, the arrow's words and the next screen. */
    @Test
    public void scoreBandsPickTextAndWayOn() {
        for (Object[] band : BANDS) {
            int level = (Integer) band[0], score = (Integer) band[1], way = (Integer) band[3];
            for (int character = 1; character <= 4; character++) {
                String at = "level " + level + " score " + score + " character " + character;
                LevelEndActivity end = end(level, character, score, 0);
                // e.g. character 4 on the first row builds maria_sibling_score_3_5.
                String name = WHO[character - 1] + "_" + band[2];
                // getIdentifier gives 0 for an unknown name and getString(0) throws, so a misnamed
                // text fails here.
                assertEquals(at, Play.string(end.getResources().getIdentifier(name, "string", end.getPackageName())),
                        Play.text(end, R.id.score_txt));
                assertEquals(at, Play.string(way == ARCADE ? R.string.tothearcade : R.string.letcarryon),
                        Play.text(end, R.id.arrowtxt));
                assertEquals(at, String.valueOf(score), Play.text(end, R.id.score_num));
                end.findViewById(R.id.arrowimg).performClick();
                Intent next = Play.next(end);
                Class<?> screen = way == MAP ? GameMapActivity.class
                        : way == ARCADE ? ArcadeIntroActivity.class : LevelIntroActivity.class;
                assertEquals(at, screen.getName(), next.getComponent().getClassName());
                if (way == ARCADE) {
                    // The arcade intro gets the level just played so it can start that arcade
                    // level.
                    assertEquals(at, level, next.getIntExtra(Play.string(R.string.arcade_level), 0));
                } else if (way == INTRO) {
                    assertEquals(at, 7, next.getIntExtra(Play.string(R.string.level), 0));
                }
            }
        }
    }

    /** Going on, even by a double tap, unlocks only the next level (none after 5), banks the score once and clears it. */
    @Test
    public void goingOnUnlocksNextLevelAndBanksTheScore() {
        int[] status = {R.string.level2status, R.string.level3status, R.string.level4status, R.string.level5status};
        for (int level = 1; level <= 5; level++) {
            // Score 20 and total 7 make the banked total 27 on every level.
            LevelEndActivity end = end(level, 4, 20, 7);
            end.findViewById(R.id.arrowimg).performClick();
            // A second tap must neither start a second screen nor bank the score again.
            end.findViewById(R.id.arrowimg).performClick();
            // The first started intent is dropped; a second one would mean the double tap went
            // through twice.
            Play.next(end);
            assertNull("level " + level, Play.next(end));
            for (int i = 0; i < status.length; i++) {
                // Only status[level - 1], the key for the following level, may be true; for level
                // 5 the index would be 4, past the last entry, so none is set.
                assertEquals("level " + level, i == level - 1, Play.prefs().getBoolean(Play.string(status[i]), false));
            }
            assertEquals("level " + level, 27, pref(R.string.total_score));
            assertEquals("level " + level, 0, pref(R.string.score));
        }
    }
}
