/*
 * Runs the video recording flows of the service form and of a React screen against a logged-in
 * test account. Each test first logs in a fresh user through logInNewUser. The form tests then
 * open the service form through openServiceForm, record or leave the recorder, and read the result
 * back from the form's counter, its video grid adapter and the recorded files. The React test
 * calls JBModule.videoRecorder directly with a callback and checks the answer it gets, then
 * downloads the uploaded clip and cover.
 */
package com.syretec.didon;

import android.widget.GridView;
import android.widget.TextView;
import android.widget.VideoView;

import com.syretec.didon.adapter.GVideoAdapter;
import com.syretec.didon.domain.BeanVideo;
import com.syretec.didon.ui.base.FragmentSingleActivity;
import com.syretec.didon.ui.custom.video.MainVideoActivity;
import com.syretec.didon.ui.custom.video.VideoPlayActivity;
import com.syretec.didon.ui.home.MainActivity;
import com.syretec.didon.rn.common.JBModule;
import com.syretec.didon.rn.common.RNInstanceManager;
import com.syretec.didon.rn.view.ServiceInfoDetailActivity;
import com.facebook.react.bridge.JavaOnlyMap;
import com.facebook.react.bridge.ReactApplicationContext;

import org.junit.Test;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.nio.file.Files;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Every test starts from a new account, so no test depends on videos left by another test.
 */
public class VideoRecordTest extends AppTest {
    @Test
    public void aRecordedVideoComesBackToTheServiceForm() throws Exception {
        openServiceForm();
        // Opens the recorder from the form; tapping the record label finishes a recording and
        // returns to the form.
        phone.tap("+ 添加视频");
        phone.tap("录制");
        assertTrue(phone.top() instanceof FragmentSingleActivity);
        // The counter's first number counts the videos on the form: it reads "0/1" before any
        // recording and "1/1" after one.
        assertEquals("1/1", text("tvVedioNumber"));
        BeanVideo video = videos().getItem(0);
        byte[] clip = Files.readAllBytes(new File(video.getVideoPath()).toPath());
        byte[] cover = Files.readAllBytes(new File(video.getImgPath()).toPath());
        // An MP4 file carries the box type "ftyp" in bytes 4 to 7, and ISO-8859-1 maps each byte
        // to exactly one char, so the four bytes compare as text.
        assertEquals("an MP4 file", "ftyp", new String(clip, 4, 4, "ISO-8859-1"));
        // A JPEG begins with the bytes 0xFF 0xD8. Java bytes are signed, so each byte is masked
        // with 0xff before it is compared: 0xFF would otherwise read as -1.
        assertTrue("a JPEG cover", (cover[0] & 0xff) == 0xff && (cover[1] & 0xff) == 0xd8);
    }

    @Test
    public void leavingTheRecorderAddsNoVideo() throws Exception {
        openServiceForm();
        phone.tap("+ 添加视频");
        // A real sleep rather than phone.pass, so the recorder stays open for wall-clock time
        // before back is pressed.
        Thread.sleep(600); // the user looks at the recorder a moment
        phone.back();
        assertTrue(phone.top() instanceof FragmentSingleActivity);
        // Besides the form being on top, no MainVideoActivity may remain anywhere in the activity
        // stack.
        assertFalse(phone.activities().stream().anyMatch(activity -> activity instanceof MainVideoActivity));
        assertEquals("0/1", text("tvVedioNumber"));
    }

    @Test
    public void aRecordedVideoPlaysFullScreen() throws Exception {
        openServiceForm();
        phone.tap("+ 添加视频");
        phone.tap("录制");
        // The first view that find returns for "image" is the video's picture.
        phone.tap("image"); // the video's picture (the topmost one on the form)
        waitFor(VideoPlayActivity.class);
        VideoView player = (VideoView) phone.find("player");
        // waitUntil polls for up to 3000 ms until the player reports that it is playing.
        assertTrue(phone.waitUntil(3000, player::isPlaying));
        assertEquals("the recording's length", 3000, player.getDuration());
        // Advances 3500 ms, which is past the 3000 ms length, so playback must have stopped by
        // itself.
        phone.pass(3500);
        assertFalse("it plays to its end", player.isPlaying());
    }

    @Test
    public void aVideoRecordedForAReactScreenIsUploadedAndItsAddressesReachTheScreen() throws Exception {
        logInNewUser();
        phone.start(ServiceInfoDetailActivity.class.getName(), Collections.singletonMap("serviceId", "1"));
        // Takes the React context of the instance kept under "serviceDetail", the one the started
        // ServiceInfoDetailActivity uses.
        ReactApplicationContext react = (ReactApplicationContext) RNInstanceManager
                .getReactInstanceManager("serviceDetail", app).getCurrentReactContext();
        List<Object> answers = new ArrayList<>();
        // The callback keeps only the first argument of each answer. The test waits until one
        // answer has arrived.
        new JBModule(react).videoRecorder(args -> answers.add(args[0])); // as the screen's script calls it
        phone.settle();
        phone.tap("录制");
        assertTrue(phone.waitUntil(5000, () -> !answers.isEmpty()));
        assertTrue(phone.top() instanceof ServiceInfoDetailActivity);
        // The answer is a JavaOnlyMap, and the test reads its entries through the private field
        // backingMap by reflection.
        Field values = JavaOnlyMap.class.getDeclaredField("backingMap");
        values.setAccessible(true);
        Map<?, ?> answer = (Map<?, ?>) values.get(answers.get(0));
        assertEquals("1", answer.get("success"));
        assertEquals("上传视频成功", answer.get("msg"));
        byte[] clip = download((String) answer.get("videoUrl"));
        assertEquals("the server keeps the clip", "ftyp", new String(clip, 4, 4, "ISO-8859-1"));
        byte[] cover = download((String) answer.get("videoImgUrl"));
        assertTrue("and the cover", (cover[0] & 0xff) == 0xff && (cover[1] & 0xff) == 0xd8);
    }

    private static byte[] download(String url) throws Exception {
        // Each download builds its own OkHttpClient. The try-with-resources block closes the
        // response after the body has been read.
        try (okhttp3.Response response = new okhttp3.OkHttpClient().newCall(new okhttp3.Request.Builder().url(url).build()).execute()) {
            // Any status other than 200 fails the test before the body is used.
            assertEquals(200, response.code());
            return response.body().bytes();
        }
    }

    private void logInNewUser() throws Exception {
        // A new number each time gives each test an account of its own on the server.
        String number = newPhoneNumber();
        registerOnServer(number, "abc12345");
        startApp();
        logIn(number, "abc12345");
        waitFor(MainActivity.class);
    }

    /** Logs a new user in and opens the form for a new service (ServiceCategoryActivity opens it with the chosen category). */
    private void openServiceForm() throws Exception {
        logInNewUser();
        // Fragment id 4 selects the service form inside FragmentSingleActivity.
        phone.start(FragmentSingleActivity.class.getName(), Collections.singletonMap(FragmentSingleActivity.TAG_FRAGMENT_ID, 4));
        assertEquals("发布服务", text("actionBarTitle"));
    }

    private String text(String id) {
        // No null check here, so a view id that find does not return makes the call fail.
        return ((TextView) phone.find(id)).getText().toString();
    }

    private GVideoAdapter videos() {
        // The grid's adapter holds the recorded BeanVideo items in the order they are shown.
        return (GVideoAdapter) ((GridView) phone.find("vedioGridView")).getAdapter();
    }
}
