/*
 * Walks the profile screen and its editors on the simulated phone against the stub server: the
 * shown fields, name and gender, the portrait, the ID card with two photos, and sending the
 * profile for review. Most tests go through openProfile(), which signs in and waits for the
 * profile's mobile number before reading anything. Results are checked on screen with text() and
 * on the server through the store's per-number fields and stored files. modify() writes bank and
 * ID card fields straight to the API with the signed-in token, setting up states without driving
 * the editors.
 */
package com.syretec.didon;

import android.view.View;
import android.widget.TextView;

import com.syretec.didon.model.User;

import org.junit.Test;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.HashMap;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import stub.server.StubServer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** The other version's profile: name and gender, portrait, ID card and its photos, sending it for review. */
public class OtherProfileTest extends AppTest {
    private static final String SCREENS = "com.syretec.didon.ui.activity.";
    private static final String ID_CARD = "11010519491231002X";

    @Test
    public void theProfileShowsTheUserAndTheirGrowth() {
        String number = newPhoneNumber();
        openProfile(number);
        assertEquals(number, text("mobile_text"));
        // A fresh user shows the unset label for name, bank card and ID card, and growth 0 with
        // 100 to the next level.
        assertEquals("未设置", text("realName_text"));
        assertEquals("未设置", text("bank_text"));
        assertEquals("未设置", text("idcard_text"));
        assertEquals("我的成长值:0 距离下一等级还有100成长值", text("honor_text"));
        // find returns null for the review button when there is nothing to send.
        assertEquals("nothing to send for review", null, phone.find("submit_button"));
    }

    @Test
    public void nameAndGenderAreSavedAndShown() {
        String number = newPhoneNumber();
        openProfile(number);
        phone.tap("realName_label");
        waitFor(SCREENS + "NameSettingActivity", 3000);
        // The save button stays disabled until the name changes, and a name of only spaces counts
        // as blank.
        assertFalse("nothing changed yet", phone.find("title_right_button").isEnabled());
        phone.type("name_input", "  ");
        assertFalse("a blank name", phone.find("title_right_button").isEnabled());
        phone.type("name_input", "张三");
        phone.tap("female_radio");
        phone.tap("title_right_button");
        waitFor(SCREENS + "ProfileActivity", 3000);
        assertEquals("张三", text("realName_text"));
        assertEquals("张三", server.store().otherUsers.field(number, "realName"));
        // Choosing female is stored as gender -1.
        assertEquals(-1, server.store().otherUsers.field(number, "gender"));
    }

    @Test
    public void thePortraitIsPickedCroppedAndUploaded() throws IOException {
        String number = newPhoneNumber();
        openProfile(number);
        // A picture of one colour goes into the gallery, and its bytes are later compared with the
        // upload.
        File picture = phone.putInGallery(0x3366CC);
        phone.tap("avatar_layout");
        // Waits up to 5000 ms for the toast that ends the pick, crop and upload.
        assertTrue(phone.waitUntil(5000, () -> "头像已更新".equals(phone.lastToast())));
        String portrait = (String) server.store().otherUsers.field(number, "portrait");
        assertTrue(portrait, portrait.startsWith("http://" + StubServer.HOST + ":20000/api/files/"));
        // Cutting at the index of /api/ plus 5, the length of /api/, leaves the store's file key;
        // a URL ending in /api/files/x.jpg gives files/x.jpg.
        assertArrayEquals(Files.readAllBytes(picture.toPath()),
                server.store().otherUsers.file(portrait.substring(portrait.indexOf("/api/") + 5)));
    }

    @Test
    public void theIdCardIsCheckedAndSentWithBothPhotos() throws IOException {
        String number = newPhoneNumber();
        openProfile(number);
        phone.tap("idcard_label");
        waitFor(SCREENS + "IdCardSettingsActivity", 3000);
        // Five digits fail the 15-or-18 length rule, which is checked before the photos.
        phone.type("idcard_edit", "12345");
        phone.tap("submit");
        assertEquals("身份证号码应为15位或18位", phone.lastToast());
        phone.type("idcard_edit", ID_CARD);
        phone.tap("submit");
        assertEquals("请拍摄身份证正反面照片", phone.lastToast());
        File front = phone.putInGallery(0xCC0000);
        // Each camera frame is set before its tap, so the front and back photos get different
        // bytes.
        phone.cameraFrame(front);
        phone.tap("front_image");
        File back = phone.putInGallery(0x00CC00);
        phone.cameraFrame(back);
        phone.tap("revs_image");
        phone.tap("submit");
        waitFor(SCREENS + "ProfileActivity", 5000);
        assertEquals(ID_CARD, text("idcard_text"));
        assertEquals(ID_CARD, server.store().otherUsers.field(number, "idCard"));
        // idCardPhotos holds the two file keys joined by a comma, front first, as the byte
        // comparisons show.
        String[] photos = ((String) server.store().otherUsers.field(number, "idCardPhotos")).split(",");
        assertEquals(2, photos.length);
        assertArrayEquals(Files.readAllBytes(front.toPath()), server.store().otherUsers.file(photos[0]));
        assertArrayEquals(Files.readAllBytes(back.toPath()), server.store().otherUsers.file(photos[1]));
    }

    @Test
    public void aPhotoDeletedInTheLargePictureMustBeTakenAgain() throws IOException {
        openProfile(newPhoneNumber());
        phone.tap("idcard_label");
        waitFor(SCREENS + "IdCardSettingsActivity", 3000);
        phone.type("idcard_edit", ID_CARD);
        // Both photos are taken with whatever frame the camera holds; only their presence matters
        // here.
        phone.tap("front_image");
        phone.tap("revs_image");
        // Tapping a photo already taken opens it large instead of taking it again.
        phone.tap("front_image");
        waitFor(SCREENS + "ImageDetailActivity", 3000);
        assertEquals("身份证正面", text("text"));
        phone.tap("删除");
        phone.tap("确定");
        waitFor(SCREENS + "IdCardSettingsActivity", 3000);
        // With the front photo deleted, submit is refused again and the ID card screen stays on
        // top.
        phone.tap("submit");
        assertEquals("请拍摄身份证正反面照片", phone.lastToast());
        assertEquals(SCREENS + "IdCardSettingsActivity", phone.top().getClass().getName());
    }

    @Test
    public void aCompleteProfileIsSentForReviewAndARefusalShowsItsReason() throws IOException {
        String number = newPhoneNumber();
        signInOther(number);
        // Gives the profile a full bank card and ID card through the API, so the review button
        // appears without driving the editors.
        modify("transferBankCard", "6222020200112233445", "transferBankCardName", "工商银行",
                "transferBankUserName", "张三", "idCard", ID_CARD, "idCardPhotos", "files/a.jpg,files/b.jpg");
        phone.start(SCREENS + "ProfileActivity", new HashMap<String, Object>());
        assertEquals("6222020200112233445", text("bank_text"));
        assertEquals("提交审核", text("submit_button"));
        phone.tap("submit_button");
        // After confirming, the button reads as under review and is disabled, and approveStatus on
        // the server is 1.
        phone.tap("确定");
        assertEquals("审核中", text("submit_button"));
        assertFalse(phone.find("submit_button").isEnabled());
        assertEquals(1, server.store().otherUsers.field(number, "approveStatus"));

        // The store's review call must succeed for the refusal and its reason to be set.
        assertTrue(server.store().otherUsers.review(number, false, "银行卡号与姓名不符"));
        // The profile is reopened so it loads the refused state and the reason afresh.
        phone.back();
        phone.start(SCREENS + "ProfileActivity", new HashMap<String, Object>());
        assertEquals("审核失败", text("submit_button"));
        assertEquals("银行卡号与姓名不符", text("reject_text"));
        // Changing only the card number is enough for the button to offer review again.
        modify("transferBankCard", "6222020200112233446");
        phone.back();
        phone.start(SCREENS + "ProfileActivity", new HashMap<String, Object>());
        assertEquals("a changed card can be sent again", "提交审核", text("submit_button"));
    }

    /** Signs in and opens the profile as the other version's main screen does. */
    private void openProfile(String number) {
        signInOther(number);
        phone.start(SCREENS + "ProfileActivity", new HashMap<String, Object>());
        // Returns once the mobile text equals the number, so later reads see loaded data; it fails
        // after 3000 ms.
        assertTrue("the profile came", phone.waitUntil(3000, () -> text("mobile_text").equals(number)));
    }

    /** The profile's ID card and bank card fields, changed as the app's users/modify does. */
    private static void modify(String... fields) throws IOException {
        // Arguments are name, value pairs; an odd count throws ArrayIndexOutOfBoundsException on
        // the last name.
        FormBody.Builder form = new FormBody.Builder();
        for (int i = 0; i < fields.length; i += 2) {
            form.add(fields[i], fields[i + 1]);
        }
        // A user must be signed in, since the request carries that user's token in the _token
        // header.
        Request request = new Request.Builder().url("http://" + StubServer.HOST + ":20000/api/users/modify")
                .header("_token", User.getInstance().token).post(form.build()).build();
        // try-with-resources closes the response, and a reply without success true fails the test.
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            assertTrue(response.body().string().contains("\"success\":true"));
        }
    }

    private String text(String id) {
        View view = phone.find(id);
        // An absent view fails with its id as the message instead of a NullPointerException on the
        // cast.
        assertNotNull(id, view);
        return ((TextView) view).getText().toString();
    }
}
