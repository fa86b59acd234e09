/*
 * Checks the about screen, its hidden way into the test screen, the instructions and the feedback
 * screen, each started directly by class name on the simulated phone. Only the feedback test signs
 * in, and it reads the stored feedback back from the server store.
 */
package com.syretec.didon;

import android.content.Context;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Test;

import java.util.HashMap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The other version's about, test, instructions and feedback screens. */
public class OtherPagesTest extends AppTest {
    private static final String SCREENS = "com.syretec.didon.ui.activity.";

    @Test
    public void aboutShowsTheVersionAndOpensItsPages() {
        phone.start(SCREENS + "AboutActivity", new HashMap<String, Object>());
        // Only the label's prefix is checked, so any version string passes.
        assertTrue(text("about_version_no_text").startsWith("当前版本: "));
        phone.tap("联系我们");
        waitFor(SCREENS + "WebViewActivity", 3000);
        // The contact page is loaded from the stub host on port 9000, read back as the WebView's
        // last loaded URL.
        assertEquals("http://" + stub.server.StubServer.HOST + ":9000/page/user/contact_us", shadowOf((WebView) phone.find("webView")).getLastLoadedUrl());
    }

    @Test
    public void quickTapsOnTheVersionOpenTheTestScreenOnATestDeviceOnly() {
        // READ_PHONE_STATE is granted first, because reading the telephony device id needs it.
        shadowOf(app).grantPermissions(android.Manifest.permission.READ_PHONE_STATE);
        phone.start(SCREENS + "AboutActivity", new HashMap<String, Object>());
        // Eight taps before the device ids are set must leave the about screen on top.
        for (int i = 0; i < 8; i++) {
            phone.tap("about_version_no_text");
        }
        assertEquals("not a test device", SCREENS + "AboutActivity", phone.top().getClass().getName());
        // Sets the telephony device id and the secure Android id before the taps that are expected
        // to open the test screen.
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("000000000000000");
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "0000000000000000");
        // Six taps after the ids are set are still too few; the seventh opens the test screen.
        for (int i = 0; i < 6; i++) {
            phone.tap("about_version_no_text");
        }
        assertEquals("six quick taps are not enough", SCREENS + "AboutActivity", phone.top().getClass().getName());
        phone.tap("about_version_no_text");
        waitFor(SCREENS + "TestActivity", 3000);
        assertEquals("测试页面", text("test_title_text"));
    }

    @Test
    public void instructionsShowTheSteps() {
        phone.start(SCREENS + "InstructionActivity", new HashMap<String, Object>());
        assertTrue(text("instruction_text").startsWith("1. 在首页选择需要的服务"));
    }

    @Test
    public void feedbackIsSentOnlyWithText() {
        String number = newPhoneNumber();
        signInOther(number);
        phone.start(SCREENS + "FeedbackActivity", new HashMap<String, Object>());
        phone.tap("license_confirm");
        assertEquals("请输入反馈内容", phone.lastToast());
        phone.type("engine_number", "希望能按小时预约");
        phone.tap("license_confirm");
        assertEquals("感谢您的反馈", phone.lastToast());
        // Either a finishing screen or none left on top is accepted once feedback is sent.
        assertTrue(phone.top() == null || phone.top().isFinishing());
        // The server keeps feedback per number as a list, here holding exactly the one text.
        assertEquals(java.util.Collections.singletonList("希望能按小时预约"), server.store().otherUsers.feedback(number));
    }

    /**
     * No null check, so an absent view fails with NullPointerException on the cast.
     */
    private String text(String id) {
        return ((TextView) phone.find(id)).getText().toString();
    }
}
