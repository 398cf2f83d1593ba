/*
 * Shows a preference screen whose entries all come from the pref_main XML resource, loaded when
 * the fragment is created.
 */
package org.talvolio.quickknock.ui;

import android.os.Bundle;
import android.preference.PreferenceFragment;

import org.talvolio.quickknock.R;

public class SettingsFragment extends PreferenceFragment{
    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.pref_main);
    }


}
