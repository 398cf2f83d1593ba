/*
 * Starts whatever activity the manifest declares as the launcher, reads the three switches from
 * the preference fragment in its content view, and shows that unchecking the fetch switch stops a
 * later SMS from starting CoreService.
 */
package org.talvolio.quickknock.ui;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.preference.PreferenceFragment;
import android.preference.SwitchPreference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.talvolio.quickknock.R;
import org.talvolio.quickknock.Sms;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void launcherShowsTheThreeSwitchesAndTurningOneChangesWhatTheAppReads() throws Exception {
        // Resolving the launcher intent tests the activity the manifest really declares rather
        // than naming a class directly.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity activity = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        // SettingsActivity puts the fragment under android.R.id.content, so that is where it is
        // found.
        PreferenceFragment fragment = (PreferenceFragment) activity.getFragmentManager().findFragmentById(android.R.id.content);
        SwitchPreference fetch = (SwitchPreference) fragment.findPreference(app.getString(R.string.key_fetch_captcha));
        // Defaults expected on a fresh install: fetch on, direct copy off, show when locked on.
        assertTrue(fetch.isChecked());
        assertFalse(((SwitchPreference) fragment.findPreference(app.getString(R.string.direct_copy))).isChecked());
        assertTrue(((SwitchPreference) fragment.findPreference(app.getString(R.string.show_when_locked))).isChecked());

        // setChecked also saves the value to the default shared preferences, which the receiver
        // reads for the BANK message below.
        fetch.setChecked(false);
        assertNull(Sms.serviceIntentFor(Sms.BANK));
    }
}
