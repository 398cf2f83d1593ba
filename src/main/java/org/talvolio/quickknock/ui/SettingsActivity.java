/*
 * Shows the settings screen by placing a new SettingsFragment in the window's root content view.
 */
package org.talvolio.quickknock.ui;

import android.app.Activity;
import android.os.Bundle;

/**
 * Launcher screen: hosts SettingsFragment as its content.
 */
public class SettingsActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This runs on every create, including recreation, so replace swaps out any restored
        // fragment instead of stacking a second one.
        getFragmentManager().beginTransaction().replace(android.R.id.content, new SettingsFragment()).commit();
    }
}
