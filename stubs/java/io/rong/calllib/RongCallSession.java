// Stand-in for RongCloud CallLib's RongCallSession: the call a call screen is about (its id, who is called, audio or video).
package io.rong.calllib;

public class RongCallSession {

    private final String callId;
    private final String targetId;
    private final boolean video;

    public RongCallSession(String callId, String targetId, boolean video) {
        this.callId = callId;
        this.targetId = targetId;
        this.video = video;
    }

    public String getCallId() {
        return callId;
    }

    public String getTargetId() {
        return targetId;
    }

    public boolean isVideo() {
        return video;
    }
}
