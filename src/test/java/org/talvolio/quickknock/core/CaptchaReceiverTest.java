package org.talvolio.quickknock.core;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.talvolio.quickknock.R;
import org.talvolio.quickknock.Sms;
import org.talvolio.quickknock.core.observer.SmsObserver;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CaptchaReceiverTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void smsWithCodeStartsCoreServiceCarryingTheMessage() {
        Intent started = Sms.serviceIntentFor(Sms.BANK);
        assertEquals(CoreService.class.getName(), started.getComponent().getClassName());
        // The message travels in the serializable QKMessage extra, and its captcha holds the
        // extracted code.
        CaptchaMessage message = (CaptchaMessage) started.getSerializableExtra("QKMessage");
        assertEquals("482913", message.captcha.getCode());
    }

    @Test
    public void smsWithoutKeywordOrWithFetchOffStartsNothing() {
        // The body holds a six-digit run, yet the receiver starts nothing for it.
        assertNull(Sms.serviceIntentFor("您的快递已到，取件号 482913"));
        // The preference stays off for the rest of this test, so the same BANK message that
        // started the service before now starts nothing.
        Sms.setPreference(R.string.key_fetch_captcha, false);
        assertNull(Sms.serviceIntentFor(Sms.BANK));
    }

    @Test
    public void directCopyPutsCodeOnClipboardWithToastAndStartsNothing() {
        Sms.setPreference(R.string.direct_copy, true);
        assertNull(Sms.serviceIntentFor(Sms.BANK));
        assertEquals("482913", Sms.clipboardText());
        // The toast joins the bracketed tag and the code.
        assertEquals("成功复制工商银行验证码:482913到剪切板", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void bootStartsCoreServiceWhichWatchesSms() {
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        shadowOf(getMainLooper()).idle();
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(CoreService.class.getName(), started.getComponent().getClassName());

        Intent sms = new Intent("android.provider.Telephony.SMS_RECEIVED");
        // Counting before the service runs means the plus one below proves CoreService registered
        // a receiver of its own, whatever the manifest declares.
        int receivers = shadowOf(app).getReceiversForIntent(sms).size();
        Robolectric.buildService(CoreService.class, started).create().startCommand(0, 1);
        assertEquals(receivers + 1, shadowOf(app).getReceiversForIntent(sms).size());
        // Only the first observer on this URI is checked.
        assertTrue(shadowOf(app.getContentResolver()).getContentObservers(Uri.parse("content://sms"))
                .iterator().next() instanceof SmsObserver);
    }
}
