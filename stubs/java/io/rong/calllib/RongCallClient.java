// Stand-in for RongCloud CallLib's RongCallClient: plain, since audio/video calls are a device feature; no call is ever running.
package io.rong.calllib;

public class RongCallClient {

    private static final RongCallClient instance = new RongCallClient();

    private RongCallClient() {
    }

    public static RongCallClient getInstance() {
        return instance;
    }

    /** No call ever connects here, so there is nothing to hang up. */
    public void hangUpCall(String callId) {
    }
}
