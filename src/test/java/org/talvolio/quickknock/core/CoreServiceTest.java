/*
 * Drives CoreService with the BANK message while the screen is unlocked and inspects the floating
 * window it adds through the window manager. Each test starts the service, presses one window
 * button, then checks the clipboard, the delete made through the content resolver, a stop request,
 * and finally that destroy removes both the window and the SMS observer.
 */
package org.talvolio.quickknock.core;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.talvolio.quickknock.R;
import org.talvolio.quickknock.Sms;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CoreServiceTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Views the service added through the window manager, in the order they were added.
     */
    private List<View> windows() {
        return ((ShadowWindowManagerImpl) Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE))).getViews();
    }

    private boolean stopped() {
        // Consumes the next recorded stop, so each check looks at a fresh entry; true only if that
        // stop names CoreService.
        Intent stopped = shadowOf(app).getNextStoppedService();
        return stopped != null && stopped.getComponent().getClassName().equals(CoreService.class.getName());
    }

    @Test
    public void unlockedShowsFloatingWindowWhoseCopyButtonCopiesAndStops() {
        Sms.startCoreServiceForBank();
        View window = windows().get(0);
        assertEquals("工商银行", Sms.text(window, R.id.floating_window_title));
        assertEquals("验证码:482913", Sms.text(window, R.id.floating_window_content));
        window.findViewById(R.id.floating_window_copy).performClick();
        assertEquals("482913", Sms.clipboardText());
        assertTrue(stopped());
    }

    @Test
    public void copyAndDeleteButtonCopiesDeletesTheSmsAndStops() {
        Sms.startCoreServiceForBank();
        windows().get(0).findViewById(R.id.floating_window_copy_and_delete).performClick();
        assertEquals("482913", Sms.clipboardText());
        assertTrue(Sms.bankSmsDeleted());
        assertTrue(stopped());
    }

    @Test
    public void secondMessageReplacesWindowAndCloseThenDestroyRemovesWindowAndObserver() {
        // A second start command with start id 2 delivers the same intent again; one window
        // afterwards shows it replaced the first rather than stacking.
        ServiceController<CoreService> service = Sms.startCoreServiceForBank().startCommand(0, 2);
        assertEquals(1, windows().size());
        windows().get(0).findViewById(R.id.floating_window_close).performClick();
        assertTrue(stopped());
        // Close only asks for a stop, so destroy is called here to run cleanup before the window
        // and observer checks.
        service.destroy();
        assertTrue(windows().isEmpty());
        assertTrue(shadowOf(app.getContentResolver()).getContentObservers(Uri.parse("content://sms")).isEmpty());
    }
}
