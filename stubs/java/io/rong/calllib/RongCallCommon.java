// Stand-in for RongCloud CallLib's RongCallCommon: why a call ended.
package io.rong.calllib;

public class RongCallCommon {

    public enum CallDisconnectedReason {
        /** This side hung up (RongCallClient.hangUpCall). */
        HANGUP
    }
}
