/*
 * Builds prefixed log tags that stay within the 23-character tag limit, and wraps Log.i and Log.d.
 * The wrappers pass tags through unchanged, so only tags made with buildTag get the prefix.
 */
package org.talvolio.quickknock.util;

import android.util.Log;

public class LogTags {
    /**
     * Evaluates to 12, leaving 11 characters for the name part.
     */
    private static final int prefixLength = "quick_knock_".length();

    public static String tagForClass(Class cls) {
        return buildTag(cls.getSimpleName());
    }

    // Android log tags may be at most 23 characters long
    public static String buildTag(String name) {
        // Names of up to 11 characters are kept whole. Longer names are cut to 10, so
        // "CaptchaReceiver" (15 characters) becomes "quick_knock_CaptchaRec", 22 characters long.
        if (name.length() > 23 - prefixLength) {
            return "quick_knock_" + name.substring(0, (23 - prefixLength) - 1);
        }
        return "quick_knock_" + name;
    }

    public static void logInfo(String tag, String message) {
        Log.i(tag, message);
    }

    public static void logDebug(String tag, String message) {
        Log.d(tag, message);
    }
}
