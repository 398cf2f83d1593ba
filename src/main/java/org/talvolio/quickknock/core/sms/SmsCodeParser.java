/*
 * Base for SMS code parsers: a subclass's parse reads a message, fills the shared title, content
 * and matched state, and reports success, while getCode returns the code it found.
 */
package org.talvolio.quickknock.core.sms;

import android.telephony.SmsMessage;

import java.io.Serializable;

public abstract class SmsCodeParser implements Serializable {

    protected String title;
    protected String content;
    protected boolean matched;

    public abstract boolean parse(SmsMessage sms);
    public abstract String getCode();

    public void setTitle(String title){
        this.title = title;
    }

    protected void setMatched(boolean matched){
        this.matched = matched;
    }

    public String getTitle() {
        return title;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getContent() {
        return content;
    }
}
