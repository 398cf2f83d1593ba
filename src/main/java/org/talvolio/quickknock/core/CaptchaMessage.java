/*
 * Carries one detected SMS code, together with the parser that found it and the message's text,
 * timestamp and sender, between the receiver, the service and the UI. It is Serializable so it can
 * travel as the "QKMessage" intent extra.
 */
package org.talvolio.quickknock.core;

import android.content.Context;
import android.net.Uri;
import android.telephony.SmsMessage;

import java.io.Serializable;

import org.talvolio.quickknock.core.sms.SmsCodeParser;

public class CaptchaMessage implements Serializable {
    public SmsCodeParser captcha;
    public String text;
    public long timestamp;
    public String sender;

    public CaptchaMessage() {
    }

    /**
     * Copies the display body, timestamp and display sender out of the SmsMessage, so later code
     * never needs the PDU again.
     */
    public CaptchaMessage(SmsCodeParser captcha, SmsMessage smsMessage) {
        this.captcha = captcha;
        this.text = smsMessage.getDisplayMessageBody();
        this.timestamp = smsMessage.getTimestampMillis();
        this.sender = smsMessage.getDisplayOriginatingAddress();
    }

    /** Deletes this SMS from the phone's store, matched by its sender and text. */
    public void delete(Context context) {
        // The selection matches on address and body only, so every stored message with the same
        // sender and text is removed, not just this one.
        context.getContentResolver().delete(Uri.parse("content://sms"), "address=? AND body=?", new String[]{sender, text});
    }
}
