package org.talvolio.quickknock.ui;

import org.talvolio.quickknock.ui.widget.OnCopyAndDeleteListener;

/**
 * Holds the activity only; the interface it implements declares no callback.
 */
class ScreenLockCopyAndDeleteListener implements OnCopyAndDeleteListener {

    final ScreenLockActivity activity;

    ScreenLockCopyAndDeleteListener(ScreenLockActivity activity){
        this.activity = activity;
    }
}
