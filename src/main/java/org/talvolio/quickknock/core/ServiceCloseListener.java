/*
 * Closes the floating window by stopping the service, whose onDestroy removes the view.
 */
package org.talvolio.quickknock.core;

import org.talvolio.quickknock.ui.widget.OnCloseListener;

class ServiceCloseListener implements OnCloseListener {
    final CoreService service;

    ServiceCloseListener(CoreService service) {
        this.service = service;
    }

    @Override
    public void onClose() {
        this.service.stopThisService();
    }
}
