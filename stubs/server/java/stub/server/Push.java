// Replacement backend: pushes a pass-through message to a user, where the real server would call the
// push service; the phone (stub.host) hands it to the push stand-in bound to that user's alias.
package stub.server;

import java.util.function.BiConsumer;

public final class Push {
    /**
     * Where a push goes (alias, payload): the phone that runs the app. Kept in the system properties,
     * which the start command's server and the phone under Robolectric (each with its own copy of
     * this class) share.
     */
    private static final String SENDER = "stub.server.push.sender";

    private Push() {
    }

    public static void setSender(BiConsumer<String, String> to) {
        if (to == null) {
            System.getProperties().remove(SENDER); // properties hold no null: no sender, no phone takes pushes
        } else {
            System.getProperties().put(SENDER, to);
        }
    }

    /** Pushes the payload (JSON text) to the device bound to the user's id as alias, if any; says whether a phone took it. */
    @SuppressWarnings("unchecked")
    public static boolean toUser(String userId, String payload) {
        BiConsumer<String, String> to = (BiConsumer<String, String>) System.getProperties().get(SENDER);
        if (to == null || userId == null) {
            return false;
        }
        to.accept(userId, payload);
        return true;
    }
}
