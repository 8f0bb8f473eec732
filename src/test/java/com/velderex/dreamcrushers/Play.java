package com.velderex.dreamcrushers;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/** What a player does in the tests: saved preferences, screens, touches and waiting. */
final class Play {

    private Play() {
    }

    static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    static String string(int id) {
        return context().getString(id);
    }

    static SharedPreferences prefs() {
        // Every test reads and writes the one file named by R.string.prefs.
        return context().getSharedPreferences(string(R.string.prefs), Context.MODE_PRIVATE);
    }

    /** Opens a screen as its caller does, with the intent's extras given as key id, value pairs. */
    static <T extends Activity> T open(Class<T> screen, Object... extras) {
        Intent intent = new Intent(context(), screen);
        // Extras come in key and value pairs; an odd count throws, keys are string ids, and a
        // value must be Boolean or Integer.
        for (int i = 0; i < extras.length; i += 2) {
            String key = string((Integer) extras[i]);
            if (extras[i + 1] instanceof Boolean) {
                intent.putExtra(key, (Boolean) extras[i + 1]);
            } else {
                intent.putExtra(key, (Integer) extras[i + 1]);
            }
        }
        // setup() takes the screen through create, start and resume and makes it visible, so its
        // views and listeners exist.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** The next screen the activity started, or null. */
    static Intent next(Activity activity) {
        // getNextStartedActivity removes the intent it returns, so each start is seen once.
        return shadowOf(activity).getNextStartedActivity();
    }

    static void idle(long millis) {
        // Moves the main looper's clock on and runs the tasks that fall due in that time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** A finger put on the view and lifted. */
    static void release(View view) {
        // Down then up at (1, 1) with one down time, so a touch listener sees a complete press and
        // release.
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 1, 1, 0));
    }
}
