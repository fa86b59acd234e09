// Stand-in for RongCloud IMLib's MessageContent: base of a message's payload, optionally carrying the sender's UserInfo.
package io.rong.imlib.model;

/**
 * The sender's UserInfo is attached when RongIM.setMessageAttachedUserInfo(true) is on, so the
 * receiving side learns the sender's name and portrait with the message.
 */
public abstract class MessageContent {

    private UserInfo userInfo;

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }
}
