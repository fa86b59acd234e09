package com.syretec.didon;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.TextView;

import com.syretec.didon.ui.base.FragmentSingleActivity;
import com.syretec.didon.ui.home.MainActivity;
import com.syretec.didon.ui.login.ScanCodeActivity;
import com.syretec.didon.ui.web.WebActivity;
import com.syretec.didon.util.CodeUtil;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Invite friends (ShareFragment): members, my code and QR, sharing, and reading an invitation QR with the scanner. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class InviteTest extends AppTest {
    private String text(String id) {
        return ((TextView) phone.find(id)).getText().toString();
    }

    private static File png(Bitmap bitmap, String name) throws IOException {
        File file = new File("target/" + name + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    @Test
    public void inviteShowsMyMembersCodeAndQrSharesBySmsAndTheScannerReadsTheQr() throws Exception {
        String inviter = newPhoneNumber();
        registerOnServer(inviter, "abc12345");
        registerOnServer(newPhoneNumber(), "abc12345", inviter);
        registerOnServer(newPhoneNumber(), "abc12345", inviter);
        startApp();
        logIn(inviter, "abc12345");
        waitFor(MainActivity.class);
        phone.tap("home_container_menu");
        phone.waitUntil(3000, () -> phone.find("邀请好友") != null);
        phone.tap("邀请好友");
        waitFor(FragmentSingleActivity.class);
        assertTrue(phone.waitUntil(3000, () -> text("tvMyBangBangNum").equals("2人")));
        assertTrue(phone.screen(), phone.waitUntil(3000, () -> text("tv_invitationCode").equals("邀请码:" + inviter)));
        File qr = png(((BitmapDrawable) ((ImageView) phone.find("iv_qrCode")).getDrawable()).getBitmap(), "invite-qr");

        phone.tap("btn2");
        phone.tap("短信");
        List<Intent> sent = phone.sentOutside();
        Intent sms = sent.get(sent.size() - 1);
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        assertTrue(sms.getStringExtra("sms_body"), sms.getStringExtra("sms_body").endsWith("invitationCode=" + inviter));

        phone.tap("actionBarRightIv");
        waitFor(ScanCodeActivity.class);
        phone.cameraFrame(qr);
        waitFor(WebActivity.class);
        String url = ((android.webkit.WebView) phone.find("mwebView")).getUrl();
        assertTrue(url, url.endsWith("invitationCode=" + inviter));
    }

    @Test
    public void theRegisterScannerTakesTheInvitationCodeAndReadsOnPastACodeWithoutOne() throws Exception {
        startApp();
        phone.tap("btnRegister");
        phone.tap("ivScanCode");
        waitFor(ScanCodeActivity.class);
        phone.cameraFrame(png(new CodeUtil().generateQRCode(400, "http://share.example:9000/app/share/share.html?userId=1", null), "no-code-qr"));
        assertTrue(phone.waitUntil(3000, () -> "没有识别到邀请码".equals(phone.lastToast())));
        phone.cameraFrame(png(new CodeUtil().generateQRCode(400, "13912345678", null), "code-qr"));
        waitFor(FragmentSingleActivity.class);
        assertTrue(phone.screen(), phone.waitUntil(3000, () -> phone.find("13912345678") != null));
    }

    @Test
    public void myMembersListsTheUsersIInvitedWithMaskedNumbersAndMyIncome() throws Exception {
        String inviter = newPhoneNumber();
        String member = newPhoneNumber();
        registerOnServer(inviter, "abc12345");
        registerOnServer(member, "abc12345", inviter);
        registerOnServer(newPhoneNumber(), "abc12345");
        startApp();
        logIn(inviter, "abc12345");
        waitFor(MainActivity.class);
        phone.tap("home_container_menu");
        phone.waitUntil(3000, () -> phone.find("邀请好友") != null);
        phone.tap("邀请好友");
        phone.tap("itemMyVip");
        assertTrue(phone.waitUntil(3000, () -> phone.find("phoneNumber") != null));
        assertEquals(member.substring(0, 4) + "****" + member.substring(8), text("phoneNumber"));
        assertEquals("接单次数:0", text("tvJieDanNum"));
        assertTrue(phone.waitUntil(3000, () -> text("tvBangBangTotalMoney").equals("0.00元")));
        assertEquals("only the one I invited", 1, ((android.widget.ListView) phone.find("listView")).getAdapter().getCount() - 1);
    }
}
