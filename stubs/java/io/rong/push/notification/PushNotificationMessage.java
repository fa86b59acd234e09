// Stand-in for RongCloud Push's PushNotificationMessage: the content of a push notification and the extra data sent with it.
package io.rong.push.notification;

public class PushNotificationMessage {

    private final String pushContent;
    private final String extra;

    public PushNotificationMessage(String pushContent, String extra) {
        this.pushContent = pushContent;
        this.extra = extra;
    }

    public String getPushContent() {
        return pushContent;
    }

    public String getExtra() {
        return extra;
    }
}
