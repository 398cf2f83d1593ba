/*
 * Handles the copy button for the lock-screen window. It copies the captcha code to the clipboard
 * through ClipboardUtil, then finishes the activity and leaves the SMS untouched.
 */
package org.talvolio.quickknock.ui;

import org.talvolio.quickknock.util.ClipboardUtil;
import org.talvolio.quickknock.core.CaptchaMessage;
import org.talvolio.quickknock.ui.widget.OnCopyListener;

class ScreenLockCopyListener implements OnCopyListener {

    final ScreenLockActivity activity;

    ScreenLockCopyListener(ScreenLockActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCopy(CaptchaMessage message) {
        ClipboardUtil.copyToClipboard(activity, message.captcha.getCode());
        activity.finish();
    }
}
