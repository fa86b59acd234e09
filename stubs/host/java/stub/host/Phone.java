// Stand-in for the phone (the Android host): under Robolectric it does the system's part for the app —
// starts activities the app asks for, finishes them, hands back results, answers permission prompts,
// delivers taps, typing and the back key, lets time pass, and shows the screen as text and as a PNG.
package stub.host;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.PermissionInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.Marker;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadow.api.Shadow;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

import com.igexin.sdk.PushManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.io.Serializable;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

import javax.imageio.ImageIO;

import static org.robolectric.Shadows.shadowOf;

public class Phone {
    /** How long one step waits at most for the app's requests in flight. */
    private static final long NETWORK_WAIT_MILLIS = 5000;

    /** One running activity and, when it was started for a result, who asked and with what. */
    private static class Task {
        final ActivityController<? extends Activity> controller;
        /** The controller's activity: a new instance after it recreated itself. */
        Activity activity;
        final Task requester;
        final int requestCode;

        Task(ActivityController<? extends Activity> controller, Task requester, int requestCode) {
            this.controller = controller;
            this.activity = controller.get();
            this.requester = requester;
            this.requestCode = requestCode;
        }
    }

    private final Application app = RuntimeEnvironment.getApplication();
    private final List<Task> stack = new ArrayList<>();
    private final PrintStream out;
    private final File shotDir;
    private int shots;
    private int toastsSeen;
    private int notificationsSeen;
    /** Pushes to a user not logged in here (alias, payload), kept as the push service keeps them for a device offline. */
    private final List<String[]> kept = new ArrayList<>();
    private ShadowActivity.PermissionsRequest answered;
    private final List<Intent> outside = new ArrayList<>();
    /** The pictures in the phone's gallery, newest last. */
    private final List<File> gallery = new ArrayList<>();
    /** The picture held in front of the phone's camera (the camera command's), or null. */
    private File beforeCamera;

    /** A phone the app was just installed on. */
    public Phone(PrintStream out, File shotDir) {
        this.out = out;
        this.shotDir = shotDir;
        denyRuntimePermissions();
        playBundledSounds();
        Handler main = new Handler(Looper.getMainLooper());
        stub.server.Push.setSender((alias, payload) -> main.post(() -> deliverPush(alias, payload)));
        io.rong.imlib.RongIMClient.setTokenCheck(stub.server.ChatEndpoints::chatUser);
        MediaScanner.install();
    }

    /** A chat message another user sends from that user's own phone to the user chatting on this one; says whether one is connected. */
    public boolean chat(String fromUserId, String text) {
        String to = io.rong.imlib.RongIMClient.getInstance().getCurrentUserId();
        if (to != null) {
            io.rong.imlib.RongIMClient.getInstance().sendAs(fromUserId, io.rong.imlib.model.Message.obtain(to,
                    io.rong.imlib.model.Conversation.ConversationType.PRIVATE, io.rong.message.TextMessage.obtain(text)));
        }
        out.println("[phone] chat from " + fromUserId + (to == null ? " not taken (no chat user connected): " : " to " + to + ": ") + text);
        settle();
        return to != null;
    }

    /** A pass-through push message (JSON text) for this phone, as the push service hands one in; says whether the app's push service took it. */
    public boolean push(String payload) {
        boolean taken = deliverPush(null, payload);
        settle();
        return taken;
    }

    private boolean deliverPush(String alias, String payload) {
        renewManifestReceivers();
        boolean taken = PushManager.getInstance().deliverPayload(app, alias, payload.getBytes(StandardCharsets.UTF_8));
        if (!taken && alias != null) {
            kept.add(new String[]{alias, payload});
        }
        out.println("[phone] push " + (alias == null ? "" : "to " + alias + " ") + (taken ? "delivered: " : alias != null ? "kept until that user logs in here: " : "not taken: ") + payload);
        return taken;
    }

    /** Hands the app a push kept for the user now logged in here (as the push service does when its device comes online); says whether it took one. */
    private boolean keptPushTaken() {
        for (String[] push : kept) {
            if (push[0].equals(PushManager.getInstance().getBoundAlias())) {
                kept.remove(push);
                return deliverPush(push[0], push[1]);
            }
        }
        return false;
    }

    /** The phone's media player plays the sounds the app carries (its raw resources), by their resource address, and videos it can read (MediaSources). */
    private void playBundledSounds() {
        List<DataSource> sounds = new ArrayList<>();
        try {
            for (Field field : Class.forName(app.getPackageName() + ".R$raw").getFields()) {
                sounds.add(DataSource.toDataSource(app, Uri.parse("android.resource://" + app.getPackageName() + "/" + field.getInt(null))));
            }
        } catch (ClassNotFoundException e) {
            return; // the app carries no sounds
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        ShadowMediaPlayer.setMediaInfoProvider(source -> sounds.contains(source) ? new ShadowMediaPlayer.MediaInfo(1000, 0) : MediaSources.info(source));
    }

    /** The intents the app sent to other apps (dialer, messages...), which this phone does not have; oldest first. */
    public List<Intent> sentOutside() {
        return new ArrayList<>(outside);
    }

    /** Starts the app's launcher activity, as tapping its icon does. */
    public void launch() {
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        if (intent == null) {
            throw new IllegalStateException("the manifest names no launcher activity");
        }
        open(intent, null, -1);
        settle();
    }

    /** The platform's runtime ("dangerous") permissions, which a user grants or refuses at a prompt. */
    private static final List<String> RUNTIME_PERMISSIONS = Arrays.asList(
            "READ_CALENDAR", "WRITE_CALENDAR", "CAMERA", "READ_CONTACTS", "WRITE_CONTACTS", "GET_ACCOUNTS",
            "ACCESS_FINE_LOCATION", "ACCESS_COARSE_LOCATION", "ACCESS_BACKGROUND_LOCATION", "RECORD_AUDIO",
            "READ_PHONE_STATE", "READ_PHONE_NUMBERS", "CALL_PHONE", "ANSWER_PHONE_CALLS", "ADD_VOICEMAIL",
            "USE_SIP", "READ_CALL_LOG", "WRITE_CALL_LOG", "BODY_SENSORS", "SEND_SMS", "RECEIVE_SMS", "READ_SMS",
            "RECEIVE_WAP_PUSH", "RECEIVE_MMS", "READ_EXTERNAL_STORAGE", "WRITE_EXTERNAL_STORAGE",
            "ACCESS_MEDIA_LOCATION", "ACTIVITY_RECOGNITION", "POST_NOTIFICATIONS", "READ_MEDIA_IMAGES",
            "READ_MEDIA_VIDEO", "READ_MEDIA_AUDIO", "NEARBY_WIFI_DEVICES", "BLUETOOTH_SCAN",
            "BLUETOOTH_CONNECT", "BLUETOOTH_ADVERTISE");

    /**
     * Tells the package manager which of the permissions the manifest asks for are the platform's runtime
     * permissions, and holds none of them, as on a phone the app was just installed on.
     */
    private void denyRuntimePermissions() {
        try {
            String[] requested = app.getPackageManager()
                    .getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions;
            for (String permission : requested == null ? new String[0] : requested) {
                String name = permission.substring(permission.lastIndexOf('.') + 1);
                if (permission.startsWith("android.permission.") && RUNTIME_PERMISSIONS.contains(name)) {
                    PermissionInfo info = new PermissionInfo();
                    info.name = permission;
                    info.packageName = "android";
                    info.protectionLevel = PermissionInfo.PROTECTION_DANGEROUS;
                    shadowOf(app.getPackageManager()).addPermissionInfo(info);
                    shadowOf(app).denyPermissions(permission);
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Starts an activity by class name with extras (text, whole numbers, yes/no, or objects a
     * screen is handed), as the system does for a screen nothing in the app starts. Keys "data.name" go into the
     * bundle extra "data", where the app's startFragment puts a fragment's arguments.
     */
    public void start(String className, Map<String, ?> extras) {
        Intent intent = new Intent().setComponent(new ComponentName(app, className));
        Bundle top = new Bundle();
        Bundle data = new Bundle();
        for (Map.Entry<String, ?> extra : extras.entrySet()) {
            boolean nested = extra.getKey().startsWith("data.");
            Bundle into = nested ? data : top;
            String key = nested ? extra.getKey().substring(5) : extra.getKey();
            if (extra.getValue() instanceof Integer) {
                into.putInt(key, (Integer) extra.getValue());
            } else if (extra.getValue() instanceof Boolean) {
                into.putBoolean(key, (Boolean) extra.getValue());
            } else if (extra.getValue() instanceof Bundle) {
                into.putBundle(key, (Bundle) extra.getValue());
            } else if (extra.getValue() instanceof android.os.Parcelable) {
                into.putParcelable(key, (android.os.Parcelable) extra.getValue());
            } else if (extra.getValue() instanceof Serializable && !(extra.getValue() instanceof String)) {
                into.putSerializable(key, (Serializable) extra.getValue());
            } else {
                into.putString(key, String.valueOf(extra.getValue()));
            }
        }
        if (!data.isEmpty()) {
            top.putBundle("data", data);
        }
        intent.putExtras(top);
        open(intent, null, -1);
        settle();
    }

    /** Ends every running activity, top first, as when the app's task is removed. */
    public void close() {
        for (int i = stack.size() - 1; i >= 0; i--) {
            Task task = stack.get(i);
            if (i == stack.size() - 1 && !task.activity.isFinishing()) {
                task.controller.pause().stop();
            }
            task.activity.finish();
            task.controller.destroy();
        }
        stack.clear();
        settle();
    }

    public Activity top() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).activity;
    }

    /** The running activities, bottom first. */
    public List<Activity> activities() {
        List<Activity> activities = new ArrayList<>();
        for (Task task : stack) {
            activities.add(task.activity);
        }
        return activities;
    }

    /** Runs what is due on the main thread and does the system's part until nothing changes. */
    public void settle() {
        long deadline = System.currentTimeMillis() + NETWORK_WAIT_MILLIS;
        for (int round = 0; round < 50; round++) {
            updateProcess();
            shadowOf(Looper.getMainLooper()).idle();
            if (!serviceStarted() && !startRequested() && !recreated() && !finishDone() && !surfacesCreated()
                    && !awaitNetwork(deadline) && !keptPushTaken()) {
                return;
            }
        }
    }

    /**
     * Waits, until the deadline, for the app's requests in flight to be answered, as a user waits for a
     * screen to load; says whether there were any.
     */
    private boolean awaitNetwork(long deadline) {
        okhttp3.OkHttpClient client = com.zhy.http.okhttp.OkHttpUtils.getInstance().getOkHttpClient();
        if (client == null || client.dispatcher().runningCallsCount() == 0) {
            return false;
        }
        while (client.dispatcher().runningCallsCount() > 0 && System.currentTimeMillis() < deadline) {
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return false;
            }
        }
        return true;
    }

    /** Lets time pass: timers fire and replies from the network arrive. */
    public void pass(long millis) {
        long step = 50;
        for (long passed = 0; passed < millis; passed += step) {
            settle();
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Math.min(step, millis - passed)));
            for (View root : windows()) {
                computeScrolls(root);
            }
        }
        settle();
    }

    /** What a frame drawn does for scrolling views (a pager turning to the tab picked, a fling), which no frame here runs. */
    private static void computeScrolls(View view) {
        view.computeScroll();
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            computeScrolls(((ViewGroup) view).getChildAt(i));
        }
    }

    /** Waits, letting time pass, until the condition holds or the time is up; says whether it held. */
    public boolean waitUntil(long maxMillis, Condition condition) {
        long deadline = System.currentTimeMillis() + maxMillis;
        while (!condition.holds()) {
            if (System.currentTimeMillis() > deadline) {
                return false;
            }
            pass(100);
        }
        return true;
    }

    public interface Condition {
        boolean holds();
    }

    private boolean surfacesCreated() {
        boolean any = false;
        for (View root : windows()) {
            any |= Surfaces.create(root);
        }
        return any;
    }

    /**
     * The system makes a receiver the manifest declares anew for each broadcast (so what it reads when
     * made is current); Robolectric makes each once, when the app starts. This makes them anew.
     */
    private void renewManifestReceivers() {
        try {
            List<String> declared = new ArrayList<>();
            android.content.pm.ActivityInfo[] receivers = app.getPackageManager()
                    .getPackageInfo(app.getPackageName(), PackageManager.GET_RECEIVERS).receivers;
            for (android.content.pm.ActivityInfo receiver : receivers == null ? new android.content.pm.ActivityInfo[0] : receivers) {
                declared.add(receiver.name);
            }
            for (ShadowApplication.Wrapper wrapper : shadowOf(app).getRegisteredReceivers()) {
                android.content.BroadcastReceiver receiver = wrapper.getBroadcastReceiver();
                if (declared.contains(receiver.getClass().getName())) {
                    wrapper.getContext().unregisterReceiver(receiver);
                    wrapper.getContext().registerReceiver(receiver.getClass().newInstance(), wrapper.getIntentFilter());
                }
            }
        } catch (PackageManager.NameNotFoundException | ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The app's process: in the foreground while it shows an activity, else cached (as after its task was removed). */
    private void updateProcess() {
        android.app.ActivityManager.RunningAppProcessInfo process = new android.app.ActivityManager.RunningAppProcessInfo(
                app.getPackageName(), android.os.Process.myPid(), new String[]{app.getPackageName()});
        process.importance = stack.isEmpty() ? android.app.ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED
                : android.app.ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
        shadowOf((android.app.ActivityManager) app.getSystemService(android.content.Context.ACTIVITY_SERVICE))
                .setProcesses(Collections.singletonList(process));
    }

    /** The notifications in the status bar, oldest first. */
    public List<android.app.Notification> notifications() {
        return shadowOf((android.app.NotificationManager) app.getSystemService(android.content.Context.NOTIFICATION_SERVICE))
                .getAllNotifications();
    }

    private static String notificationText(android.app.Notification notification) {
        return notification.extras.getCharSequence(android.app.Notification.EXTRA_TITLE) + " "
                + notification.extras.getCharSequence(android.app.Notification.EXTRA_TEXT);
    }

    /** Taps the latest notification whose title or text holds the given text: it opens what it was posted for. */
    public void openNotification(String text) {
        List<android.app.Notification> shown = notifications();
        for (int i = shown.size() - 1; i >= 0; i--) {
            android.app.Notification notification = shown.get(i);
            if (notificationText(notification).contains(text) && notification.contentIntent != null) {
                try {
                    notification.contentIntent.send();
                } catch (android.app.PendingIntent.CanceledException e) {
                    throw new IllegalStateException(e);
                }
                settle();
                return;
            }
        }
        throw new IllegalArgumentException("no notification holds " + text);
    }

    /** Runs a service the app started: created, given its command, and ended when it stopped itself. */
    @SuppressWarnings("unchecked")
    private boolean serviceStarted() {
        Intent intent = shadowOf(app).getNextStartedService();
        if (intent == null || intent.getComponent() == null) {
            return intent != null;
        }
        try {
            Class<? extends Service> type = (Class<? extends Service>) Class.forName(intent.getComponent().getClassName());
            org.robolectric.android.controller.ServiceController<? extends Service> service = Robolectric.buildService(type, intent);
            service.create().startCommand(0, 1);
            if (shadowOf(service.get()).isStoppedBySelf()) {
                service.destroy();
            }
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException("no class " + intent.getComponent().getClassName(), e);
        }
        return true;
    }

    private boolean startRequested() {
        ShadowApplication shadowApp = shadowOf(app);
        ShadowActivity.IntentForResult next = shadowApp.getNextStartedActivityForResult();
        if (next == null) {
            return false;
        }
        shadowApp.clearNextStartedActivities();
        if (PackageManager.ACTION_REQUEST_PERMISSIONS.equals(next.intent.getAction())) {
            return true; // the prompt: answered through answerPermissions
        }
        Task requester = stack.isEmpty() ? null : stack.get(stack.size() - 1);
        open(next.intent, requester, next.requestCode);
        return true;
    }

    @SuppressWarnings("unchecked")
    private void open(Intent intent, Task requester, int requestCode) {
        String className = activityClass(intent);
        if (className == null && requester != null && requestCode >= 0 && picksImage(intent)) {
            pickFromGallery(requester, requestCode);
            return;
        }
        if (className == null && requester != null && requestCode >= 0
                && (android.provider.MediaStore.ACTION_IMAGE_CAPTURE.equals(intent.getAction()) || "com.android.camera.action.CROP".equals(intent.getAction()))) {
            takePicture(requester, intent, requestCode);
            return;
        }
        if (className == null) {
            out.println("[phone] no app on this phone opens " + intent);
            outside.add(intent);
            return;
        }
        Class<? extends Activity> type;
        try {
            type = (Class<? extends Activity>) Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException("no class " + className, e);
        }
        if ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0
                && (intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0) {
            close();
            requester = null;
        }
        Task below = stack.isEmpty() ? null : stack.get(stack.size() - 1);
        if (below != null && !below.activity.isFinishing()) {
            below.controller.pause();
        }
        // a copy through a parcel, as the system hands each screen its own extras
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, parcelled(intent));
        Task task = new Task(controller, requestCode >= 0 ? requester : null, requestCode);
        stack.add(task);
        controller.setup();
        if (below != null && !below.activity.isFinishing()) {
            below.controller.stop();
        }
    }

    private static Intent parcelled(Intent intent) {
        android.os.Parcel parcel = android.os.Parcel.obtain();
        try {
            intent.writeToParcel(parcel, 0);
            parcel.setDataPosition(0);
            return Intent.CREATOR.createFromParcel(parcel);
        } finally {
            parcel.recycle();
        }
    }

    private String activityClass(Intent intent) {
        ComponentName component = intent.getComponent();
        if (component != null) {
            return component.getClassName();
        }
        ResolveInfo info = app.getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);
        if (info == null || info.activityInfo == null) {
            return null;
        }
        ActivityInfo activity = info.activityInfo;
        return app.getPackageName().equals(activity.packageName) ? activity.name : null;
    }

    /** Puts a small picture (a PNG of one colour) into the phone's gallery and returns its file. */
    public File putInGallery(int rgb) throws IOException {
        File dir = new File(android.os.Environment.getExternalStoragePublicDirectory(android.os.Environment.DIRECTORY_DCIM), "Camera");
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("cannot make " + dir);
        }
        java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(96, 72, java.awt.image.BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < image.getHeight(); y++) {
            for (int x = 0; x < image.getWidth(); x++) {
                image.setRGB(x, y, rgb);
            }
        }
        File file = new File(dir, "IMG_" + (gallery.size() + 1) + ".png");
        javax.imageio.ImageIO.write(image, "png", file);
        gallery.add(file);
        return file;
    }

    private static boolean picksImage(Intent intent) {
        return (Intent.ACTION_GET_CONTENT.equals(intent.getAction()) || Intent.ACTION_PICK.equals(intent.getAction()))
                && intent.getType() != null && intent.getType().startsWith("image/");
    }

    /** The gallery app: the user picks the newest picture; with none there, the pick is cancelled. */
    private void pickFromGallery(Task requester, int requestCode) {
        if (gallery.isEmpty()) {
            out.println("[phone] the gallery is empty: the pick is cancelled");
            shadowOf(requester.activity).callOnActivityResult(requestCode, Activity.RESULT_CANCELED, null);
            return;
        }
        File picture = gallery.get(gallery.size() - 1);
        out.println("[phone] picked from the gallery: " + picture.getName());
        shadowOf(requester.activity).callOnActivityResult(requestCode, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
    }

    /**
     * The camera app takes the picture held in front of the camera (else a small grey one), the crop app keeps the
     * picture it is given whole; each writes it to the intent's output.
     */
    private void takePicture(Task requester, Intent intent, int requestCode) {
        Uri output = intent.getParcelableExtra(android.provider.MediaStore.EXTRA_OUTPUT);
        try (java.io.OutputStream to = app.getContentResolver().openOutputStream(output)) {
            if (intent.getData() != null) {
                java.nio.file.Files.copy(new File(intent.getData().getPath()).toPath(), to);
            } else if (beforeCamera != null) {
                java.nio.file.Files.copy(beforeCamera.toPath(), to);
            } else {
                Bitmap small = Bitmap.createBitmap(96, 72, Bitmap.Config.ARGB_8888);
                small.eraseColor(Color.GRAY);
                small.compress(Bitmap.CompressFormat.PNG, 100, to);
            }
        } catch (IOException | RuntimeException e) {
            throw new IllegalStateException("the picture can't be written to " + output + ": " + e.getMessage(), e);
        }
        out.println("[phone] " + (intent.getData() != null ? "cropped: " : "took a picture: ") + output);
        shadowOf(requester.activity).callOnActivityResult(requestCode, Activity.RESULT_OK, new Intent().setData(output));
    }

    /** An activity that recreated itself: its new instance takes the old one's place in the task. */
    private boolean recreated() {
        boolean any = false;
        for (Task task : stack) {
            if (task.controller.get() != task.activity) {
                task.activity = task.controller.get();
                any = true;
            }
        }
        return any;
    }

    /** Ends the activities that have finished, handing their results back; says whether any ended. */
    private boolean finishDone() {
        boolean ended = false;
        for (int i = stack.size() - 1; i >= 0; i--) {
            Task task = stack.get(i);
            if (!task.activity.isFinishing()) {
                continue;
            }
            boolean wasTop = i == stack.size() - 1;
            if (wasTop) {
                task.controller.pause().stop();
            }
            task.controller.destroy();
            stack.remove(i);
            ended = true;
            if (task.requester != null && stack.contains(task.requester)) {
                ShadowActivity finished = shadowOf(task.activity);
                shadowOf(task.requester.activity).callOnActivityResult(task.requestCode, finished.getResultCode(), finished.getResultIntent());
            }
            if (wasTop && !stack.isEmpty()) {
                Task now = stack.get(stack.size() - 1);
                if (!now.activity.isFinishing()) {
                    now.controller.restart().resume();
                }
            }
        }
        return ended;
    }

    /** The windows on the screen, bottom first: the top activity's and the dialogs' and popups' above it. */
    @SuppressWarnings("unchecked")
    public List<View> windows() {
        try {
            Class<?> global = Class.forName("android.view.WindowManagerGlobal");
            Object instance = global.getMethod("getInstance").invoke(null);
            Field views = global.getDeclaredField("mViews");
            views.setAccessible(true);
            List<View> roots = new ArrayList<>((List<View>) views.get(instance));
            List<View> shown = new ArrayList<>();
            Activity activity = top();
            View base = activity == null || activity.getWindow() == null ? null : activity.getWindow().peekDecorView();
            if (base != null && roots.contains(base)) {
                // The top activity's window, then the dialogs and popups that belong to it.
                shown.add(base);
                for (View root : roots) {
                    Object token = token(root);
                    if (root != base && root.getVisibility() == View.VISIBLE
                            && (token == token(base) || token == base.getWindowToken())) {
                        shown.add(root);
                    }
                }
                return shown;
            }
            for (View root : roots) {
                if (root.getVisibility() == View.VISIBLE && root.getWindowToken() != null) {
                    shown.add(root);
                }
            }
            return shown;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Object token(View root) {
        return root.getLayoutParams() instanceof WindowManager.LayoutParams
                ? ((WindowManager.LayoutParams) root.getLayoutParams()).token : null;
    }

    /**
     * The topmost view on the screen whose id name is the target, else whose text (trimmed) is it, else whose text holds it,
     * in each window one in sight first (by text, one that takes taps, as a tab, before one that does not), then one scrolled or paged off it;
     * "target#n" is the n-th such view (from 1, in screen order) where several are alike, as the rows of a list.
     */
    public View find(String target) {
        int hash = target.lastIndexOf('#');
        if (hash > 0 && target.substring(hash + 1).matches("[1-9][0-9]{0,3}")) {
            List<View> roots = windows();
            Collections.reverse(roots);
            for (int pass = 0; pass < 3; pass++) {
                for (View root : roots) {
                    List<View> alike = new ArrayList<>();
                    collect(root, target.substring(0, hash), pass, alike);
                    if (!alike.isEmpty()) {
                        int n = Integer.parseInt(target.substring(hash + 1));
                        return n <= alike.size() ? alike.get(n - 1) : null;
                    }
                }
            }
        }
        List<View> roots = windows();
        Collections.reverse(roots);
        for (int pass = 0; pass < 3; pass++) {
            for (View root : roots) {
                for (int where = 0; where < 3; where++) {
                    View found = find(root, target, pass, where);
                    if (found != null) {
                        return found;
                    }
                }
            }
        }
        return null;
    }

    /** The shown views under view, in screen order, that find(view, target, pass) would take. */
    private void collect(View view, String target, int pass, List<View> found) {
        if (!view.isShown()) {
            return;
        }
        String text = view instanceof TextView ? ((TextView) view).getText().toString() : null;
        if (pass == 0 && target.equals(idName(view)) || pass == 1 && text != null && target.equals(text.trim())
                || pass == 2 && text != null && !text.isEmpty() && text.contains(target)) {
            found.add(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), target, pass, found);
            }
        }
    }

    private View find(View view, String target, int pass, int where) {
        if (!view.isShown() || where < 2 && !view.getGlobalVisibleRect(new Rect())) {
            return null;
        }
        if (pass == 0 && target.equals(idName(view))) {
            return view;
        }
        if (view instanceof TextView && (where > 0 || view.isClickable() && !(view instanceof EditText))) {
            String text = ((TextView) view).getText().toString();
            if (pass == 1 && text.trim().equals(target) || pass == 2 && !text.isEmpty() && text.contains(target)) {
                return view;
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = group.getChildCount() - 1; i >= 0; i--) {
                View found = find(group.getChildAt(i), target, pass, where);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private View require(String target) {
        View view = find(target);
        for (long waited = 0; view == null && waited < 3000; waited += 100) {
            pass(100); // what a reply brings up still to come
            view = find(target);
        }
        if (view == null) {
            throw new IllegalArgumentException("nothing on the screen is " + target);
        }
        return view;
    }

    /** Taps the view: a list row is picked as its list picks it, a clickable view in a RecyclerView row that has no click listener of its own is touched, anything else is clicked; where the view that would take the tap is disabled, nothing happens. */
    public void tap(String target) {
        if (find(target) == null && (tapMarker(target) || tapBaiduMarker(target))) {
            settle();
            return;
        }
        View view = require(target);
        for (View child = view; child != null; ) {
            if (!child.isEnabled() && (child.isClickable() || child.hasOnClickListeners())) {
                out.println("[phone] " + target + " is disabled: the tap does nothing");
                return;
            }
            ViewParent parent = child.getParent();
            if (parent instanceof AdapterView && !child.hasOnClickListeners()) {
                AdapterView<?> list = (AdapterView<?>) parent;
                int position = list.getPositionForView(child);
                list.performItemClick(child, position, list.getItemIdAtPosition(position));
                settle();
                return;
            }
            if (parent instanceof RecyclerView) {
                touch(view);
                settle();
                return;
            }
            if (!child.hasOnClickListeners() && child.isClickable() && inRecyclerView(child)) {
                touch(view); // no listener of its own: the list's touch listener takes it (a child click)
                settle();
                return;
            }
            if (child.isClickable() || child.hasOnClickListeners()) {
                child.performClick();
                settle();
                return;
            }
            child = parent instanceof View ? (View) parent : null;
        }
        touch(view);
        settle();
    }

    /** Holds a finger on the view (a long press): its long-press action, or its list's context menu. */
    public void hold(String target) {
        require(target).performLongClick();
        settle();
    }

    /** Drags a finger across the view, from its right side to its left (toLeft) or back, as one turns a page. */
    public void swipe(String target, boolean toLeft) {
        View view = require(target);
        View root = view.getRootView();
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float y = at[1] + view.getHeight() / 2f;
        float from = at[0] + view.getWidth() * (toLeft ? 0.9f : 0.1f);
        float to = at[0] + view.getWidth() * (toLeft ? 0.1f : 0.9f);
        long start = SystemClock.uptimeMillis();
        MotionEvent down = MotionEvent.obtain(start, start, MotionEvent.ACTION_DOWN, from, y, 0);
        root.dispatchTouchEvent(down);
        down.recycle();
        for (int step = 1; step <= 10; step++) {
            MotionEvent move = MotionEvent.obtain(start, start + step * 20, MotionEvent.ACTION_MOVE, from + (to - from) * step / 10, y, 0);
            root.dispatchTouchEvent(move);
            move.recycle();
        }
        MotionEvent up = MotionEvent.obtain(start, start + 220, MotionEvent.ACTION_UP, to, y, 0);
        root.dispatchTouchEvent(up);
        up.recycle();
        settle();
    }

    /**
     * Drags a finger up (up) or down across the middle of the view, as one scrolls: lists, scroll views and wheels move
     * by the distance (dp; 0: most of the view's shown height), in strokes that stay inside the view; down at the top pulls
     * to refresh, up at the end loads more. The finger stops before each lift, and the screen draws its frames meanwhile,
     * which run the views' animations (a refresh starts when its spinner has come down).
     */
    public void swipeVertically(String target, boolean up, float dp) {
        View view = require(target);
        View root = view.getRootView();
        Rect shown = new Rect();
        view.getGlobalVisibleRect(shown);
        float x = shown.exactCenterX();
        float distance = dp > 0 ? dp * app.getResources().getDisplayMetrics().density : shown.height() * 0.7f;
        float most = shown.height() * 0.8f; // the longest stroke that stays inside the view
        Canvas frame = new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888));
        org.robolectric.shadows.ShadowView.setUseRealViewAnimations(true);
        try {
            Field info = View.class.getDeclaredField("mAttachInfo");
            info.setAccessible(true);
            Object attached = info.get(root);
            Field drawingTime = attached.getClass().getDeclaredField("mDrawingTime");
            drawingTime.setAccessible(true);
            for (float left = distance; left > 0; left -= most) {
                float half = Math.min(left, most) / 2 * (up ? 1 : -1);
                float from = shown.exactCenterY() + half;
                float to = shown.exactCenterY() - half;
                long start = SystemClock.uptimeMillis();
                for (int step = 0; step <= 60; step++) {
                    int action = step == 0 ? MotionEvent.ACTION_DOWN : step == 25 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
                    float y = from + (to - from) * Math.min(step, 20) / 20; // the finger rests from step 20 and lifts at 25
                    if (step <= 25) {
                        MotionEvent event = MotionEvent.obtain(start, SystemClock.uptimeMillis(), action, x, y, 0);
                        root.dispatchTouchEvent(event);
                        event.recycle();
                    }
                    drawingTime.setLong(attached, SystemClock.uptimeMillis());
                    root.draw(frame);
                    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
                }
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        } finally {
            org.robolectric.shadows.ShadowView.setUseRealViewAnimations(false);
        }
        settle();
    }

    private static boolean inRecyclerView(View view) {
        for (ViewParent parent = view.getParent(); parent instanceof View; parent = parent.getParent()) {
            if (parent instanceof RecyclerView) {
                return true;
            }
        }
        return false;
    }

    /** A finger down and up on the middle of the view. */
    private void touch(View view) {
        View root = view.getRootView();
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0);
        MotionEvent up = MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0);
        root.dispatchTouchEvent(down);
        root.dispatchTouchEvent(up);
        down.recycle();
        up.recycle();
    }

    /** Types into the text field the target names (or the topmost text field inside it), in place of its text. */
    public void type(String target, String text) {
        View view = require(target);
        EditText field = view instanceof EditText ? (EditText) view : firstField(view);
        if (field == null) {
            throw new IllegalArgumentException(target + " takes no typing");
        }
        field.requestFocus();
        field.setText(text);
        field.setSelection(field.getText().length());
        settle();
    }

    /** Presses the keyboard's action key (search, done, ...) in that text field. */
    public void enter(String target) {
        View view = require(target);
        EditText field = view instanceof EditText ? (EditText) view : firstField(view);
        if (field == null) {
            throw new IllegalArgumentException(target + " takes no typing");
        }
        int action = field.getImeOptions() & EditorInfo.IME_MASK_ACTION;
        field.onEditorAction(action == EditorInfo.IME_ACTION_UNSPECIFIED ? EditorInfo.IME_ACTION_DONE : action);
        settle();
    }

    private EditText firstField(View view) {
        if (view instanceof EditText) {
            return (EditText) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = group.getChildCount() - 1; i >= 0; i--) {
                EditText field = firstField(group.getChildAt(i));
                if (field != null) {
                    return field;
                }
            }
        }
        return null;
    }

    /** The back key, to the topmost window. */
    public void back() {
        List<View> roots = windows();
        View topWindow = roots.isEmpty() ? null : roots.get(roots.size() - 1);
        Activity activity = top();
        KeyEvent down = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        KeyEvent up = new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK);
        if (topWindow != null && activity != null && topWindow != activity.getWindow().getDecorView()) {
            for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                if (dialog.isShowing() && dialog.getWindow().getDecorView() == topWindow) {
                    dialog.dispatchKeyEvent(down);
                    dialog.dispatchKeyEvent(up);
                    settle();
                    return;
                }
            }
            topWindow.dispatchKeyEvent(down);
            topWindow.dispatchKeyEvent(up);
        } else if (activity != null) {
            activity.dispatchKeyEvent(down);
            activity.dispatchKeyEvent(up);
        }
        settle();
    }

    /** The permission prompt the top activity is showing, or null. */
    public ShadowActivity.PermissionsRequest permissionPrompt() {
        Activity activity = top();
        ShadowActivity.PermissionsRequest request = activity == null ? null : shadowOf(activity).getLastRequestedPermission();
        return request == answered ? null : request;
    }

    /** Answers the permission prompt as a user would: allow or deny all it asks. */
    public void answerPermissions(boolean allow) {
        Activity activity = top();
        ShadowActivity.PermissionsRequest request = permissionPrompt();
        if (request == null) {
            throw new IllegalStateException("no permission prompt is showing");
        }
        int[] results = new int[request.requestedPermissions.length];
        for (int i = 0; i < results.length; i++) {
            results[i] = allow ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED;
        }
        if (allow) {
            shadowOf(app).grantPermissions(request.requestedPermissions);
        } else {
            shadowOf(app).denyPermissions(request.requestedPermissions);
        }
        answered = request;
        // The prompt covered the activity: it was paused, gets the answer, then resumes.
        Task task = stack.get(stack.size() - 1);
        task.controller.pause();
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
        if (!activity.isFinishing()) {
            task.controller.resume();
        }
        settle();
    }

    /** The text of the toast shown last (of its own view's texts, where it has one), or null. */
    public String lastToast() {
        android.widget.Toast toast = ShadowToast.getLatestToast();
        if (toast == null || toast.getView() == null) {
            return ShadowToast.getTextOfLatestToast();
        }
        StringBuilder text = new StringBuilder();
        shownTexts(toast.getView(), text);
        return text.toString().trim();
    }

    private static void shownTexts(View view, StringBuilder text) {
        if (view.getVisibility() == View.VISIBLE && view instanceof TextView) {
            text.append(((TextView) view).getText()).append(' ');
        } else if (view.getVisibility() == View.VISIBLE && view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                shownTexts(((ViewGroup) view).getChildAt(i), text);
            }
        }
    }

    /** The screen as text: each window, and each shown view that has an id or text. */
    public String screen() {
        StringBuilder text = new StringBuilder();
        Activity activity = top();
        text.append("activity: ").append(activity == null ? "(none)" : activity.getClass().getName()).append('\n');
        for (View root : windows()) {
            text.append("window: ").append(windowName(root)).append('\n');
            describe(root, text);
        }
        ShadowActivity.PermissionsRequest prompt = permissionPrompt();
        if (prompt != null) {
            text.append("permission prompt: ");
            for (String permission : prompt.requestedPermissions) {
                text.append(permission.substring(permission.lastIndexOf('.') + 1)).append(' ');
            }
            text.append("(allow / deny)\n");
        }
        List<android.app.Notification> posted = notifications();
        for (int i = notificationsSeen; i < posted.size(); i++) {
            text.append("notification: ").append(notificationText(posted.get(i))).append('\n');
        }
        notificationsSeen = posted.size();
        if (ShadowToast.shownToastCount() > toastsSeen) {
            toastsSeen = ShadowToast.shownToastCount();
            text.append("toast: ").append(lastToast()).append('\n');
        }
        return text.toString();
    }

    private String windowName(View root) {
        for (Task task : stack) {
            if (task.activity.getWindow() != null && task.activity.getWindow().getDecorView() == root) {
                return task.activity.getClass().getSimpleName();
            }
        }
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.getWindow() != null && dialog.getWindow().getDecorView() == root) {
                return "dialog " + dialog.getClass().getSimpleName();
            }
        }
        return "popup";
    }

    private void describe(View view, StringBuilder text) {
        if (!view.isShown()) {
            return;
        }
        String id = idName(view);
        String shown = null;
        if (view instanceof TextView) {
            TextView textView = (TextView) view;
            shown = textView.getText().toString();
            if (shown.isEmpty() && textView.getHint() != null) {
                shown = "(" + textView.getHint() + ")";
            }
            if (view instanceof CompoundButton) {
                shown += ((CompoundButton) view).isChecked() ? " [x]" : " [ ]";
            }
        }
        if (view instanceof WebView) {
            shown = ((WebView) view).getUrl(); // the page it loaded: Robolectric's WebView does not draw pages
        }
        if (id != null || shown != null && !shown.isEmpty()) {
            text.append("  ").append(id == null ? "-" : id).append(' ').append(view.getClass().getSimpleName());
            if (shown != null && !shown.isEmpty()) {
                text.append(" \"").append(shown.replace('\n', ' ')).append('"');
            }
            text.append('\n');
        }
        if (view instanceof MapView) {
            describeMap(((MapView) view).getMap(), text);
        }
        if (view instanceof com.baidu.mapapi.map.MapView) {
            describeBaiduMap(((com.baidu.mapapi.map.MapView) view).getMap(), text);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                describe(group.getChildAt(i), text);
            }
        }
    }

    /** Taps the first marker a shown map draws whose title holds the text, as a finger on its picture; false if none. */
    private boolean tapMarker(String target) {
        for (View root : windows()) {
            for (MapView mapView : mapViews(root, new ArrayList<MapView>())) {
                for (Marker marker : mapView.getMap().getMapScreenMarkers()) {
                    if (marker.isVisible() && marker.getTitle() != null && marker.getTitle().contains(target)) {
                        Point at = mapView.getMap().getProjection().toScreenLocation(marker.getPosition());
                        long now = SystemClock.uptimeMillis();
                        MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, at.x, at.y, 0);
                        MotionEvent up = MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, at.x, at.y, 0);
                        mapView.dispatchTouchEvent(down);
                        mapView.dispatchTouchEvent(up);
                        down.recycle();
                        up.recycle();
                        return true;
                    }
                }
            }
        }
        return false;
    }

    private static List<MapView> mapViews(View view, List<MapView> found) {
        if (view instanceof MapView && view.isShown()) {
            found.add((MapView) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                mapViews(((ViewGroup) view).getChildAt(i), found);
            }
        }
        return found;
    }

    /** The map's camera and the markers it shows: title, snippet, position. */
    private void describeMap(AMap map, StringBuilder text) {
        CameraPosition camera = map.getCameraPosition();
        text.append(String.format(Locale.US, "    map centre %.5f,%.5f zoom %.1f%n", camera.target.latitude, camera.target.longitude, camera.zoom));
        for (Marker marker : map.getMapScreenMarkers()) {
            if (marker.isVisible()) {
                text.append(String.format(Locale.US, "    marker \"%s\" \"%s\" at %.5f,%.5f%n", marker.getTitle() == null ? "" : marker.getTitle(),
                        marker.getSnippet() == null ? "" : marker.getSnippet(), marker.getPosition().latitude, marker.getPosition().longitude));
            }
        }
    }

    /** A Baidu map's status, the user's location handed to it, and the markers it shows: title, position. */
    private void describeBaiduMap(com.baidu.mapapi.map.BaiduMap map, StringBuilder text) {
        com.baidu.mapapi.map.MapStatus status = map.getMapStatus();
        text.append(String.format(Locale.US, "    map centre %s zoom %.1f%n", status.target, status.zoom));
        com.baidu.mapapi.map.MyLocationData me = map.getLocationData();
        if (map.isMyLocationEnabled() && me != null) {
            text.append(String.format(Locale.US, "    my location %.5f,%.5f%n", me.latitude, me.longitude));
        }
        for (com.baidu.mapapi.map.Marker marker : map.getMarkersInBounds(status.bound)) {
            text.append(String.format(Locale.US, "    marker \"%s\" at %s%n", marker.getTitle() == null ? "" : marker.getTitle(), marker.getPosition()));
        }
    }

    /** Taps the first marker a shown Baidu map draws whose title holds the text or whose position is the text (as show lists it); false if none. */
    private boolean tapBaiduMarker(String target) {
        for (View root : windows()) {
            for (com.baidu.mapapi.map.MapView mapView : baiduMapViews(root, new ArrayList<com.baidu.mapapi.map.MapView>())) {
                com.baidu.mapapi.map.BaiduMap map = mapView.getMap();
                for (com.baidu.mapapi.map.Marker marker : map.getMarkersInBounds(map.getMapStatus().bound)) {
                    String title = marker.getTitle();
                    if (title != null && !title.isEmpty() && title.contains(target) || marker.getPosition().toString().equals(target)) {
                        Point at = map.getProjection().toScreenLocation(marker.getPosition());
                        int y = at.y - (marker.getIcon() == null ? 12 : marker.getIcon().getBitmap().getHeight() / 2);
                        long now = SystemClock.uptimeMillis();
                        MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, at.x, y, 0);
                        MotionEvent up = MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, at.x, y, 0);
                        mapView.dispatchTouchEvent(down);
                        mapView.dispatchTouchEvent(up);
                        down.recycle();
                        up.recycle();
                        return true;
                    }
                }
            }
        }
        return false;
    }

    private static List<com.baidu.mapapi.map.MapView> baiduMapViews(View view, List<com.baidu.mapapi.map.MapView> found) {
        if (view instanceof com.baidu.mapapi.map.MapView && view.isShown()) {
            found.add((com.baidu.mapapi.map.MapView) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                baiduMapViews(((ViewGroup) view).getChildAt(i), found);
            }
        }
        return found;
    }

    private String idName(View view) {
        int id = view.getId();
        if (id == View.NO_ID || (id >>> 24) == 0) {
            return null;
        }
        try {
            return view.getResources().getResourceEntryName(id);
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** Draws the screen (every window, dialogs over a dimmed activity) into a PNG and returns its file. */
    public File screenshot() throws IOException {
        int width = app.getResources().getDisplayMetrics().widthPixels;
        int height = app.getResources().getDisplayMetrics().heightPixels;
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        Activity activity = top();
        for (View root : windows()) {
            boolean activityWindow = activity != null && root == activity.getWindow().getDecorView();
            int x = 0;
            int y = 0;
            if (!activityWindow && root.getLayoutParams() instanceof WindowManager.LayoutParams) {
                WindowManager.LayoutParams params = (WindowManager.LayoutParams) root.getLayoutParams();
                if ((params.flags & WindowManager.LayoutParams.FLAG_DIM_BEHIND) != 0) {
                    canvas.drawColor(Color.argb((int) (params.dimAmount * 255), 0, 0, 0));
                }
                int vertical = params.gravity & Gravity.VERTICAL_GRAVITY_MASK;
                x = (width - root.getWidth()) / 2;
                y = vertical == Gravity.BOTTOM ? height - root.getHeight()
                        : vertical == Gravity.TOP ? 0 : (height - root.getHeight()) / 2;
            }
            canvas.save();
            canvas.translate(x, y);
            root.draw(canvas);
            canvas.restore();
        }
        shotDir.mkdirs();
        File file = new File(shotDir, String.format("screen-%03d.png", ++shots));
        try (FileOutputStream png = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
        }
        return file;
    }

    private final Set<SurfaceHolder> surfaces = Collections.newSetFromMap(new WeakHashMap<>());

    /**
     * Holds a picture in front of the phone's camera: the top screen's preview surfaces come up
     * (as when the window shows), and the picture, fitted into the camera's preview size, is the
     * preview frame the app asked for (NV21: its grey levels, no colour).
     */
    public void cameraFrame(File picture) throws IOException {
        BufferedImage image = picture.isFile() ? ImageIO.read(picture) : null;
        if (image == null) {
            throw new IllegalArgumentException("not a picture: " + picture);
        }
        beforeCamera = picture;
        Activity activity = top();
        createSurfaces(activity.getWindow().getDecorView());
        settle();
        Camera camera = openCamera(activity, 2);
        if (camera == null) {
            out.println("[phone] no screen shows the camera: the camera app takes this picture when asked");
            return;
        }
        Camera.Size size = camera.getParameters().getPreviewSize();
        BufferedImage frame = new BufferedImage(size.width, size.height, BufferedImage.TYPE_BYTE_GRAY);
        Graphics2D g = frame.createGraphics();
        g.setColor(java.awt.Color.GRAY);
        g.fillRect(0, 0, size.width, size.height);
        double scale = Math.min(1.0, Math.min((double) size.width / image.getWidth(), (double) size.height / image.getHeight()));
        int w = (int) (image.getWidth() * scale);
        int h = (int) (image.getHeight() * scale);
        g.drawImage(image, (size.width - w) / 2, (size.height - h) / 2, w, h, null);
        g.dispose();
        byte[] nv21 = new byte[size.width * size.height * 3 / 2];
        frame.getRaster().getDataElements(0, 0, size.width, size.height, nv21);
        Arrays.fill(nv21, size.width * size.height, nv21.length, (byte) 128);
        shadowOf(camera).invokePreviewCallback(nv21);
        settle();
    }

    private void createSurfaces(View view) {
        if (view instanceof SurfaceView && view.isShown()) {
            ShadowSurfaceView.FakeSurfaceHolder holder = Shadow.<ShadowSurfaceView>extract(view).getFakeSurfaceHolder();
            if (surfaces.add(holder)) {
                for (SurfaceHolder.Callback callback : new ArrayList<>(holder.getCallbacks())) {
                    callback.surfaceCreated(holder);
                }
            }
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                createSurfaces(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    /** The camera the app holds open: in a field of the object, or of an object it holds. */
    private static Camera openCamera(Object owner, int depth) {
        for (Class<?> type = owner.getClass(); type != null && type != Object.class; type = type.getSuperclass()) {
            for (Field field : type.getDeclaredFields()) {
                if (field.getType().isPrimitive() || java.lang.reflect.Modifier.isStatic(field.getModifiers())) {
                    continue;
                }
                try {
                    field.setAccessible(true);
                    Object value = field.get(owner);
                    if (value instanceof Camera) {
                        return (Camera) value;
                    }
                    if (value != null && depth > 1 && !value.getClass().getName().startsWith("java") && !value.getClass().getName().startsWith("android")) {
                        Camera found = openCamera(value, depth - 1);
                        if (found != null) {
                            return found;
                        }
                    }
                } catch (ReflectiveOperationException | RuntimeException e) {
                    // a field this host may not read
                }
            }
        }
        return null;
    }
}
