/*
 * Handles broadcasts while the fetch-captcha setting is on, which ClipboardUtil reads with a
 * default of true. Boot and screen on/off broadcasts only make sure CoreService is running. An
 * incoming SMS is split into its PDUs, and each PDU goes through a new VerificationCodeParser. A
 * PDU that yields a code is either copied straight to the clipboard, when direct_copy is set, or
 * wrapped in a CaptchaMessage and handed to CoreService under the "QKMessage" extra.
 */
package org.talvolio.quickknock.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.telephony.SmsMessage;
import android.widget.Toast;

import org.talvolio.quickknock.R;
import org.talvolio.quickknock.core.sms.SmsCodeParser;
import org.talvolio.quickknock.core.sms.VerificationCodeParser;
import org.talvolio.quickknock.util.ClipboardUtil;
import org.talvolio.quickknock.util.LogTags;

public class CaptchaReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        LogTags.logInfo("receiver", intent.getAction());
        SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        if (ClipboardUtil.isFetchCaptchaEnabled(context)) {
            // These three actions start CoreService with no extra, so onStartCommand finds no
            // message and the service only keeps its receiver and observer registered.
            if (intent.getAction().equals("android.intent.action.BOOT_COMPLETED") || intent.getAction().equals("android.intent.action.SCREEN_OFF") || intent.getAction().equals("android.intent.action.SCREEN_ON")) {
                context.startService(new Intent(context, CoreService.class));
            } else if (intent.getAction().equals("android.provider.Telephony.SMS_RECEIVED")) {
                Bundle extras = intent.getExtras();
                if (extras != null) {
                    for (Object pdu : (Object[]) extras.get("pdus")) {
                        SmsMessage smsMessage = SmsMessage.createFromPdu((byte[]) pdu);
                        // A fresh parser is made per PDU because getCode, getTitle and getContent
                        // read state left by the last parse call.
                        SmsCodeParser verificationCodeParser = new VerificationCodeParser();
                        if (verificationCodeParser.parse(smsMessage)) {
                            // direct_copy defaults to false, so unless it is set, matches go to
                            // the floating window path.
                            if (defaultSharedPreferences.getBoolean(context.getString(R.string.direct_copy), false)) {
                                // Passes false to skip the generic copy toast, because the next
                                // line shows a fuller one naming the title and content.
                                ClipboardUtil.copyToClipboardWithToast(context, verificationCodeParser.getCode(), false);
                                Toast.makeText(context, String.format("成功复制%s%s到剪切板", verificationCodeParser.getTitle(), verificationCodeParser.getContent()), Toast.LENGTH_LONG).show();
                                // Returning here skips any later PDUs in the same broadcast and
                                // does not start the service.
                                return;
                            }
                            Intent serviceIntent = new Intent(context, CoreService.class);
                            serviceIntent.putExtra("QKMessage", new CaptchaMessage(verificationCodeParser, smsMessage));
                            context.startService(serviceIntent);
                        }
                    }
                }
            }
        }
    }
}
