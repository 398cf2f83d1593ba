package org.talvolio.quickknock.core;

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

    public CaptchaMessage(SmsCodeParser captcha, SmsMessage smsMessage) {
        this.captcha = captcha;
        this.text = smsMessage.getDisplayMessageBody();
        this.timestamp = smsMessage.getTimestampMillis();
        this.sender = smsMessage.getDisplayOriginatingAddress();
    }
}
