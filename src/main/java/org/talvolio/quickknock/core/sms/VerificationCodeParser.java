/*
 * Finds a verification code in an SMS. A keyword must appear. The bracketed text, or else the
 * sender, becomes the title. The first 4–8 character alphanumeric token other than http or https
 * becomes the code.
 */
package org.talvolio.quickknock.core.sms;

import android.telephony.SmsMessage;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class VerificationCodeParser extends SmsCodeParser {

    public static final String[] KEYWORDS = {"验证码", "密码", "校验码", "安全代码", "安全码"};

    public static final Pattern BRACKETED_PATTERN = Pattern.compile("【(.+)】");
    public static final Pattern CODE_PATTERN = Pattern.compile("(\\W|^)([0-9a-zA-Z]{4,8})(\\W|$)");

    public String body;
    public long timestamp;
    public String sender;
    public String code;

    /**
     * Checks KEYWORDS in array order, not message order, and returns the first one contained in
     * the message, or null.
     */
    private String findKeyword(String message){
        for(String keyword : KEYWORDS){
            if(message.contains(keyword))
                return keyword;
        }
        return null;
    }

    @Override
    public String getCode(){
        return code;
    }

    @Override
    public boolean parse(SmsMessage sms) {
        String body = sms.getDisplayMessageBody();
        String keyword = findKeyword(body);
        if(keyword == null)
            return false;
        // The pattern is greedy, so a body like 【A】x【B】 gives the title A】x【B rather than A.
        Matcher matcher = BRACKETED_PATTERN.matcher(body);
        if(matcher.find()){
            setTitle(matcher.group(1));
        }else{
            setTitle(sms.getDisplayOriginatingAddress());
        }
        // Every non-alphanumeric character becomes a separator for the code pattern
        body = body.replaceAll("[^0-9a-zA-Z]", "#");
        matcher = CODE_PATTERN.matcher(body);
        // For 【ABC】, a keyword, then ：482913，, the body becomes #ABC#…#482913#. ABC is too short
        // to match, so the code is 482913.
        while(matcher.find()){
            String code = matcher.group(2);
            // A candidate that is "http" or "https" belongs to a link; the next candidate is tried.
            if(!code.toLowerCase().matches("https?")){
                setCode(code);
                setContent(keyword + ":" + matcher.group(2));
                setMatched(true);
                // These fields are set only on a successful match. The body stored here is the raw
                // body, not the one used for parsing.
                this.body = sms.getMessageBody();
                this.timestamp = sms.getTimestampMillis();
                this.sender   = sms.getDisplayOriginatingAddress();
                return true;
            }
        }
        return false;
    }

    public void setCode(String code){
        this.code = code;
    }
}
