// Stand-in for RongCloud CallLib's RongCallSession: the call a call screen is about (who is called, audio or video).
package io.rong.calllib;

public class RongCallSession {

    private final String targetId;
    private final boolean video;

    public RongCallSession(String targetId, boolean video) {
        this.targetId = targetId;
        this.video = video;
    }

    public String getTargetId() {
        return targetId;
    }

    public boolean isVideo() {
        return video;
    }
}
