// Stand-in for RongCloud CallKit's RongCallKit: the media type enum of a call (the app subclasses this to start its own calls).
package io.rong.callkit;

public class RongCallKit {

    public enum CallMediaType {
        CALL_MEDIA_TYPE_AUDIO,
        CALL_MEDIA_TYPE_VIDEO
    }
}
