package com.syretec.didon;

import android.view.View;
import android.widget.TextView;

import com.syretec.didon.ui.home.MainActivity;
import com.syretec.didon.ui.service.ServiceCategoryActivity;
import com.syretec.didon.util.UserHelp;

import org.junit.Test;

import java.io.IOException;

import stub.server.MyEndpoints;
import stub.server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** Real-name verification (UserRealFragment) and what its state on the server allows. */
public class VerificationTest extends AppTest {
    /** A new user, invited by a user registered before, logged in with the menu open; returns the number. */
    private String menuOfInvitedUser(String inviter) throws Exception {
        String number = newPhoneNumber();
        registerOnServer(inviter, "abc12345");
        registerOnServer(number, "abc12345", inviter);
        startApp();
        logIn(number, "abc12345");
        waitFor(MainActivity.class);
        phone.tap("home_container_menu");
        return number;
    }

    /** Sends a verification with its four photos (already uploaded) straight to the server, as the app's form does. */
    private static void sendVerification(String inviter) throws IOException {
        serverCall(StubServer.API_PORT, "/userAuth/save.do", "userId", UserHelp.getInstance().getUserId(),
                "trueName", "张三", "idCard", "110101199001011234", "invitationCode", inviter,
                "certificatePhoto", "http://img/a.png", "certificateWithHand", "http://img/b.png",
                "idCardFront", "http://img/c.png", "idCardOpposite", "http://img/d.png");
    }

    /** The logged-in user's verification, sent and refused (as a reviewer does): my services ask to send it again. */
    static void refusedVerification() throws IOException {
        String inviter = newPhoneNumber();
        registerOnServer(inviter, "abc12345");
        sendVerification(inviter);
        MyEndpoints.review(server.store(), UserHelp.getInstance().getUserInfo().getLoginName(), false, "照片不清晰");
    }

    private String text(String id) {
        return ((TextView) phone.find(id)).getText().toString();
    }

    @Test
    public void theFormChecksItsFieldsShowsTheSampleAndLocksWhileUnderReview() throws Exception {
        String inviter = newPhoneNumber();
        menuOfInvitedUser(inviter);
        phone.tap("mcHead");
        phone.tap("itemReal");
        assertTrue(phone.waitUntil(3000, () -> phone.find("tips") != null && text("tips").equals("未认证")));
        assertEquals("the inviter's code is filled in", inviter, text("etInvitationCode"));

        phone.tap("btnOk");
        assertEquals("请输入您的真实姓名", phone.lastToast());
        phone.type("etName", "张三");
        phone.type("etCardId", "11010119900101");
        phone.tap("btnOk");
        assertEquals("请输入正确的身份证号码", phone.lastToast());
        phone.type("etCardId", "110101199001011234");
        phone.type("etInvitationCode", "1380000");
        phone.tap("btnOk");
        assertEquals("请输入正确的邀请码", phone.lastToast());
        phone.type("etInvitationCode", inviter);
        phone.tap("btnOk");
        assertEquals("请上传服务者证件照", phone.lastToast());

        phone.tap("itemDemo");
        assertNotNull(phone.find("图片样例"));
        phone.back();

        sendVerification(inviter);
        phone.back();
        phone.tap("itemReal");
        assertTrue(phone.waitUntil(3000, () -> text("tips").startsWith("审核中")));
        assertEquals("张三", text("etName"));
        assertFalse(phone.find("etName").isEnabled());
        assertTrue(phone.find("btnOk") == null || phone.find("btnOk").getVisibility() != View.VISIBLE);
    }

    @Test
    public void aRefusedVerificationSentAgainFromMyServicesGoesOnToTheServiceCategories() throws Exception {
        String inviter = newPhoneNumber();
        String number = menuOfInvitedUser(inviter);
        sendVerification(inviter);
        assertTrue(MyEndpoints.review(server.store(), number, false, "照片不清晰"));

        phone.tap("我的服务");
        assertTrue(phone.screen(), phone.waitUntil(3000, () -> phone.find("实名认证未审核通过，请重新提交认证") != null));
        phone.tap("重新认证");
        assertTrue(phone.waitUntil(3000, () -> phone.find("tips") != null && text("tips").equals("审核不通过:照片不清晰")));
        phone.tap("btnOk");
        waitFor(ServiceCategoryActivity.class);
        assertEquals("已提交审核，3个工作日内完成审核", phone.lastToast());
        assertEquals("1", MyEndpoints.verificationStatus(server.store(), number));
    }

    @Test
    public void theFourPhotosAreUploadedTheVerificationSentAndOncePassedShown() throws Exception {
        String inviter = newPhoneNumber();
        String number = menuOfInvitedUser(inviter);
        phone.tap("mcHead");
        phone.tap("itemReal");
        assertTrue(phone.waitUntil(3000, () -> phone.find("tips") != null && text("tips").equals("未认证")));
        phone.type("etName", "王五");
        phone.type("etCardId", "110101199001011234");
        for (String photo : new String[]{"zhengJian", "zhiPai", "card1", "card2"}) {
            phone.putInGallery(0x806040);
            int toasts = org.robolectric.shadows.ShadowToast.shownToastCount();
            phone.tap(photo);
            assertTrue(photo, phone.waitUntil(8000, () -> org.robolectric.shadows.ShadowToast.shownToastCount() > toasts));
            assertEquals("上传成功", phone.lastToast());
        }
        phone.tap("提交审核");
        assertTrue(phone.waitUntil(3000, () -> "已提交审核，3个工作日内完成审核".equals(phone.lastToast())));
        assertEquals("1", MyEndpoints.verificationStatus(server.store(), number));
        assertTrue(MyEndpoints.review(server.store(), number, true, null));

        phone.tap("itemReal");
        assertTrue(phone.waitUntil(3000, () -> text("tips").equals("已认证")));
        assertEquals("王五", text("etName"));
    }
}
