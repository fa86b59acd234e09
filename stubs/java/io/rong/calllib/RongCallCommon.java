// Stand-in for RongCloud CallLib's RongCallCommon: why a call ended.
package io.rong.calllib;

public class RongCallCommon {

    public enum CallDisconnectedReason {
        /** Audio/video calls are a device feature the stand-in does not provide: no call connects. */
        NOT_SUPPORTED
    }
}
