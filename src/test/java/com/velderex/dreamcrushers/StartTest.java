/*
 * Starts the game from its launcher intent with character 2 saved and checks that the first screen
 * shows Ellen's first text. It then draws the window into a bitmap and writes it as a PNG under
 * target, which native graphics mode makes render real pixels.
 */
package com.velderex.dreamcrushers;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * Starts the game as this host runs it: the manifest's launcher intent opens its activity, and the
 * screen it shows is saved as target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest {

    @Test
    public void launcherOpensTheSavedCharactersIntro() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Saving character 2 before launch shows that the first intro reads the saved choice.
        context.getSharedPreferences(context.getString(R.string.prefs), Context.MODE_PRIVATE)
                .edit().putInt(context.getString(R.string.chars), 2).commit();
        // The package manager builds the launch intent, so the manifest's launcher entry is what
        // gets checked.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        assertEquals(CharIntro1Activity.class.getName(), launch.getComponent().getClassName());

        Activity activity = Robolectric.buildActivity(CharIntro1Activity.class, launch).setup().get();
        // Sleeping lets the other thread work and idling runs what it posted to the main thread;
        // 20 rounds give it about one second.
        for (int i = 0; i < 20; i++) { // Picasso decodes on its own thread
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        assertEquals(context.getString(R.string.ellen_bar_first),
                ((TextView) activity.findViewById(R.id.textView3)).getText().toString());

        View screen = activity.getWindow().getDecorView();
        // The bitmap takes the laid-out window's size; a zero width or height would make
        // createBitmap throw.
        Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new android.graphics.Canvas(picture));
        // FileOutputStream does not create directories, so target must already exist.
        try (FileOutputStream out = new FileOutputStream(new File("target", "start.png"))) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
