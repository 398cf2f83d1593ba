/*
 * Feeds platform-decoded SMS messages to VerificationCodeParser and checks the code it picks, the
 * keyword label in its content, and the title taken from a bracketed tag or else the sender.
 */
package org.talvolio.quickknock.core.sms;

import android.telephony.SmsMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.talvolio.quickknock.Sms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class VerificationCodeParserTest {
    private final VerificationCodeParser parser = new VerificationCodeParser();

    private boolean parse(String sender, String body) {
        // Going through createFromPdu means the parser sees a real SmsMessage, with body and
        // sender decoded as on a device.
        return parser.parse(SmsMessage.createFromPdu(Sms.pdu(sender, body)));
    }

    @Test
    public void earlierKeywordInTheListLabelsTheContentAndBracketedTagIsTheTitle() {
        // The body holds both 密码 and 验证码, and the label comes out as 验证码.
        assertTrue(parse(Sms.SENDER, "【淘宝】密码找回的验证码 7788"));
        assertEquals("淘宝", parser.getTitle());
        assertEquals("验证码:7788", parser.getContent());
    }

    @Test
    public void senderIsTheTitleWithoutBracketedTag() {
        // A sender without a plus is encoded as a national number and still comes back as the
        // title unchanged.
        assertTrue(parse("10690000", "您的安全码是 AB12CD"));
        assertEquals("10690000", parser.getTitle());
    }

    @Test
    public void firstRunOfFourToEightAlphanumericsIsTheCode() {
        // "12" has too few characters and "ABCDEFGHI" nine, too many, so "7788" is the first run
        // of four to eight and wins over "5566".
        assertTrue(parse(Sms.SENDER, "校验码 12 ABCDEFGHI 7788 5566"));
        assertEquals("7788", parser.getCode());
    }

    @Test
    public void linkIsSkippedForTheCodeThatFollowsIt() {
        assertTrue(parse(Sms.SENDER, "验证码 https://t.cn 请输入 5678"));
        assertEquals("5678", parser.getCode());
        assertEquals("验证码:5678", parser.getContent());
        // With only a link after the keyword there is no code, and parse returns false.
        assertFalse(parse(Sms.SENDER, "验证码 http://t.cn"));
    }
}
