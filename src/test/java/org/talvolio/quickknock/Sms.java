/*
 * Test helper that drives the app through Robolectric from the outside: pdu encodes a message as a
 * carrier delivers it, serviceIntentFor broadcasts it and captures the resulting service start,
 * and the other helpers set preferences or read the clipboard, recorded deletes and view text. All
 * of them work on the one shared Robolectric application, so a preference set here stays in effect
 * for later calls in the same test.
 */
package org.talvolio.quickknock;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowContentResolver;
import org.talvolio.quickknock.core.CoreService;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

/**
 * Builds real SMS-DELIVER PDUs (UCS-2 text), delivers them as Android does, and reads what the
 * app leaves behind.
 */
public final class Sms {
    /**
     * The leading plus selects the international address type 0x91, and its 13 digits are odd in
     * number, so pdu pads them with F.
     */
    public static final String SENDER = "+8613800138000";
    /**
     * Tests expect the bracketed tag as the title and the six-digit run as the code.
     */
    public static final String BANK = "【工商银行】您的验证码是482913，请勿泄露";

    /**
     * Digits are packed two per byte with the nibbles swapped: for SENDER, "8613800138000" is
     * padded to "8613800138000F", so "86" is written as 0x68 and the final "0F" as 0xF0.
     */
    public static byte[] pdu(String sender, String body) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(0x00); // no service centre address
        out.write(0x04); // SMS-DELIVER
        String digits = sender.replace("+", "");
        // The address length counts digits, 13 for SENDER, not the bytes that follow.
        out.write(digits.length());
        out.write(sender.startsWith("+") ? 0x91 : 0x81);
        String padded = digits.length() % 2 == 0 ? digits : digits + "F";
        for (int i = 0; i < padded.length(); i += 2) {
            out.write(Integer.parseInt("" + padded.charAt(i + 1) + padded.charAt(i), 16));
        }
        out.write(0x00); // protocol identifier
        out.write(0x08); // UCS-2
        out.write(new byte[]{0x62, 0x21, 0x21, 0x50, 0x11, 0x00, 0x00}, 0, 7); // 2026-12-12 05:11:00
        // With UCS-2 every character takes two bytes, so BANK's 23 characters give 46 bytes.
        byte[] text = body.getBytes(StandardCharsets.UTF_16BE);
        // The user-data length is one byte and write keeps only its low 8 bits, so a body past 127
        // characters gets a wrong length.
        out.write(text.length);
        out.write(text, 0, text.length);
        return out.toByteArray();
    }

    /**
     * Broadcasts the SMS as the telephony stack does and returns the intent that the receiver
     * started CoreService with, or null.
     */
    public static Intent serviceIntentFor(String body) {
        // The pdus extra holds one byte array per PDU; one entry makes a single-part message.
        Intent intent = new Intent("android.provider.Telephony.SMS_RECEIVED")
                .putExtra("pdus", new byte[][]{pdu(SENDER, body)});
        RuntimeEnvironment.getApplication().sendBroadcast(intent);
        // Idling the main looper lets the broadcast reach the receiver before the check.
        shadowOf(getMainLooper()).idle();
        // Null when the receiver started no service; the started entry is consumed, so a second
        // call sees only later starts.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
    }

    /** Runs CoreService with the intent that the receiver started it with for BANK. */
    public static ServiceController<CoreService> startCoreServiceForBank() {
        // Runs create and then one start command, with flags 0 and start id 1.
        return Robolectric.buildService(CoreService.class, serviceIntentFor(BANK)).create().startCommand(0, 1);
    }

    public static void setPreference(int key, boolean value) {
        Context context = RuntimeEnvironment.getApplication();
        // The key argument is a string resource id whose text is the preference key; commit writes
        // synchronously, so the next broadcast sees the value.
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putBoolean(context.getString(key), value).commit();
    }

    public static String clipboardText() {
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CLIPBOARD_SERVICE);
        // Null when nothing has been copied; otherwise the text of the first item of the clip.
        return clipboard.hasPrimaryClip() ? clipboard.getPrimaryClip().getItemAt(0).getText().toString() : null;
    }

    /** Whether the app asked to delete the BANK message from SENDER in content://sms. */
    public static boolean bankSmsDeleted() {
        for (ShadowContentResolver.DeleteStatement delete
                : shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).getDeleteStatements()) {
            // Matches only this exact URI, where string and argument order; any other delete form
            // counts as not deleted.
            if (delete.getUri().toString().equals("content://sms") && delete.getWhere().equals("address=? AND body=?")
                    && Arrays.equals(delete.getSelectionArgs(), new String[]{SENDER, BANK})) {
                return true;
            }
        }
        return false;
    }

    public static String text(View window, int id) {
        // Throws if the id is missing from the view or is not a TextView.
        return ((TextView) window.findViewById(id)).getText().toString();
    }
}
