/*
 * Drives the arcade intro and end screens under Robolectric and checks which screen each button
 * starts. Each screen is opened by Play.open, which puts the given key id and value pairs into the
 * starting intent. The started intent is then read back with Play.next, so every check follows
 * exactly one click. Happiness is read from the shared preferences after the end screen has
 * opened.
 */
package com.velderex.dreamcrushers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ArcadeScreensTest {

    /**
     * Level screens by number: the index is the level minus one, so level 3 maps to
     * ArcadeLevel3Activity.
     */
    private static final Class<?>[] LEVELS = {ArcadeLevelActivity.class, ArcadeLevel2Activity.class,
            ArcadeLevel3Activity.class, ArcadeLevel4Activity.class, ArcadeLevel5Activity.class};

    /**
     * Class name of the screen that the click started; Play.next gives null when nothing started,
     * so this would throw, which is why the unknown-level test calls Play.next directly.
     */
    private static String opened(Activity screen) {
        return Play.next(screen).getComponent().getClassName();
    }

    /** The arcade intro shows each level's help and starts that level. */
    @Test
    public void introShowsEachLevelsHelpAndStartsIt() {
        // helps[level - 1] pairs each level with its help text, e.g. level 2 expects level_2_help.
        int[] helps = {R.string.level_1_help, R.string.level_2_help, R.string.level_3_help,
                R.string.level_4_help, R.string.level_5_help};
        for (int level = 1; level <= 5; level++) {
            Activity intro = Play.open(ArcadeIntroActivity.class, R.string.arcade_level, level);
            assertEquals(Play.string(helps[level - 1]), Play.text(intro, R.id.level_help));
            intro.findViewById(R.id.startbtn).performClick();
            assertEquals(LEVELS[level - 1].getName(), opened(intro));
        }
    }

    /** An arcade level outside 1 to 5 starts nothing. */
    @Test
    public void introOfAnUnknownLevelStartsNothing() {
        // 6 is one past the last level, the first value outside 1 to 5.
        Activity intro = Play.open(ArcadeIntroActivity.class, R.string.arcade_level, 6);
        intro.findViewById(R.id.startbtn).performClick();
        assertNull(Play.next(intro));
    }

    /** After running out, the end screen retries the failed level and keeps happiness. */
    @Test
    public void endRetriesTheFailedLevel() {
        for (int level = 1; level <= 5; level++) {
            // true under try_again marks a run that ended by time, so the end screen offers the
            // failed level again.
            Activity end = Play.open(ArcadeEndActivity.class, R.string.try_again, true, R.string.arcade_level, level);
            assertEquals(Play.string(R.string.arcade_time_up), Play.text(end, R.id.level_help));
            assertEquals(View.VISIBLE, end.findViewById(R.id.starttxt).getVisibility());
            end.findViewById(R.id.startbtn).performClick();
            assertEquals(LEVELS[level - 1].getName(), opened(end));
        }
        // -1 is the read default, so this holds only when none of the five retries stored a
        // happiness value.
        assertEquals(-1, Play.prefs().getInt(Play.string(R.string.prefs_hapiness), -1));
    }

    /** After a win, happiness is 7 and the arrow leads to the map, or to level 7 after arcade 5. */
    @Test
    public void endCarriesOnToTheMapOrLevelSeven() {
        // No level extra here, so the arrow takes the map case.
        Activity end = Play.open(ArcadeEndActivity.class, R.string.try_again, false);
        assertEquals(7, Play.prefs().getInt(Play.string(R.string.prefs_hapiness), 0));
        assertEquals(Play.string(R.string.arcade_carry_on), Play.text(end, R.id.level_help));
        assertEquals(View.GONE, end.findViewById(R.id.starttxt).getVisibility());
        ImageView arrow = end.findViewById(R.id.startbtn);
        // Robolectric records which resource a drawable came from, so this proves the button now
        // shows the continue arrow.
        assertEquals(R.drawable.arcade_continue_arrow, shadowOf(arrow.getDrawable()).getCreatedFromResId());
        arrow.performClick();
        assertEquals(GameMapActivity.class.getName(), opened(end));

        // The same win after arcade level 5 leads to level 7 instead of the map.
        Activity afterFive = Play.open(ArcadeEndActivity.class, R.string.try_again, false, R.string.arcade_level, 5);
        afterFive.findViewById(R.id.startbtn).performClick();
        assertEquals(Level7Activity.class.getName(), opened(afterFive));
    }
}
