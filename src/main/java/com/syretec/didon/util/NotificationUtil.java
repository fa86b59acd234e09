/*
 * Posts a notification using the sound and vibration choices made through the chaining setters,
 * then notifyMessage. On Android 8 and later it first creates a channel whose id encodes those
 * choices. The same choices are also set on the builder for older releases. A process-wide counter
 * gives each notification its own id, so new posts never replace earlier ones.
 */
package com.syretec.didon.util;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.AudioAttributes;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

/**
 * Posts the app's notifications. Sound and vibration are chosen per message with the setters;
 * since Android 8 keeps them per channel, each combination gets its own channel.
 * Defaults: the system notification sound, no vibration.
 */
public class NotificationUtil {
    private static final long[] VIBRATE_PATTERN = {0, 300, 200, 300};
    /**
     * Shared by all instances. Each nextId() call hands out the next value, used both as the
     * notification id and as the PendingIntent request code.
     */
    private static int nextId = 1;

    private final Context context;
    private boolean isBB = false;
    private boolean isSound = true;
    private int soundRes = 0;

    public NotificationUtil(Context context) {
        // Only the application context is kept, so an instance does not hold on to an activity.
        this.context = context.getApplicationContext();
    }

    /**
     * Whether the notification vibrates.
     */
    public NotificationUtil setIsBB(boolean isBB) {
        this.isBB = isBB;
        return this;
    }

    /**
     * Whether the notification plays a sound.
     */
    public NotificationUtil setIsSound(boolean isSound) {
        this.isSound = isSound;
        return this;
    }

    /**
     * The raw resource played as the sound (0: the system notification sound).
     */
    public NotificationUtil setSound(int rawRes) {
        this.soundRes = rawRes;
        return this;
    }

    /**
     * Posts a notification showing title and text; tapping it starts the activity of intent.
     */
    public void notifyMessage(String ticker, String title, String text, Intent intent) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager == null) {
            return;
        }
        int id = nextId();
        Uri sound = null;
        if (isSound) {
            sound = soundRes != 0
                    ? Uri.parse("android.resource://" + context.getPackageName() + "/" + soundRes)
                    : RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        }
        // The id names the settings: sound on with soundRes 0 and vibration on gives
        // "message_sdefault_vibrate", while sound off without vibration gives "message_silent". A
        // channel keeps its sound and vibration once created, so each combination needs its own
        // id.
        String channelId = "message_" + (isSound ? (soundRes != 0 ? "s" + soundRes : "sdefault") : "silent")
                + (isBB ? "_vibrate" : "");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(channelId, "消息通知",
                    NotificationManager.IMPORTANCE_HIGH);
            if (sound != null) {
                channel.setSound(sound, new AudioAttributes.Builder()
                        .setUsage(AudioAttributes.USAGE_NOTIFICATION)
                        .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                        .build());
            } else {
                // A new channel plays the default sound unless told otherwise, so sound off has to
                // be set explicitly.
                channel.setSound(null, null);
            }
            channel.enableVibration(isBB);
            if (isBB) {
                channel.setVibrationPattern(VIBRATE_PATTERN);
            }
            manager.createNotificationChannel(channel);
        }

        int flags = PendingIntent.FLAG_UPDATE_CURRENT;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            flags |= PendingIntent.FLAG_IMMUTABLE;
        }
        // Using the notification id as request code keeps each pending intent distinct, so
        // FLAG_UPDATE_CURRENT does not overwrite the extras of an earlier notification's intent.
        PendingIntent pendingIntent = intent == null ? null
                : PendingIntent.getActivity(context, id, intent, flags);

        int icon = context.getApplicationInfo().icon;
        // An app without an icon (icon 0) falls back to a system chat icon, since a notification
        // needs a small icon.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, channelId)
                .setSmallIcon(icon != 0 ? icon : android.R.drawable.stat_notify_chat)
                .setTicker(ticker)
                .setContentTitle(title)
                .setContentText(text)
                .setWhen(System.currentTimeMillis())
                .setAutoCancel(true)
                .setPriority(NotificationCompat.PRIORITY_HIGH);
        if (pendingIntent != null) {
            builder.setContentIntent(pendingIntent);
        }
        if (sound != null) {
            builder.setSound(sound);
        }
        if (isBB) {
            builder.setVibrate(VIBRATE_PATTERN);
        }
        manager.notify(id, builder.build());
    }

    private static synchronized int nextId() {
        return nextId++;
    }
}
