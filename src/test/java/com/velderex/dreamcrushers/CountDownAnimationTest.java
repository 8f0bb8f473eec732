/*
 * Checks CountDownAnimation's ticks on Robolectric's paused main looper. Play.idle moves time in
 * milliseconds, so each one-second tick boundary is tested to the millisecond, and the listener's
 * calls are counted in a one-element array that the lambda can change.
 */
package com.velderex.dreamcrushers;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.velderex.dreamcrushers.Arcade.CountDownAnimation;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CountDownAnimationTest {

    /** start() shows the start value, each second shows one less, and the listener runs once, at zero only. */
    @Test
    public void countsDownEachSecondAndEndsOnceAtZero() {
        TextView time = new TextView(Play.context());
        // An array, because a lambda cannot assign a captured local int.
        int[] ends = {0};
        CountDownAnimation countDown = new CountDownAnimation(time, 3);
        countDown.setCountDownListener(animation -> ends[0]++);
        countDown.start();
        for (int left = 3; left > 0; left--) {
            assertEquals(String.valueOf(left), time.getText().toString());
            // 999 ms is one short of a tick, so the number must not change yet; the following
            // idle(1) crosses it, e.g. for start 3 the text goes 3, 2, 1, then 0 at 3000 ms.
            Play.idle(999);
            assertEquals(String.valueOf(left), time.getText().toString());
            assertEquals(0, ends[0]);
            Play.idle(1);
        }
        assertEquals("0", time.getText().toString());
        assertEquals(1, ends[0]);
        // Waiting well past zero proves the count stops at 0 and the listener is not called a
        // second time.
        Play.idle(5000);
        assertEquals("0", time.getText().toString());
        assertEquals(1, ends[0]);
    }

    /** cancel() freezes the shown count and the listener never runs afterwards. */
    @Test
    public void cancelStopsTheCountAndTheListener() {
        TextView time = new TextView(Play.context());
        int[] ends = {0};
        CountDownAnimation countDown = new CountDownAnimation(time, 2);
        countDown.setCountDownListener(animation -> ends[0]++);
        countDown.start();
        // After one second the start value 2 has dropped to 1.
        Play.idle(1000);
        assertEquals("1", time.getText().toString());
        countDown.cancel();
        Play.idle(5000);
        assertEquals("1", time.getText().toString());
        assertEquals(0, ends[0]);
    }
}
