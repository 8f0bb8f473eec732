/*
 * Checks the character intro screens, the map, the level 7 intro and the back-press rule for
 * leaving. The character number saved in preferences picks the avatar, text and bar images; with
 * none saved the intros show Chris. Each screen is opened directly and only its started intent is
 * checked, so one screen's check does not depend on the one before it.
 */
package com.velderex.dreamcrushers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.MotionEvent;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class IntroTest {

    /**
     * Compares the started intent's target class; a null intent throws instead of failing.
     */
    private static void assertOpens(Class<?> screen, Intent intent) {
        assertEquals(screen.getName(), intent.getComponent().getClassName());
    }

    /**
     * Images are compared by the resource they were created from, not by their pixels.
     */
    private static void assertShows(Activity intro, int avatar, int text, int bar) {
        assertEquals(Play.string(text), Play.text(intro, R.id.textView3));
        assertEquals(avatar, shadowOf(((ImageView) intro.findViewById(R.id.char_avatar)).getDrawable()).getCreatedFromResId());
        assertEquals(bar, shadowOf(((ImageView) intro.findViewById(R.id.char_bar)).getDrawable()).getCreatedFromResId());
    }

    /** Intro 1, 2 and 3 show the default character and go on by button, up to the map. */
    @Test
    public void introsShowTheDefaultCharacterAndContinueByButton() {
        Activity first = Play.open(CharIntro1Activity.class);
        // Across the three intros the bar image steps through 1, 4 and 7.
        assertShows(first, R.drawable.chris, R.string.chris_bar_first, R.drawable.chris_bar_1);
        first.findViewById(R.id.continuebtn).performClick();
        Intent second = Play.next(first);
        assertOpens(CharIntro2Activity.class, second);
        // The first intro passes character 1 on under the chars key; the default 0 makes a missing
        // extra fail.
        assertEquals(1, second.getIntExtra(Play.string(R.string.chars), 0));

        Activity intro2 = Play.open(CharIntro2Activity.class);
        assertShows(intro2, R.drawable.chris, R.string.chris_bar_second, R.drawable.chris_bar_4);
        intro2.findViewById(R.id.continuebtn).performClick();
        assertOpens(CharIntro3Activity.class, Play.next(intro2));

        Activity intro3 = Play.open(CharIntro3Activity.class);
        assertShows(intro3, R.drawable.chris, R.string.chris_bar_third, R.drawable.chris_bar_7);
        intro3.findViewById(R.id.continuebtn).performClick();
        assertOpens(GameMapActivity.class, Play.next(intro3));
    }

    /** The saved character's texts and bars, and the label goes on only when released. */
    @Test
    public void introsShowTheSavedCharacterAndContinueByLabel() {
        // 4 is the saved character, shown as Maria; commit writes before the screens open.
        Play.prefs().edit().putInt(Play.string(R.string.chars), 4).commit();
        Class<?>[] screens = {CharIntro1Activity.class, CharIntro2Activity.class, CharIntro3Activity.class};
        Class<?>[] nexts = {CharIntro2Activity.class, CharIntro3Activity.class, GameMapActivity.class};
        int[] texts = {R.string.maria_bar_first, R.string.maria_bar_second, R.string.maria_bar_third};
        int[] bars = {R.drawable.maria_bar_1, R.drawable.maria_bar_4, R.drawable.maria_bar_7};
        for (int i = 0; i < screens.length; i++) {
            Activity intro = Play.open(screens[i].asSubclass(Activity.class));
            assertShows(intro, R.drawable.maria, texts[i], bars[i]);
            ImageView button = intro.findViewById(R.id.continuebtn);
            // Only the press half of a touch: the button looks pressed through the label, but
            // nothing starts yet.
            intro.findViewById(R.id.continuetv).dispatchTouchEvent(
                    MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
            assertTrue(button.isPressed());
            assertNull(Play.next(intro));
            // Play.release sends a new down and up, and the lift is what starts the next screen.
            Play.release(intro.findViewById(R.id.continuetv));
            assertFalse(button.isPressed());
            assertOpens(nexts[i], Play.next(intro));
        }
    }

    /** The map opens the park and the school. */
    @Test
    public void mapOpensTheParkAndTheSchool() {
        Activity map = Play.open(GameMapActivity.class);
        assertEquals(Play.string(R.string.park), Play.text(map, R.id.park));
        map.findViewById(R.id.park).performClick();
        assertOpens(Level3Activity.class, Play.next(map));
        map.findViewById(R.id.school).performClick();
        assertOpens(Level5Activity.class, Play.next(map));
    }

    /** The intro of level 7 shows its text and opens Level7Activity. */
    @Test
    public void levelIntroSevenOpensLevelSeven() {
        // The level extra 7 selects the level 7 intro text.
        Activity intro = Play.open(LevelIntroActivity.class, R.string.level, 7);
        assertEquals(Play.string(R.string.level_7_intro), Play.text(intro, R.id.level_help));
        intro.findViewById(R.id.startbtn).performClick();
        assertOpens(Level7Activity.class, Play.next(intro));
        // Level 7 stays open after setup rather than finishing itself at once.
        assertFalse(Play.open(Level7Activity.class).isFinishing());
    }

    /** One back press toasts, a second within 2 s leaves, and after 2 s one press only toasts. */
    @Test
    public void backPressTwiceWithinTwoSecondsLeaves() {
        Activity screen = Play.open(LevelEndActivity.class, R.string.level, 3);
        screen.onBackPressed();
        // A first press only warns with the exit toast.
        assertEquals(Play.string(R.string.exit), ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());
        // Past the 2 s window the next press counts as a first press again and shows a second
        // toast.
        Play.idle(2000);
        screen.onBackPressed();
        assertFalse(screen.isFinishing());
        assertEquals(2, ShadowToast.shownToastCount());
        // No time passes before this press, so it falls within 2 s and finishes the screen.
        screen.onBackPressed();
        assertTrue(screen.isFinishing());
    }
}
