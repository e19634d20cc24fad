/*
 * Drives the registration screen reached from a social sign-in, against the replacement server's
 * store. It covers the phone check, the captcha popup that guards the SMS code, the countdown and
 * resend refusal, and the form checks. It also covers registration with the social openid attached
 * and the SMS receiver that fills in the code. The activity starts with a QQ name, an empty head
 * image and openid QQNEW. openCaptcha must run before typeCaptcha, because the store keys each
 * captcha by the session cookie the activity got while loading the captcha image.
 */
package com.renratra.laodu.activity;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.renratra.laodu.R;
import com.renratra.laodu.TestSupport;
import com.renratra.laodu.activity.webactivity.SINALoginActivity;

import laodu.server.Store;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Registering a new member for a social sign-in: captcha, SMS code, the form, then the member centre. */
@RunWith(RobolectricTestRunner.class)
public class SINARegisterActivityTest {
    /**
     * Eleven digits starting with 138, a number the phone check accepts.
     */
    private static final String PHONE = "13812345678";

    private Store store;
    private ActivityController<SINARegisterActivity> controller;
    private SINARegisterActivity activity;

    @Before
    public void setUp() {
        store = TestSupport.startServer();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SINARegisterActivity.class)
                .putExtra("name", "QQ用户").putExtra("headimage", "").putExtra("openid", "QQNEW")
                .putExtra("type", "qq");
        controller = Robolectric.buildActivity(SINARegisterActivity.class, intent).setup();
        activity = controller.get();
    }

    private void type(int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private String text(int id) {
        return ((Button) activity.findViewById(id)).getText().toString();
    }

    /** Runs the main looper until the condition holds (xUtils and the image thread answer meanwhile). */
    private static void await(BooleanSupplier condition) throws InterruptedException {
        // At most 200 rounds, each of 100 ms looper time and 50 ms real sleep, about 10 s of real
        // waiting, before failing with timed out.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }
        assertTrue("timed out", condition.getAsBoolean());
    }

    /** Asks for the SMS code: the captcha popup opens and its image arrives; returns the captcha's code. */
    private String openCaptcha(String phone) throws InterruptedException {
        type(R.id.edt_phone, phone);
        TestSupport.click(activity.findViewById(R.id.btn_verification_code));
        await(() -> activity.pop_authimage.getDrawable() instanceof BitmapDrawable);
        // cookieString starts with the session cookie as name=value before the first semicolon, so
        // JSESSIONID=abc; Path=/ yields abc. The store finds the captcha by that session.
        String session = activity.cookieString.split(";")[0].split("=")[1];
        return store.captcha(session);
    }

    private void typeCaptcha(String code) throws InterruptedException {
        ((EditText) activity.ppw.getContentView().findViewById(R.id.pop_authcode)).setText(code);
        TestSupport.settle();
    }

    @Test
    public void captchaThenSmsCodeCountsDown() throws Exception {
        // Ten digits fail the phone check on the device, before any captcha is asked for.
        type(R.id.edt_phone, "1381234567");
        TestSupport.click(activity.findViewById(R.id.btn_verification_code));
        assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast());

        String code = openCaptcha(PHONE);
        assertTrue(activity.ppw.isShowing());
        // The captcha image arrives as a bitmap 100 pixels wide.
        assertEquals(100, ((BitmapDrawable) activity.pop_authimage.getDrawable()).getBitmap().getWidth());

        // Any four-letter code but the real one: BBBB is used in case the real code is AAAA.
        typeCaptcha(code.equals("AAAA") ? "BBBB" : "AAAA");
        assertEquals("验证码不正确", ShadowToast.getTextOfLatestToast());
        // A wrong captcha leaves the popup's verify area visible, and no SMS code is stored.
        assertEquals(View.VISIBLE, activity.pop_verify.getVisibility());
        assertNull(store.lastSmsCode(PHONE));

        // The lower-case form must still pass, so the captcha check ignores case.
        typeCaptcha(code.toLowerCase());
        assertNotNull(store.lastSmsCode(PHONE));
        assertFalse(activity.ppw.isShowing());
        // The button shows the seconds left, such as 59s; the pattern accepts 0s through 69s.
        assertTrue(text(R.id.btn_verification_code), text(R.id.btn_verification_code).matches("[1-6]?\\ds"));
    }

    @Test
    public void numbersStarting14_16_17Or19GetTheirSmsCode() throws Exception {
        // Prefixes 147, 166, 170 and 199 must pass the phone check just as 138 does.
        for (String phone : new String[]{"14712345678", "16612345678", "17012345678", "19912345678"}) {
            typeCaptcha(openCaptcha(phone));
            assertNotNull(phone, store.lastSmsCode(phone));
        }
    }

    @Test
    public void aResendWithinTheCountIsRefused() throws Exception {
        // The second captcha is still shown and answered, so the refusal comes after it and the
        // stored SMS code stays the first one.
        typeCaptcha(openCaptcha(PHONE));
        String first = store.lastSmsCode(PHONE);
        typeCaptcha(openCaptcha(PHONE));
        assertEquals("请稍后再重发", ShadowToast.getTextOfLatestToast());
        assertEquals(first, store.lastSmsCode(PHONE));
    }

    @Test
    public void aMembersPhoneGoesToLoginWithThePhoneFilled() throws Exception {
        // The phone already belongs to a member, so after the captcha the screen hands the phone
        // and openid to the login screen and closes itself.
        store.addMember(PHONE, "secret9", "老会员");
        typeCaptcha(openCaptcha(PHONE));
        assertEquals("该手机号已是会员，请直接登录", ShadowToast.getTextOfLatestToast());
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(SINALoginActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(PHONE, next.getStringExtra("phone"));
        assertEquals("QQNEW", next.getStringExtra("openid"));
        assertTrue(activity.isFinishing());
    }

    private void register(String sms, String nickname, String password) {
        type(R.id.edt_authcode, sms);
        type(R.id.edt_nickname, nickname);
        type(R.id.edt_password, password);
        TestSupport.click(activity.findViewById(R.id.btn_register));
    }

    @Test
    public void registerChecksTheFormThenRegistersLogsInAndOpensTheMemberCentre() throws Exception {
        type(R.id.edt_phone, PHONE);
        // sendSms puts a code for the phone straight into the store, skipping the captcha, and the
        // form is checked against it.
        String sms = store.sendSms(PHONE);
        // Each row holds the SMS code, nickname, password and expected toast. The five-digit code
        // is caught on the device, unlike the six-digit wrong code in
        // aWrongSmsCodeRegistersNobody, which only the server refuses.
        String[][] bad = {{"12345", "张三", "secret1", "验证码不正确"}, {sms, "", "secret1", "请输入昵称"},
                {sms, "张", "secret1", "至少需要2个字符的昵称"}, {sms, "张三", "", "密码不能为空"},
                {sms, "张三", "12345", "密码不能少于6个字符"}};
        for (String[] row : bad) {
            register(row[0], row[1], row[2]);
            assertEquals(row[3], ShadowToast.getTextOfLatestToast());
        }
        // None of the bad rows got as far as registering a member.
        assertNull(store.member(PHONE));

        register(sms, "张三", "secret1");
        // The member centre is started only after registering and logging in have both answered.
        await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals("恭喜您注册成功", ShadowToast.getTextOfLatestToast());
        // The intent's openid is stored on the new member under the intent's type, qq.
        assertEquals("QQNEW", store.member(PHONE).openids.get("qq"));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebSiteActivity2.class.getName(), next.getComponent().getClassName());
        assertEquals("https://web.shop.example/vshop/MemberCenter.aspx", next.getStringExtra("url"));
        assertEquals("会员中心", next.getStringExtra("title"));
    }

    @Test
    public void aWrongSmsCodeRegistersNobody() throws Exception {
        type(R.id.edt_phone, PHONE);
        String sms = store.sendSms(PHONE);
        // Any six digits other than the sent code; the refusal comes from the server, hence the
        // settle.
        register(sms.equals("000000") ? "111111" : "000000", "张三", "secret1");
        TestSupport.settle();
        assertEquals("短信验证码不正确", ShadowToast.getTextOfLatestToast());
        assertNull(store.member(PHONE));
    }

    @Test
    public void anSmsWithTheCodeFillsTheCodeField() {
        Intent sms = new Intent("android.provider.Telephony.SMS_RECEIVED")
                .putExtra("pdus", new Object[]{deliverPdu("【老度】您的验证码是654321，5分钟内有效")})
                .putExtra("format", "3gpp");
        // Leaving the screen and coming back leaves one receiver.
        controller.pause().stop().restart().resume();
        // Exactly one receiver must match, so leaving and coming back neither drops nor duplicates
        // the registration.
        assertEquals(1, shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(sms).size());
        RuntimeEnvironment.getApplication().sendBroadcast(sms);
        shadowOf(Looper.getMainLooper()).idle();
        // The six-digit code in the message body ends up in the code field.
        assertEquals("654321", ((EditText) activity.findViewById(R.id.edt_authcode)).getText().toString());
    }

    /** A GSM SMS-DELIVER PDU (no SMSC, sender 10690000, UCS-2 body) as the radio hands it over. */
    private static byte[] deliverPdu(String body) {
        // UCS-2 body written as UTF-16BE, two bytes for each of these characters.
        byte[] ud = body.getBytes(StandardCharsets.UTF_16BE);
        ByteArrayOutputStream pdu = new ByteArrayOutputStream();
        pdu.write(0x00);                                   // no SMSC address
        pdu.write(0x04);                                   // SMS-DELIVER, no more messages
        pdu.write(8);                                      // sender: 8 digits,
        pdu.write(0x81);                                   // national numbering,
        pdu.write(new byte[]{0x01, (byte) 0x96, 0x00, 0x00}, 0, 4); // "10690000" in swapped semi-octets
        pdu.write(0x00);                                   // protocol id
        pdu.write(0x08);                                   // UCS-2
        pdu.write(new byte[]{0x52, 0x21, 0x71, 0x21, 0x43, 0x65, 0x23}, 0, 7); // 25-12-17 12:34:56 +8h
        // User data length in bytes. write keeps only the low 8 bits, so the body must stay under
        // 128 characters.
        pdu.write(ud.length);
        pdu.write(ud, 0, ud.length);
        return pdu.toByteArray();
    }
}
