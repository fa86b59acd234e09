// Replacement backend: pushes a pass-through message to a user, where the real server would call the
// push service; the phone (stub.host) hands it to the push stand-in bound to that user's alias.
package stub.server;

public final class Push {
    /** Where a push goes: the phone that runs the app. */
    public interface Sender {
        void send(String alias, String payload);
    }

    private static volatile Sender sender;

    private Push() {
    }

    public static void setSender(Sender to) {
        sender = to;
    }

    /** Pushes the payload (JSON text) to the device bound to the user's id as alias, if any; says whether a phone took it. */
    public static boolean toUser(String userId, String payload) {
        Sender to = sender;
        if (to == null || userId == null) {
            return false;
        }
        to.send(userId, payload);
        return true;
    }
}
