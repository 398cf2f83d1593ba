/*
 * Copies the message's code to the clipboard with a toast, deletes the matching SMS from the
 * store, then stops the service so onDestroy removes the floating window.
 */
package org.talvolio.quickknock.core;

import org.talvolio.quickknock.ui.widget.OnCopyAndDeleteListener;
import org.talvolio.quickknock.util.ClipboardUtil;

class ServiceCopyAndDeleteListener implements OnCopyAndDeleteListener {
    final CoreService service;

    ServiceCopyAndDeleteListener(CoreService service) {
        this.service = service;
    }

    @Override
    public void onCopyAndDelete(CaptchaMessage captchaMessage) {
        ClipboardUtil.copyToClipboard(this.service, captchaMessage.captcha.getCode());
        // Runs after the copy, so the code is already on the clipboard even if the delete removes
        // nothing.
        captchaMessage.delete(this.service);
        this.service.stopThisService();
    }
}
