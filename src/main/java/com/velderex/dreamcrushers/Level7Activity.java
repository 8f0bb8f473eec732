/*
 * Opens level 7's layout in the saved language and keeps it full-screen; onCreate wires no
 * listeners, so the screen shows what the layout defines.
 */
package com.velderex.dreamcrushers;

import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import java.util.Locale;

/**
 * Level 7. Its content belongs to the larger program; this screen only opens and names the level.
 */
public class Level7Activity extends AppCompatActivity {

    private SharedPreferences prefs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The "lan" preference, English when missing, is applied to the default locale and
        // resources before setContentView so the level's strings inflate in that language.
        prefs = getSharedPreferences(getString(R.string.prefs), MODE_PRIVATE);
        String lan = prefs.getString("lan", "en");
        Locale locale = new Locale(lan);
        Locale.setDefault(locale);
        Configuration config = new Configuration();
        config.locale = locale;
        getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());

        setContentView(R.layout.activity_level7);

        onWindowFocusChanged(true);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        final View decorView = getWindow().getDecorView();

        // Immersive flags are reapplied each time focus returns, since the system can clear them
        // when the bars are shown.
        if(hasFocus) {
            decorView.setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                            | View.SYSTEM_UI_FLAG_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        }
    }
}
