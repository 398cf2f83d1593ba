/*
 * Makes the keyguard report a locked screen, then starts CoreService with the BANK message and
 * expects it to launch ScreenLockActivity instead of a floating window. The activity shows the
 * same title and content, and each of its buttons copies, deletes the message or just closes, then
 * finishes; with show-when-locked off, no activity starts.
 */
package org.talvolio.quickknock.ui;

import android.app.Application;
import android.app.KeyguardManager;
import android.content.Intent;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.talvolio.quickknock.R;
import org.talvolio.quickknock.Sms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ScreenLockActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void lock() {
        // Restricted input mode is what KeyguardManager reports as locked; it runs before every
        // test, so each one starts from a locked screen.
        shadowOf(app.getSystemService(KeyguardManager.class)).setinRestrictedInputMode(true);
    }

    /** CoreService given the SMS on the lock screen; returns the activity intent it started. */
    private Intent startedActivity() {
        Sms.startCoreServiceForBank();
        // Null when the service started no activity; the entry is consumed.
        return shadowOf(app).getNextStartedActivity();
    }

    private ScreenLockActivity lockScreen() {
        Intent intent = startedActivity();
        assertEquals(ScreenLockActivity.class.getName(), intent.getComponent().getClassName());
        // setup runs the lifecycle through resume, so the views exist before the buttons are
        // pressed.
        return Robolectric.buildActivity(ScreenLockActivity.class, intent).setup().get();
    }

    @Test
    public void showsWindowWhoseCopyButtonCopiesAndFinishes() {
        ScreenLockActivity activity = lockScreen();
        // The buttons sit inside this container, which reuses the floating window's view ids.
        View window = activity.findViewById(R.id.lockedScreen_floating_window);
        assertEquals("工商银行", Sms.text(window, R.id.floating_window_title));
        assertEquals("验证码:482913", Sms.text(window, R.id.floating_window_content));
        window.findViewById(R.id.floating_window_copy).performClick();
        assertEquals("482913", Sms.clipboardText());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void copyAndDeleteButtonCopiesDeletesTheSmsAndFinishes() {
        ScreenLockActivity activity = lockScreen();
        // The button is looked up from the activity itself, which works as long as the id appears
        // once in its layout.
        activity.findViewById(R.id.floating_window_copy_and_delete).performClick();
        assertEquals("482913", Sms.clipboardText());
        assertTrue(Sms.bankSmsDeleted());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void closeButtonFinishes() {
        ScreenLockActivity activity = lockScreen();
        activity.findViewById(R.id.floating_window_close).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void showWhenLockedOffShowsNothing() {
        Sms.setPreference(R.string.show_when_locked, false);
        // With the preference off the service launches no activity, even though the screen is
        // locked.
        assertNull(startedActivity());
    }
}
