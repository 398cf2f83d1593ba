package org.talvolio.quickknock.ui.widget;

import org.talvolio.quickknock.core.CaptchaMessage;

/**
 * Receives the message bound to the window when the copy-and-delete button is pressed.
 */
public interface OnCopyAndDeleteListener {
    void onCopyAndDelete(CaptchaMessage message);
}
