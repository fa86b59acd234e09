/*
 * Runs the app's college screens end to end on a simulated phone, against a server whose data the
 * tests set. A fresh user registers, logs in and reaches the college index from the home menu.
 * Each test then opens a category, a video, an article, the picture-and-text library or the promo
 * player, and checks what the screen shows. openCollege is the shared entry point and openCategory
 * builds on it, so every test except the promo-player one starts from a new account.
 * watchOpenedScreens records the intents of activities created after it is called, which lets the
 * share test see which screen a tap launched.
 */
package com.syretec.didon;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;

import com.lzy.ninegrid.NineGridView;
import com.syretec.didon.domain.CollegeBean;
import com.syretec.didon.domain.CollegeType;
import com.syretec.didon.ui.college.CollegeDetailActivity;
import com.syretec.didon.ui.college.CollegeDetailActivityVedioView;
import com.syretec.didon.ui.college.CollegeIndexActivity;
import com.syretec.didon.ui.college.CollegeSpreadActivity;
import com.syretec.didon.ui.college.CollegeTypeListActivity;
import com.syretec.didon.ui.home.MainActivity;
import com.syretec.didon.ui.web.WebActivity;
import com.syretec.didon.wxapi.WXEntryActivity;
import com.tencent.mm.sdk.constants.ConstantsAPI;

import org.junit.Test;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

public class CollegeTest extends AppTest {
    @Test
    public void theCollegeShowsTheServersCategories() throws Exception {
        openCollege();
        // Each item of this list is cast to CollegeType, so the test fails with a cast error if
        // the adapter holds rows of any other type.
        ListView list = (ListView) phone.find("college_vedio");
        List<String> names = new ArrayList<>();
        // getCount counts the adapter's items, not only the rows on screen, so the names come in
        // the adapter's full order.
        for (int i = 0; i < list.getCount(); i++) {
            names.add(((CollegeType) list.getItemAtPosition(i)).getCategoryName());
        }
        assertEquals(Arrays.asList("新手入门", "服务技巧", "推广图文库", "营销推广"), names);
        // This only proves that at least one cover view exists; how many covers there are is not
        // checked.
        assertNotNull("the covers come from the server", phone.find("college_vedio_cover"));
    }

    @Test
    public void aCategoryListsItsVideosAndArticlesInThreeTabs() throws Exception {
        // Position 1 opens the second cover, because openCategory adds one to make the "#n" suffix
        // phone.tap takes.
        openCategory(1);
        assertEquals("服务技巧", ((TextView) phone.find("actionBarTitle")).getText().toString());
        // Tab 0 holds the videos and the articles together, while tabs 1 and 2 each hold one kind.
        assertEquals(Arrays.asList("好评是怎样炼成的", "上门服务礼仪"), titlesOfTab(0));
        phone.tap("视频");
        // The other tabs fill only after they are tapped, so their titles are polled for up to
        // 3000 ms instead of being read at once.
        assertTrue(phone.waitUntil(3000, () -> titlesOfTab(1).equals(Arrays.asList("上门服务礼仪"))));
        phone.tap("文章");
        assertTrue(phone.waitUntil(3000, () -> titlesOfTab(2).equals(Arrays.asList("好评是怎样炼成的"))));
    }

    @Test
    public void aCollegeVideoPlaysFromTheServerAndIsSharedToWeChat() throws Exception {
        openCategory(0);
        phone.tap("三分钟学会发布服务");
        waitFor(CollegeDetailActivity.class);
        VideoView video = (VideoView) phone.find("videoView");
        assertTrue("the video plays", phone.waitUntil(3000, video::isPlaying));
        // getDuration is in milliseconds, so the clip is expected to last three seconds.
        assertEquals(3000, video.getDuration());
        // find returns null when no view matches, which is how the absence of the buffering view
        // is asserted.
        assertTrue("the buffering sign is gone", phone.find("item_buffering") == null);
        assertNotNull(phone.find("从选择分类到填写价格，一步步发布你的第一个服务。"));

        // Watching starts before the share taps so the screen they open is caught; screens created
        // earlier are not recorded.
        List<Intent> opened = watchOpenedScreens();
        phone.tap("actionBarRightIv");
        phone.tap("微信好友");
        // The share counts only if a created activity is the WeChat entry screen and its intent
        // carries the send-message command type.
        assertTrue("WeChat gets the share", phone.waitUntil(3000, () -> opened.stream().anyMatch(intent ->
                WXEntryActivity.class.getName().equals(intent.getComponent().getClassName())
                        && intent.getIntExtra("com.tencent.mm.sdk.standin.commandType", 0) == ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX)));
        // After the share, the detail screen is still the top activity.
        assertTrue(phone.top() instanceof CollegeDetailActivity);
    }

    @Test
    public void aCollegeArticleOpensItsPage() throws Exception {
        openCategory(0);
        phone.tap("文章");
        phone.tap("如何接到第一笔订单");
        waitFor(WebActivity.class);
        assertEquals("详情", ((TextView) phone.find("actionBarTitle")).getText().toString());
        // The article page's address carries the article id as a query parameter.
        assertTrue(phone.screen().contains("/article/article.html?id=a1"));
        assertNotNull("it can be shared", phone.find("actionBarRightIv"));
    }

    @Test
    public void thePictureAndTextLibrarySavesAnItemAndSharesIt() throws Exception {
        openCollege();
        // With the one-based suffix, cover #3 is the third category, the picture-and-text library,
        // which opens CollegeSpreadActivity rather than the category list.
        phone.tap("college_vedio_cover#3");
        waitFor(CollegeSpreadActivity.class);
        assertTrue(phone.waitUntil(3000, () -> phone.find("邀请好友得红包") != null));
        assertEquals("推广图文库", ((TextView) phone.find("actionBarTitle")).getText().toString());
        // Looks at the picture grid of the first row the RecyclerView has laid out.
        NineGridView grid = ((RecyclerView) phone.find("recyclerView")).getChildAt(0).findViewById(R.id.nineGridView);
        assertEquals(3, grid.getChildCount());
        // The third picture lies right of the second and on the same top as the first, so all
        // three share one row.
        assertTrue("the pictures stand in one row",
                grid.getChildAt(2).getLeft() > grid.getChildAt(1).getLeft() && grid.getChildAt(2).getTop() == grid.getChildAt(0).getTop());

        File saved = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "didon");
        // The folder may not exist before the first save, and then the count starts at 0.
        int before = saved.exists() ? saved.list().length : 0;
        phone.tap("保存素材#2");
        assertTrue(phone.waitUntil(5000, () -> "图片已保存到相册，文案已复制".equals(phone.lastToast())));
        // Exactly one new file must appear for one tap of the save button.
        assertEquals("the item's picture is saved", before + 1, saved.list().length);
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        // The same tap copies the item's text to the clipboard, read back here from its first clip
        // item.
        assertEquals("分享你的邀请码，好友注册后双方都有红包。", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        phone.tap("btnShare");
        // Sharing ends in a toast because the phone has no WeChat app installed.
        assertEquals("this phone has no WeChat app to post in", "未安装微信", phone.lastToast());
    }

    @Test
    public void eachPictureAndTextCategoryShowsItsOwnItemsOrNone() throws Exception {
        openCollege();
        // Cover #4, the fourth category, also opens CollegeSpreadActivity but with its own items,
        // so the library's item must be absent.
        phone.tap("college_vedio_cover#4");
        waitFor(CollegeSpreadActivity.class);
        assertTrue(phone.waitUntil(3000, () -> phone.find("开店指南") != null));
        assertTrue(phone.find("邀请好友得红包") == null);
        phone.back();
        phone.pass(1000);
        // Started directly with keyId "c1", the screen is expected to show its empty-state text.
        phone.start(CollegeSpreadActivity.class.getName(), java.util.Collections.singletonMap("keyId", "c1"));
        assertTrue(phone.waitUntil(3000, () -> phone.find("暂无数据") != null));
    }

    @Test
    public void thePromoPlayerPlaysItsVideoFromItsControls() throws Exception {
        startApp();
        // The player is started by class name with no extras.
        phone.start(CollegeDetailActivityVedioView.class.getName(), java.util.Collections.emptyMap());
        assertTrue(phone.top() instanceof CollegeDetailActivityVedioView);
        // Tapping the player first brings up its controls, and then the control with the pause id
        // starts playback.
        phone.tap("college_vedio_player");
        phone.tap("pause");
        assertTrue("the promo video plays from its controls", phone.waitUntil(3000, ((VideoView) phone.find("college_vedio_player"))::isPlaying));
    }

    /** Logs a new user in and opens the college from the menu. */
    private void openCollege() throws Exception {
        // Every call registers a new number, so no two tests share an account.
        String number = newPhoneNumber();
        registerOnServer(number, "abc12345");
        startApp();
        logIn(number, "abc12345");
        waitFor(MainActivity.class);
        phone.tap("home_container_menu");
        phone.tap("近帮学院");
        waitFor(CollegeIndexActivity.class);
        // Waiting for a cover means the categories have arrived from the server before any tap.
        assertTrue(phone.waitUntil(3000, () -> phone.find("college_vedio_cover") != null));
    }

    private void openCategory(int position) throws Exception {
        openCollege();
        phone.tap("college_vedio_cover#" + (position + 1));
        waitFor(CollegeTypeListActivity.class);
        // The result of waitUntil is ignored: if tab 0 stays empty the helper still returns, and
        // the caller's own assertions fail instead.
        phone.waitUntil(3000, () -> !titlesOfTab(0).isEmpty());
    }

    /**
     * Reads the titles in one pager tab from the list inside the view of the fragment the pager's
     * adapter returns for that tab.
     */
    private List<String> titlesOfTab(int tab) {
        ViewPager pager = (ViewPager) phone.find("viewPager");
        ListView list = ((FragmentPagerAdapter) pager.getAdapter()).getItem(tab).getView().findViewById(R.id.listView);
        ListAdapter rows = list.getAdapter();
        List<String> titles = new ArrayList<>();
        // A list with no adapter gives an empty result, and any row that is not a CollegeBean is
        // skipped.
        for (int i = 0; rows != null && i < rows.getCount(); i++) {
            if (rows.getItem(i) instanceof CollegeBean) {
                titles.add(((CollegeBean) rows.getItem(i)).getTitle());
            }
        }
        return titles;
    }

    /** The intents of the screens opened from now on. */
    private List<Intent> watchOpenedScreens() {
        List<Intent> opened = new ArrayList<>();
        // The callbacks are never unregistered, so recording goes on for the rest of the test.
        app.registerActivityLifecycleCallbacks(new android.app.Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                // Only creation is recorded, with the intent the activity was started by.
                opened.add(activity.getIntent());
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
        return opened;
    }
}
