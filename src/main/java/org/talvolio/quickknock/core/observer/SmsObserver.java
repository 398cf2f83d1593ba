/*
 * Turns each change notification into one debug log line carrying only the selfChange flag,
 * without querying the provider.
 */
package org.talvolio.quickknock.core.observer;

import android.content.Context;
import android.database.ContentObserver;
import android.os.Handler;

import org.talvolio.quickknock.util.LogTags;

/**
 * Watches content://sms for CoreService and logs each change.
 */
public class SmsObserver extends ContentObserver {
    private static final String TAG = LogTags.tagForClass(SmsObserver.class);

    public SmsObserver(Context context, Handler handler) {
        // The handler picks the thread whose looper runs onChange; with a null handler the call
        // arrives on a binder thread.
        super(handler);
    }

    @Override
    public void onChange(boolean selfChange) {
        LogTags.logDebug(TAG, "sms changed, selfChange=" + selfChange);
    }
}
