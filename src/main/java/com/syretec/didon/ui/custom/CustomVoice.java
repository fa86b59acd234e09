package com.syretec.didon.ui.custom;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import java.io.IOException;

/**
 * A voice message: its length, and a tap plays it. One player is shared by all, so that a new
 * voice stops the one playing; the screen that shows them resets it when it closes.
 */
public class CustomVoice extends TextView implements View.OnClickListener {

	public static MediaPlayer player;

	private String path;

	public CustomVoice(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOnClickListener(this);
	}

	/** The voice's file or address and its length in seconds. */
	public void setVoice(String path, int seconds) {
		this.path = path;
		setText(seconds + "\"");
	}

	@Override
	public void onClick(View v) {
		if (player == null) {
			player = new MediaPlayer();
		}
		player.reset();
		try {
			player.setDataSource(path);
			player.prepare();
			player.start();
		} catch (IOException | RuntimeException e) {
			player.reset();
		}
	}
}
