/*
 * Receives the message bound to the window when its copy button is pressed.
 */
package org.talvolio.quickknock.ui.widget;

import org.talvolio.quickknock.core.CaptchaMessage;

public interface OnCopyListener {
    void onCopy(CaptchaMessage message);
}
