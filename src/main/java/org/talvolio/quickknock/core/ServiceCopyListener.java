/*
 * Copies the message's code to the clipboard, showing the standard toast, and leaves the SMS in
 * place.
 */
package org.talvolio.quickknock.core;

import org.talvolio.quickknock.ui.widget.OnCopyListener;
import org.talvolio.quickknock.util.ClipboardUtil;

class ServiceCopyListener implements OnCopyListener {
    final CoreService service;

    ServiceCopyListener(CoreService service) {
        this.service = service;
    }

    @Override
    public void onCopy(CaptchaMessage captchaMessage) {
        ClipboardUtil.copyToClipboard(this.service, captchaMessage.captcha.getCode());
        // Stopping the service is what closes the window, through onDestroy.
        this.service.stopThisService();
    }
}
