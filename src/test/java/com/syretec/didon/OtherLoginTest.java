/*
 * Drives the SMS-code login screen on the emulated phone and checks what the screen shows, what
 * the stub server stored and what the app saved. Each test starts the login activity by class
 * name, types the number and a code, ticks the agreement and taps login, getting the code through
 * the base class's smsCode helper. Success is judged by the User singleton getting a token, the
 * server's user record and the saved preferences. Refusals are judged by the last toast and the
 * login button's enabled state, and the terms test reads the URL the shadowed WebView last loaded.
 */
package com.syretec.didon;

import android.webkit.WebView;
import android.widget.TextView;

import com.syretec.didon.model.User;
import com.syretec.didon.util.PrefsUtil;

import org.junit.Test;

import java.util.HashMap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The other version's login by SMS code (ui.activity.LoginActivity) and the pages it opens. */
public class OtherLoginTest extends AppTest {
    /**
     * Screens are held as class-name strings because phone.start takes a name and the assertions
     * compare against getClass().getName().
     */
    private static final String LOGIN = "com.syretec.didon.ui.activity.LoginActivity";
    private static final String WEB = "com.syretec.didon.ui.activity.WebViewActivity";

    @Test
    public void aNewPhoneSignsInWithTheSmsCode() {
        String number = newPhoneNumber();
        signInOther(number);
        // A non-null id in the server's record shows the unknown number was registered at its
        // first login rather than refused.
        assertNotNull("the server made the phone a user", server.store().otherUsers.field(number, "id"));
        assertEquals(number, User.getInstance().mobile);
        assertTrue(PrefsUtil.getBoolean("is_login", false));
        assertEquals("the number is filled in next time", number, PrefsUtil.getString("login_number", null));
    }

    @Test
    public void theCityTheCallerNamesGoesWithTheLogin() {
        String number = newPhoneNumber();
        HashMap<String, Object> extras = new HashMap<>();
        extras.put("cityName", "北京市");
        phone.start(LOGIN, extras);
        phone.type("et_login_mobile", number);
        phone.type("et_password", smsCode(number, "btn_get_code"));
        phone.tap("cb_agree");
        phone.tap("btn_login");
        // The login answer comes back asynchronously, so the test polls up to three seconds for a
        // token before reading the cityName the server kept from the intent extra.
        assertTrue(phone.waitUntil(3000, () -> User.getInstance().token != null));
        assertEquals("北京市", server.store().otherUsers.field(number, "cityName"));
    }

    @Test
    public void loginNeedsElevenDigitsACodeAndTheAgreementAndTheRightCode() {
        String number = newPhoneNumber();
        phone.start(LOGIN, new HashMap<String, Object>());
        phone.type("et_login_mobile", number);
        String code = smsCode(number, "btn_get_code");
        // Picks a code sure to differ from the one sent: 111111 if the real code is 000000,
        // otherwise 000000.
        phone.type("et_password", code.equals("000000") ? "111111" : "000000");
        assertFalse("not without the agreement", phone.find("btn_login").isEnabled());
        phone.tap("btn_login");
        // The disabled button must not send a login, so the server's wrong-code toast must not
        // appear yet.
        assertNotEquals("no login goes out", "验证码错误", phone.lastToast());
        phone.tap("cb_agree");
        assertTrue(phone.find("btn_login").isEnabled());
        // Dropping the first digit leaves ten, which must disable the button again even with the
        // agreement ticked.
        phone.type("et_login_mobile", number.substring(1));
        assertFalse("not with ten digits", phone.find("btn_login").isEnabled());
        phone.type("et_login_mobile", number);
        phone.tap("btn_login");
        assertEquals("验证码错误", phone.lastToast());
        assertEquals(LOGIN, phone.top().getClass().getName());
        // A refused code leaves the user on the login screen with no token, and the next step
        // shows the code sent is still usable afterwards.
        assertNull(User.getInstance().token);
        phone.type("et_password", code);
        phone.tap("btn_login");
        assertTrue("the code sent still signs in", phone.waitUntil(3000, () -> User.getInstance().token != null));
    }

    @Test
    public void theCodeButtonWaitsAMinuteAndComesBackWhenTheCodeCannotBeSent() {
        phone.start(LOGIN, new HashMap<String, Object>());
        phone.tap("btn_get_code");
        assertEquals("请输入手机号", phone.lastToast());
        phone.type("et_login_mobile", "12345");
        phone.tap("btn_get_code");
        // "12345" passes the app's empty check and reaches the server; after its refusal the
        // button shows its retry label instead of counting down.
        assertEquals("the server's refusal", "手机号格式不正确", phone.lastToast());
        assertTrue(phone.find("btn_get_code").isEnabled());
        assertEquals("重新获取", ((TextView) phone.find("btn_get_code")).getText().toString());
        String number = newPhoneNumber();
        phone.type("et_login_mobile", number);
        smsCode(number, "btn_get_code");
        assertFalse(phone.find("btn_get_code").isEnabled());
        assertTrue(((TextView) phone.find("btn_get_code")).getText().toString().endsWith("秒后重新获取"));
        // 61 seconds is one past the minute the countdown runs, enough for it to finish and
        // re-enable the button.
        phone.pass(61000);
        assertTrue("a minute later", phone.find("btn_get_code").isEnabled());
        assertEquals("重新获取", ((TextView) phone.find("btn_get_code")).getText().toString());
    }

    @Test
    public void theTermsOpenInTheWebScreenWithTheirTitle() {
        phone.start(LOGIN, new HashMap<String, Object>());
        phone.tap("tv_privacy_terms");
        waitFor(WEB, 3000);
        assertEquals("隐私协议", ((TextView) phone.find("text")).getText().toString());
        WebView page = (WebView) phone.find("webView");
        assertEquals("http://api.service.example/page/user/Privacy", shadowOf(page).getLastLoadedUrl());
    }
}
