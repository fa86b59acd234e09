/*
 * Shows a tappable video name above a hidden video player. A tap made after a path is set reveals
 * the player and plays the video from that path.
 */
package com.syretec.didon.ui.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.VideoView;

/** A video by name: a tap on the name plays it from its address in place. */
public class CustomPlayVideo extends LinearLayout implements View.OnClickListener {
	private final TextView nameText;
	private final VideoView videoView;
	private String videoPath;

	public CustomPlayVideo(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		nameText = new TextView(context);
		nameText.setPadding(0, 20, 0, 20);
		nameText.setOnClickListener(this);
		addView(nameText);
		videoView = new VideoView(context);
		videoView.setVisibility(GONE);
		// The player spans the full width, is 400 pixels high, and stays gone until the first tap.
		addView(videoView, new LayoutParams(LayoutParams.MATCH_PARENT, 400));
	}

	public void setVideoName(String name) {
		nameText.setText("▶ " + name);
	}

	public void setVideoPath(String path) {
		videoPath = path;
	}

	@Override
	public void onClick(View v) {
		// Without a path the tap does nothing. Each tap with a path loads that path again and
		// starts playback.
		if (videoPath != null) {
			videoView.setVisibility(VISIBLE);
			videoView.setVideoPath(videoPath);
			videoView.start();
		}
	}
}
