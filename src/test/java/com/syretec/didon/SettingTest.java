/*
 * Drives the settings screens reached from the home menu with a freshly logged-in user. It checks
 * the version and cache size shown, clearing the cache, and the page, toast or activity that each
 * row opens. It also checks how the notification switch stores its preference and enables or
 * disables the check boxes under it. Both tests start from ServiceTest.logInNewUser and then tap
 * through the menu, so the order of steps follows the screens' navigation.
 */
package com.syretec.didon;

import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.TextView;

import com.solratro.mui.tools.SharedUtil;
import com.syretec.didon.ui.chat.ChatActivity;
import com.syretec.didon.ui.order.JieDanActivity;
import com.syretec.didon.ui.setting.SettingNoticeFragment;

import org.junit.Test;

import java.io.File;
import java.io.FileOutputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Settings from the menu: version, cache, notification preferences, about us, common problems, customer service, order taking. */
public class SettingTest extends AppTest {
    /**
     * Returns the text of the view found by id. It throws if nothing is found or the view is not a
     * TextView, so call it only after waiting for that view to appear.
     */
    private String text(String id) {
        return ((TextView) phone.find(id)).getText().toString();
    }

    @Test
    public void settingsShowTheVersionClearTheCacheAndOpenTheirPages() throws Exception {
        ServiceTest.logInNewUser(this);
        // Writes a 300 KiB file into the app's cache directory, so the cache size shown starts
        // with 300 and clearing has a file to delete.
        try (FileOutputStream out = new FileOutputStream(new File(app.getCacheDir(), "old-pictures.bin"))) {
            out.write(new byte[300 * 1024]);
        }
        phone.tap("home_container_menu");
        phone.tap("ivSetting");
        assertTrue(phone.waitUntil(2000, () -> phone.find("tvVersion") != null));
        assertEquals("v1.0", text("tvVersion"));
        assertTrue(text("tvCache"), text("tvCache").startsWith("300"));
        phone.pass(1000);
        phone.tap("itemClearCache");
        // Confirms the clear dialog. The toast, the file's absence and the changed size are then
        // checked in that order.
        phone.tap("确定");
        assertEquals("缓存已清除", phone.lastToast());
        assertFalse(new File(app.getCacheDir(), "old-pictures.bin").exists());
        assertFalse(text("tvCache").startsWith("300"));

        phone.pass(1000);
        phone.tap("itemProblem");
        assertEquals("常见问题模块待完善", phone.lastToast());

        phone.pass(1000);
        phone.tap("itemAbout");
        assertTrue(phone.waitUntil(2000, () -> phone.find("关于我们") != null));
        String page = ((WebView) phone.find("mwebView")).getUrl();
        assertTrue(page, page.endsWith("/app/about/aboutus.htm"));
        // Fetches the WebView's URL over HTTP, so the test proves the server answers with the
        // page's content and not only that the URL was set.
        try (Response response = new OkHttpClient().newCall(new Request.Builder().url(page).build()).execute()) {
            assertTrue("the replacement serves the page", response.body().string().contains("关于我们"));
        }
        phone.back();
        phone.pass(1000);
        phone.tap("itemAdvice");
        waitFor(ChatActivity.class);
        assertEquals("在线客服", ((TextView) phone.find("actionBarTitle")).getText().toString());
        phone.back();
        phone.pass(1000);
        phone.tap("itemJieDan");
        waitFor(JieDanActivity.class);
    }

    @Test
    public void notificationsOffStoresThePreferenceAndDisablesSoundAndHelperNotices() throws Exception {
        ServiceTest.logInNewUser(this);
        phone.tap("home_container_menu");
        phone.tap("ivSetting");
        phone.pass(1000);
        phone.tap("itemNotice");
        assertTrue(phone.waitUntil(2000, () -> phone.find("cbNotify") != null));
        phone.tap("cbNotify");
        // The default passed here is true, so the assertion fails unless the tap really stored
        // false. The re-check after the second tap uses false as its default for the same reason.
        assertFalse(SharedUtil.getBoolean(app, SettingNoticeFragment.IS_NOTIFY, true));
        assertFalse(((CheckBox) phone.find("cbSound")).isEnabled());
        assertFalse(((CheckBox) phone.find("cbBB")).isEnabled());
        // After notifications are turned back on, only the helper check box's enabled state is
        // asserted again.
        phone.tap("cbNotify");
        assertTrue(SharedUtil.getBoolean(app, SettingNoticeFragment.IS_NOTIFY, false));
        assertTrue(((CheckBox) phone.find("cbBB")).isEnabled());
    }
}
