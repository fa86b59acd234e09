/*
 * Unpacks a result Intent into two final fields and tolerates a null Intent.
 */
package com.syretec.didon.domain;

import android.content.Intent;

/**
 * 录像页返回的结果：视频文件路径与封面图路径。
 */
public class RecordResult {
    /**
     * 结果 Intent 中的键：视频路径（String）与封面图路径（String[]）。
     */
    public static final String KEY_PATH = "path";
    public static final String KEY_THUMBNAIL = "thumbnail";

    private final String path;
    private final String[] thumbnail;

    public RecordResult(Intent data) {
        String p = data == null ? null : data.getStringExtra(KEY_PATH);
        String[] t = data == null ? null : data.getStringArrayExtra(KEY_THUMBNAIL);
        this.path = p;
        // A missing array becomes an empty one, so callers can loop without a null check, while
        // path simply stays null when absent.
        this.thumbnail = t == null ? new String[0] : t;
    }

    public String getPath() {
        return path;
    }

    public String[] getThumbnail() {
        return thumbnail;
    }
}
