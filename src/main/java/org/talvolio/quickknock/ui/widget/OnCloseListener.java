/*
 * Callback run when the window's close button is pressed.
 */
package org.talvolio.quickknock.ui.widget;

public interface OnCloseListener {
    void onClose();
}
