package org.talvolio.quickknock.core;

import org.talvolio.quickknock.ui.widget.OnCopyAndDeleteListener;

class ServiceCopyAndDeleteListener implements OnCopyAndDeleteListener {
    final CoreService service;

    ServiceCopyAndDeleteListener(CoreService service) {
        this.service = service;
    }
}
