// Stand-in for the phone: the start command. Starts the server replacement on loopback, points the app's
// server setting at it, and runs the app from its launcher activity under Robolectric (Session).
package stub.host;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

import stub.server.StubServer;

public class Start {
    public static void main(String[] args) throws Exception {
        System.setProperty("robolectric.usePreinstrumentedJars", "false");
        System.setProperty("didon.server.host", StubServer.HOST);
        // The session starts the server itself, inside the phone's class loader, so that the server's
        // pushes and chat tokens meet the phone's own copies of those classes.
        Result result = JUnitCore.runClasses(Session.class);
        for (Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }
}
