/*
 * Handles the close button for the lock-screen window by finishing the activity it was built with,
 * and nothing more.
 */
package org.talvolio.quickknock.ui;

import org.talvolio.quickknock.ui.widget.OnCloseListener;

class ScreenLockCloseListener implements OnCloseListener {

    final ScreenLockActivity activity;

    ScreenLockCloseListener(ScreenLockActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClose() {
        activity.finish();
    }
}
