package com.velderex.dreamcrushers;

import android.app.Application;

import com.squareup.picasso.PicassoProvider;

import org.robolectric.Robolectric;

/**
 * The host's part: Robolectric does not create the manifest's providers, so this creates
 * Picasso's, as Android would before the first screen.
 */
public class TestApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        // The provider is given this authority here, the app's package followed by Picasso's
        // package.
        Robolectric.setupContentProvider(PicassoProvider.class,
                "com.velderex.dreamcrushers.com.squareup.picasso");
    }
}
