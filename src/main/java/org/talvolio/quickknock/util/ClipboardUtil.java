/*
 * Static helpers for writing a code to the system clipboard, with an optional toast, and for
 * reading the fetch-captcha setting that gates CaptchaReceiver.
 */
package org.talvolio.quickknock.util;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.preference.PreferenceManager;
import android.widget.Toast;

import org.talvolio.quickknock.R;

public class ClipboardUtil {
    public static void copyToClipboard(Context context, String captcha) {
        // Always shows the short success toast; callers that show their own message use
        // copyToClipboardWithToast with false.
        copyToClipboardWithToast(context, captcha, true);
    }

    public static void copyToClipboardWithToast(Context context, String captcha, boolean showToast) {
        ClipboardManager clipboardManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // Replaces whatever primary clip was there with a plain-text clip labelled "captcha".
        clipboardManager.setPrimaryClip(ClipData.newPlainText("captcha", captcha));
        if (showToast) {
            Toast.makeText(context, context.getString(R.string.succ_copy_to_clipboard), Toast.LENGTH_SHORT).show();
        }
    }

    public static boolean isFetchCaptchaEnabled(Context context) {
        // Defaults to true, so code fetching is on until the user turns the setting off.
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(context.getString(R.string.key_fetch_captcha), true);
    }
}
