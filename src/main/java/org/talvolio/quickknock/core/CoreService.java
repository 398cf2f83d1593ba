/*
 * Long-running service that watches SMS through a content observer and a high-priority receiver
 * registered in onCreate, and unregisters both in onDestroy. When started with a "QKMessage"
 * extra, it shows the code in a floating system window if the device is unlocked. If the device is
 * locked and show_when_locked is on, it instead wakes the screen, disables the keyguard and opens
 * ScreenLockActivity. The floating window's close, copy and copy-and-delete listeners all end by
 * stopping the service, and onDestroy then removes the window and undoes any wake lock or keyguard
 * change.
 */
package org.talvolio.quickknock.core;

import android.app.KeyguardManager;
import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Handler;
import android.os.IBinder;
import android.os.PowerManager;
import android.preference.PreferenceManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

import java.lang.reflect.Method;

import org.talvolio.quickknock.MainApplication;
import org.talvolio.quickknock.R;
import org.talvolio.quickknock.core.observer.SmsObserver;
import org.talvolio.quickknock.ui.ScreenLockActivity;
import org.talvolio.quickknock.ui.widget.FloatingWindowView;
import org.talvolio.quickknock.util.LogTags;

public class CoreService extends Service {
    /**
     * Looked up once per class load. It stays null if PowerManager has no isScreenOn method.
     */
    private static Method screenOnMethod;
    KeyguardManager keyguardManager;
    /**
     * Never assigned, so it keeps its default of 0, and onStartCommand returns 0 as the restart
     * mode.
     */
    int startMode;
    private WindowManager windowManager;
    private WindowManager.LayoutParams layoutParams;
    private FloatingWindowView floatingWindow;
    private KeyguardManager.KeyguardLock keyguardLock;
    private PowerManager powerManager;
    private PowerManager.WakeLock wakeLock;
    private CaptchaReceiver captchaReceiver;
    private SmsObserver smsObserver;
    private Handler handler = new Handler();

    static {
        try {
            screenOnMethod = PowerManager.class.getMethod("isScreenOn");
        } catch (NoSuchMethodException e) {
        }
    }

    @Override
    public void onCreate() {
        LogTags.logDebug("CoreService", "onCreate");
        this.smsObserver = new SmsObserver(this, new Handler());
        getContentResolver().registerContentObserver(Uri.parse("content://sms"), true, this.smsObserver);
        this.powerManager = (PowerManager) getSystemService(POWER_SERVICE);
        this.keyguardManager = (KeyguardManager) getSystemService(KEYGUARD_SERVICE);
        IntentFilter intentFilter = new IntentFilter("android.provider.Telephony.SMS_RECEIVED");
        // Gives this dynamic receiver the highest possible priority among ordered SMS_RECEIVED
        // receivers.
        intentFilter.setPriority(Integer.MAX_VALUE);
        this.captchaReceiver = new CaptchaReceiver();
        registerReceiver(this.captchaReceiver, intentFilter);
    }

    @Override
    public void onDestroy() {
        LogTags.logDebug("CoreService", "onDestroy");
        // windowManager is set only inside showFloatingWindow, so a non-null value means a window
        // was added and must be removed before the service goes away.
        if (this.windowManager != null) {
            this.windowManager.removeView(this.floatingWindow);
        }
        unregisterReceiver(this.captchaReceiver);
        getContentResolver().unregisterContentObserver(this.smsObserver);
        // A wake lock exists only if the locked-screen path ran. It is released and cleared so a
        // second release cannot happen.
        if (this.wakeLock != null) {
            this.wakeLock.release();
            this.wakeLock = null;
        }
        if (this.keyguardLock != null) {
            this.keyguardLock.reenableKeyguard();
        }
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);
        LogTags.logDebug("CoreService", "onStartCommand");
        // the system may restart the service with a null intent
        CaptchaMessage captchaMessage = intent == null ? null : (CaptchaMessage) intent.getSerializableExtra("QKMessage");
        SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        if (captchaMessage != null) {
            // Unlocked devices get the floating window. On locked devices, show_when_locked
            // (default true) decides whether to wake and open ScreenLockActivity; when it is off,
            // nothing is shown.
            if (!this.keyguardManager.inKeyguardRestrictedInputMode()) {
                LogTags.logInfo("CoreService", "screenOn");
                showFloatingWindow(captchaMessage);
            } else if (defaultSharedPreferences.getBoolean(getString(R.string.show_when_locked), true)) {
                LogTags.logInfo("CoreService", "screenOff");
                // dim screen wake lock that also turns the screen on
                this.wakeLock = this.powerManager.newWakeLock(PowerManager.ACQUIRE_CAUSES_WAKEUP | PowerManager.SCREEN_DIM_WAKE_LOCK, "Tag");
                this.wakeLock.acquire();
                this.keyguardLock = this.keyguardManager.newKeyguardLock("");
                this.keyguardLock.disableKeyguard();
                Intent lockIntent = new Intent(this, ScreenLockActivity.class);
                lockIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                lockIntent.putExtra("QKMessage", captchaMessage);
                startActivity(lockIntent);
                // Stopping here leads to onDestroy, which releases the wake lock just acquired and
                // re-enables the keyguard; the message goes to the activity through lockIntent.
                stopThisService();
            }
        }
        return this.startMode;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Uses stopService with an explicit intent rather than stopSelf(startId), so the service stops
     * however many start requests are pending. The listeners call it from the floating window.
     */
    final void stopThisService() {
        Intent intent = new Intent();
        intent.setClass(this, CoreService.class);
        stopService(intent);
    }

    private void showFloatingWindow(CaptchaMessage captchaMessage) {
        // Only one floating window exists at a time. A non-null floatingWindow means an earlier
        // call also set windowManager, so the old view can be removed here.
        if (this.floatingWindow != null) {
            this.windowManager.removeView(this.floatingWindow);
        }
        this.floatingWindow = new FloatingWindowView(this);
        View contentView = LayoutInflater.from(this).inflate(R.layout.floating_window, null);
        this.floatingWindow.bind(contentView, captchaMessage);
        this.floatingWindow.setOnCloseListener(new ServiceCloseListener(this));
        this.floatingWindow.setOnCopyListener(new ServiceCopyListener(this));
        this.floatingWindow.setOnCopyAndDeleteListener(new ServiceCopyAndDeleteListener(this));
        this.windowManager = (WindowManager) getApplicationContext().getSystemService(WINDOW_SERVICE);
        // This is the one shared instance from MainApplication, so every call sets the same fields
        // on the same object; ORing the same flags again leaves them unchanged.
        this.layoutParams = ((MainApplication) getApplication()).getLayoutParams();
        // system alert window, shown over the lock screen and dismissing the keyguard
        this.layoutParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        this.layoutParams.flags |= WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED;
        this.layoutParams.flags |= WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD;
        this.layoutParams.format = PixelFormat.RGBA_8888;
        this.layoutParams.gravity = Gravity.CENTER;
        // WRAP_CONTENT in both directions, together with CENTER gravity, sizes the window to the
        // inflated layout and centres it on screen.
        this.layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        this.layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        this.windowManager.addView(this.floatingWindow, this.layoutParams);
    }
}
