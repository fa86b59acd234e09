// Stand-in for the phone: the session the start command runs — the app's launcher activity under
// Robolectric, driven by typed commands (see README).
package stub.host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = Session.SCREEN, shadows = ViewAnimatorShadow.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Session {
    /** The screen of the phone: 360 x 640 dp at 2 px a dp. */
    public static final String SCREEN = "w360dp-h640dp-xhdpi";

    private static final String HELP = "commands: show | tap <id or text> | type <id or text> <text> | enter <id or text> | back"
            + " | helper accept|begin|position|photo|finish <order> ... | supplier ship|refund|return <order> ... | review <phone> approve|refuse [reason]"
            + " | wait [ms] | allow | deny | gallery | camera <picture file> | start <activity class> [key=text | key:int=number | [bundle/]key:<class>=<json> ...] | hold <id or text> | swipe <id or text> [left|right|up|down [dp]] | push <json> | notification <text> | chat <from userId> <text> | quit";

    @Test
    public void run() throws Exception {
        stub.server.StubServer server = new stub.server.StubServer(System.out).start();
        try {
            run(new Phone(System.out, new File("target/screens")), new Parties(server.store(), System.out));
        } finally {
            server.stop();
        }
    }

    private void run(Phone phone, Parties parties) throws Exception {
        phone.launch();
        System.out.println(HELP);
        show(phone);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        String line;
        while (true) {
            System.out.print("> ");
            System.out.flush();
            line = in.readLine();
            if (line == null || line.trim().equals("quit")) {
                return;
            }
            String[] words = line.trim().split("\\s+", 3);
            try {
                switch (words[0]) {
                    case "":
                        break;
                    case "show":
                        show(phone);
                        break;
                    case "tap":
                        phone.tap(line.trim().substring(4).trim());
                        break;
                    case "type":
                        phone.type(words[1], words.length > 2 ? words[2] : "");
                        break;
                    case "enter":
                        phone.enter(line.trim().substring(5).trim());
                        break;
                    case "back":
                        phone.back();
                        break;
                    case "wait":
                        long millis = words.length > 1 ? Long.parseLong(words[1]) : 1000;
                        long until = System.currentTimeMillis() + millis;
                        phone.pass(millis);
                        // the phone's own clock too: the user waits as long in real time
                        Thread.sleep(Math.max(0, until - System.currentTimeMillis()));
                        break;
                    case "allow":
                    case "deny":
                        phone.answerPermissions(words[0].equals("allow"));
                        break;
                    case "gallery":
                        System.out.println("[phone] in the gallery: " + phone.putInGallery(0x3f8fd0).getName());
                        break;
                    case "camera":
                        phone.cameraFrame(new File(line.trim().substring(6).trim()));
                        break;
                    case "start":
                        Map<String, Object> extras = new LinkedHashMap<>();
                        String[] parts = line.trim().split("\\s+");
                        for (int i = 2; i < parts.length; i++) {
                            int eq = parts[i].indexOf('=');
                            String key = parts[i].substring(0, eq);
                            String value = parts[i].substring(eq + 1);
                            if (key.endsWith(":int")) {
                                extras.put(key.substring(0, key.length() - 4), Integer.valueOf(value));
                            } else if (key.contains(":")) {
                                // key:<class>=<json>: an object of the app's class; outer/key: inside the bundle "outer"
                                Class<?> type;
                                try {
                                    type = Class.forName(key.substring(key.indexOf(':') + 1));
                                } catch (ClassNotFoundException e) {
                                    throw new IllegalArgumentException("no class " + e.getMessage());
                                }
                                Object object = new com.google.gson.Gson().fromJson(value, type);
                                String name = key.substring(0, key.indexOf(':'));
                                if (name.contains("/")) {
                                    android.os.Bundle bundle = new android.os.Bundle();
                                    if (object instanceof android.os.Parcelable) {
                                        bundle.putParcelable(name.substring(name.indexOf('/') + 1), (android.os.Parcelable) object);
                                    } else {
                                        bundle.putSerializable(name.substring(name.indexOf('/') + 1), (java.io.Serializable) object);
                                    }
                                    extras.put(name.substring(0, name.indexOf('/')), bundle);
                                } else {
                                    extras.put(name, object);
                                }
                            } else {
                                extras.put(key, value);
                            }
                        }
                        phone.start(parts[1], extras);
                        break;
                    case "hold":
                        phone.hold(line.trim().substring(4).trim());
                        break;
                    case "swipe":
                        String[] swipe = line.trim().split("\\s+");
                        if (swipe.length > 2 && (swipe[2].equals("up") || swipe[2].equals("down"))) {
                            phone.swipeVertically(swipe[1], swipe[2].equals("up"), swipe.length > 3 ? Float.parseFloat(swipe[3]) : 0);
                        } else {
                            phone.swipe(words[1], words.length < 3 || !words[2].equals("right"));
                        }
                        break;
                    case "chat":
                        phone.chat(words[1], words.length > 2 ? words[2] : "");
                        break;
                    case "notification":
                        phone.openNotification(line.trim().substring(12).trim());
                        break;
                    case "push":
                        phone.push(line.trim().substring(4).trim());
                        break;
                    case "helper":
                        parties.helper(line.trim().substring(6).trim());
                        break;
                    case "supplier":
                        parties.supplier(line.trim().substring(8).trim());
                        break;
                    case "review":
                        parties.review(line.trim().substring(6).trim());
                        break;
                    case "js":
                        new JsHost(phone, System.out).call(words[1], words.length > 2 ? words[2] : "");
                        break;
                    default:
                        System.out.println(HELP);
                }
            } catch (IllegalArgumentException | IllegalStateException e) {
                System.out.println("[phone] " + e.getMessage());
            } catch (RuntimeException e) {
                System.out.println("[phone] the app stopped:");
                e.printStackTrace(System.out);
            }
        }
    }

    private static void show(Phone phone) throws Exception {
        System.out.print(phone.screen());
        System.out.println("picture: " + phone.screenshot().getAbsolutePath());
    }
}
