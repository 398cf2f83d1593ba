/*
 * Keeps the running application in a static field when the process starts, and holds a single
 * LayoutParams object that the floating-window code fetches and changes each time it shows a
 * window.
 */
package org.talvolio.quickknock;

import android.app.Application;
import android.content.Context;
import android.view.WindowManager;

public class MainApplication extends Application {
    static Context context;
    private WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();

    public WindowManager.LayoutParams getLayoutParams() {
        return this.layoutParams;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set only here, so the static context stays null until onCreate has run.
        context = this;
    }
}
