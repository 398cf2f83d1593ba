package org.talvolio.quickknock.ui;

import org.talvolio.quickknock.core.CaptchaMessage;
import org.talvolio.quickknock.ui.widget.OnCopyAndDeleteListener;
import org.talvolio.quickknock.util.ClipboardUtil;

/**
 * Copies the parsed code to the clipboard, deletes the SMS, then finishes the activity.
 */
class ScreenLockCopyAndDeleteListener implements OnCopyAndDeleteListener {

    final ScreenLockActivity activity;

    ScreenLockCopyAndDeleteListener(ScreenLockActivity activity){
        this.activity = activity;
    }

    @Override
    public void onCopyAndDelete(CaptchaMessage message) {
        ClipboardUtil.copyToClipboard(activity, message.captcha.getCode());
        message.delete(activity);
        activity.finish();
    }
}
