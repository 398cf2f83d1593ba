package org.talvolio.quickknock.ui.widget;

/**
 * Marker type only; setting it enables the copy-and-delete button's close action.
 */
public interface OnCopyAndDeleteListener {
}
