/*
 * Shows a matched message over the lock screen in a FloatingWindowView and wires its close, copy
 * and copy-and-delete buttons to listeners. Each of those listeners finishes this activity. When
 * the activity is destroyed, for any reason, CoreService is stopped.
 */
package org.talvolio.quickknock.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.WindowManager;

import org.talvolio.quickknock.R;
import org.talvolio.quickknock.core.CaptchaMessage;
import org.talvolio.quickknock.core.CoreService;
import org.talvolio.quickknock.ui.widget.FloatingWindowView;

public class ScreenLockActivity extends Activity {

    private FloatingWindowView floatingWindow;
    private CaptchaMessage matchedMessage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // These flags let the window appear above the keyguard, turn the screen on and keep it on
        // while shown.
        getWindow().addFlags(
                WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED |
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON |
                WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON |
                WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
        );

        // The caller must supply the message under the QKMessage key. bind reads its captcha, so a
        // missing extra fails there.
        matchedMessage = (CaptchaMessage) getIntent().getSerializableExtra("QKMessage");
        setContentView(R.layout.activity_screen_lock);

        floatingWindow = findViewById(R.id.lockedScreen_floating_window);
        floatingWindow.bind(LayoutInflater.from(this).inflate(R.layout.floating_window, null), matchedMessage);
        floatingWindow.setOnCloseListener(new ScreenLockCloseListener(this));
        floatingWindow.setOnCopyListener(new ScreenLockCopyListener(this));
        floatingWindow.setOnCopyAndDeleteListener(new ScreenLockCopyAndDeleteListener(this));

    }

    @Override
    protected void onDestroy() {
        // The service is stopped before the superclass teardown runs.
        stopService(new Intent(this, CoreService.class));
        super.onDestroy();
    }
}
