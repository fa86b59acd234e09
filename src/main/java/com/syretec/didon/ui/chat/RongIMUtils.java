/*
 * Opens a private chat with a target after turning on attached sender user info; a null context
 * makes it do nothing.
 */
package com.syretec.didon.ui.chat;

import android.content.Context;

import io.rong.imkit.RongIM;

public class RongIMUtils {

    public static void startPrivateChat(Context con, String targetId, String title) {
        if (con == null) {
            return;
        }
        RongIM.getInstance().setMessageAttachedUserInfo(true);
        RongIM.getInstance().startPrivateChat(con, targetId, title);
    }
}
