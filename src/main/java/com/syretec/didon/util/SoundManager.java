/*
 * Keeps at most one MediaPlayer in a singleton. Each play call stops and releases the previous
 * player before preparing the new source synchronously.
 */
package com.syretec.didon.util;

import android.media.MediaPlayer;
import android.util.Log;

import java.io.IOException;

/**
 * Plays one voice recording at a time.
 */
public class SoundManager {

    private static final SoundManager INSTANCE = new SoundManager();

    private MediaPlayer player;

    public static SoundManager getInstance() {
        return INSTANCE;
    }

    /** Plays the file or address, stopping what played before. */
    public void play(String path) {
        stop();
        MediaPlayer p = new MediaPlayer();
        try {
            p.setDataSource(path);
            p.prepare();
            p.start();
            // The field is set only after start succeeds, so stop() never sees a player that
            // failed to prepare; that player is released here instead.
            player = p;
        } catch (IOException | RuntimeException e) {
            Log.w("SoundManager", "cannot play " + path + ": " + e.getMessage());
            p.release();
        }
    }

    public void stop() {
        if (player != null) {
            try {
                player.stop();
            } catch (IllegalStateException ignored) {
                // never started
            }
            // release runs after stop even when stop threw.
            player.release();
            player = null;
        }
    }
}
