package com.syretec.didon;

import android.app.Activity;
import android.app.Application;

import com.syretec.didon.domain.MobileUserInfo;
import com.syretec.didon.ui.login.LoginActivity;
import com.syretec.didon.util.ClickUtils;
import com.syretec.didon.util.JsonUtil;
import com.syretec.didon.util.MD5Util;
import com.syretec.didon.util.UserHelp;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicLong;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import stub.host.Phone;
import stub.host.Session;
import stub.host.ViewAnimatorShadow;
import stub.server.StubServer;

import static org.junit.Assert.assertTrue;

/** Runs the app from its start under Robolectric against the server replacement, as a user would. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = Session.SCREEN, shadows = ViewAnimatorShadow.class)
public abstract class AppTest {
    protected static final StubServer server = startServer();
    private static final AtomicLong phones = new AtomicLong(13900000000L + System.currentTimeMillis() % 1000000 * 100);

    protected final Application app = RuntimeEnvironment.getApplication();
    protected Phone phone;

    private static StubServer startServer() {
        try {
            new File("target").mkdirs();
            return new StubServer(new PrintStream(new FileOutputStream("target/server-test.log", true), true, "UTF-8")).start();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    @Before
    public void newPhone() throws ReflectiveOperationException {
        // Each test is a fresh start of the app's process: no user in memory, no tap remembered
        // (the clock starts again with each test, so an old tap time would lie in the future).
        UserHelp.getInstance().setUserInfo(app, null);
        Field lastClick = ClickUtils.class.getDeclaredField("lastClickTime");
        lastClick.setAccessible(true);
        lastClick.setLong(null, Long.MIN_VALUE / 2);
        phone = new Phone(System.out, new File("target/screens"));
    }

    @After
    public void closePhone() {
        // Replies still on their way answer this test's screens: they arrive before the screens close,
        // so that none reaches the next test's.
        okhttp3.Dispatcher network = com.zhy.http.okhttp.OkHttpUtils.getInstance().getOkHttpClient().dispatcher();
        phone.waitUntil(3000, () -> network.runningCallsCount() == 0);
        phone.pass(100);
        phone.close();
    }

    protected static String newPhoneNumber() {
        return String.valueOf(phones.incrementAndGet());
    }

    /** Starts the app, allows its permissions and waits for the login screen it opens after the splash. */
    protected void startApp() {
        startApp(LoginActivity.class);
    }

    /** Starts the app, allows its permissions and waits for the screen it opens after the splash. */
    protected void startApp(Class<? extends Activity> firstScreen) {
        phone.launch();
        phone.answerPermissions(true);
        waitFor(firstScreen);
    }

    protected void logIn(String number, String password) {
        phone.type("etPhone", number);
        phone.type("et_pwd", password);
        phone.tap("btnLogin");
    }

    protected void waitFor(String activityClass, long millis) {
        boolean shown = phone.waitUntil(millis, () -> phone.top() != null && phone.top().getClass().getName().equals(activityClass));
        assertTrue("expected " + activityClass + ", screen is:\n" + phone.screen(), shown);
    }

    protected void waitFor(Class<? extends Activity> activity) {
        waitFor(activity.getName(), 5000);
    }

    /** Asks for an SMS code with the button the target names, and returns the new code the phone gets. */
    protected String smsCode(String number, String button) {
        String before = server.store().lastSmsCode(number);
        phone.tap(button);
        phone.waitUntil(3000, () -> server.store().lastSmsCode(number) != null
                && !server.store().lastSmsCode(number).equals(before));
        return server.store().lastSmsCode(number);
    }

    /** Registers a user directly with the server, as another phone would have done. */
    protected static void registerOnServer(String phoneNumber, String password) throws IOException {
        OkHttpClient client = new OkHttpClient();
        String requestId = UUID.randomUUID().toString();
        String api = "http://" + StubServer.HOST + ":" + StubServer.API_PORT;
        call(client, new Request.Builder().url(api + "/login/verify/get?requestId=" + requestId).build());
        call(client, new Request.Builder().url(api + "/login/isExist?phoneCode=" + phoneNumber
                + "&iptVerifyCode=" + server.store().lastCaptcha() + "&requestId=" + requestId).build());
        call(client, new Request.Builder().url(api + "/login/registerWithPsw").post(new FormBody.Builder()
                .add("phoneCode", phoneNumber).add("verifyCode", server.store().lastSmsCode(phoneNumber))
                .add("invitationCode", "").add("password", MD5Util.getPwd(password)).build()).build());
    }

    /** A user who logged in on this phone before: saved by the app, not in memory (the app was closed since). */
    protected MobileUserInfo savedUser(String phoneNumber, String password) throws IOException {
        registerOnServer(phoneNumber, password);
        String body = call(new OkHttpClient(), new Request.Builder()
                .url("http://" + StubServer.HOST + ":" + StubServer.API_PORT + "/login/loginWithPsw")
                .post(new FormBody.Builder().add("phoneCode", phoneNumber).add("password", MD5Util.getPwd(password)).build())
                .build());
        MobileUserInfo user = JsonUtil.getBean(JsonUtil.getString(JsonUtil.getString(body, "entities"), "mobileUserInfo"),
                MobileUserInfo.class);
        UserHelp.getInstance().setUserInfo(app, user);
        UserHelp.getInstance().setUserInfo(app, null);
        return user;
    }

    private static String call(OkHttpClient client, Request request) throws IOException {
        try (Response response = client.newCall(request).execute()) {
            assertTrue(response.isSuccessful());
            return response.body().string();
        }
    }

    /** Registers a user directly with the server with an inviter's invitation code (the inviter's phone number). */
    protected static void registerOnServer(String phoneNumber, String password, String invitationCode) throws IOException {
        OkHttpClient client = new OkHttpClient();
        String requestId = UUID.randomUUID().toString();
        String api = "http://" + StubServer.HOST + ":" + StubServer.API_PORT;
        call(client, new Request.Builder().url(api + "/login/verify/get?requestId=" + requestId).build());
        call(client, new Request.Builder().url(api + "/login/isExist?phoneCode=" + phoneNumber
                + "&iptVerifyCode=" + server.store().lastCaptcha() + "&requestId=" + requestId).build());
        call(client, new Request.Builder().url(api + "/login/registerWithPsw").post(new FormBody.Builder()
                .add("phoneCode", phoneNumber).add("verifyCode", server.store().lastSmsCode(phoneNumber))
                .add("invitationCode", invitationCode).add("password", MD5Util.getPwd(password)).build()).build());
    }

    /** A form post to the server at port and path, with the session of the user the app holds (if any), as the app's own calls send it. */
    protected static String serverCall(int port, String path, String... fields) throws IOException {
        FormBody.Builder form = new FormBody.Builder();
        for (int i = 0; i < fields.length; i += 2) {
            form.add(fields[i], fields[i + 1]);
        }
        Request.Builder request = new Request.Builder().url("http://" + StubServer.HOST + ":" + port + path).post(form.build());
        MobileUserInfo user = UserHelp.getInstance().getUserInfo();
        if (user != null && user.getLoginToken() != null) {
            request.header("_token", user.getLoginToken());
        }
        return call(new OkHttpClient(), request.build());
    }

    /**
     * A fresh process also has no permission request waiting: a test that ended while one was (its
     * prompt never answered) would otherwise keep the next test's start from asking at all.
     */
    @Before
    public void noPermissionRequestWaiting() throws ReflectiveOperationException {
        Object manager = com.syretec.didon.util.permission.PermissionsManager.getInstance();
        for (String name : new String[]{"mPendingRequests", "mPendingActions"}) {
            Field field = manager.getClass().getDeclaredField(name);
            field.setAccessible(true);
            ((java.util.Collection<?>) field.get(manager)).clear();
        }
    }

    /**
     * Signs in to the other version through its login screen (ui.activity.LoginActivity), as a user
     * does: the mobile, the SMS code the phone gets, the agreement, login. A new number becomes a
     * user. The login screen closes when it is done.
     */
    protected void signInOther(String phoneNumber) {
        String login = "com.syretec.didon.ui.activity.LoginActivity";
        phone.start(login, new java.util.HashMap<String, Object>());
        waitFor(login, 5000);
        android.app.Activity screen = phone.top();
        phone.type("et_login_mobile", phoneNumber);
        phone.type("et_password", smsCode(phoneNumber, "btn_get_code"));
        phone.tap("cb_agree");
        phone.tap("btn_login");
        assertTrue("signed in as " + phoneNumber + ", screen is:\n" + phone.screen(),
                phone.waitUntil(5000, () -> screen.isFinishing() && com.syretec.didon.model.User.getInstance().token != null));
    }

    /** A fresh process holds no user of the other version in memory either (model.User keeps one). */
    @Before
    public void noOtherUserInMemory() throws ReflectiveOperationException {
        Field user = com.syretec.didon.model.User.class.getDeclaredField("user");
        user.setAccessible(true);
        user.set(null, null);
    }
}
