/*
 * Toggles playback of the order's spoken need on the activity's MediaPlayer: a tap while playing
 * stops it and clears the icon's selected state; otherwise the player is reset, loaded, prepared
 * and started on the calling thread, and the icon is marked as playing.
 */
package com.syretec.didon.ui.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.syretec.didon.config.AppConfig;
import com.syretec.didon.util.ToastUtil;

import java.io.IOException;

/** Plays the order's spoken need (recorded here or downloaded), or stops it when it plays; the voice icon shows it playing. */
class VoicePlayListener implements View.OnClickListener {
	private final InServiceActivity activity;
	private final ImageView voiceImage;

	VoicePlayListener(InServiceActivity activity, ImageView voiceImage) {
		this.activity = activity;
		this.voiceImage = voiceImage;
	}

	@Override
	public void onClick(View v) {
		if (activity.mediaPlayer.isPlaying()) {
			activity.mediaPlayer.stop();
			voiceImage.setSelected(false);
			return;
		}
		// The order's own audioPath wins; when it is empty, the file is taken from
		// AppConfig.AUDIO_DIR joined with the order's userNeedy.
		String path = !TextUtils.isEmpty(activity.order.audioPath) ? activity.order.audioPath
				: AppConfig.AUDIO_DIR + activity.order.userNeedy;
		try {
			// reset() puts the player back to idle, which setDataSource needs even after a stop or
			// a finished play.
			activity.mediaPlayer.reset();
			activity.mediaPlayer.setDataSource(path);
			activity.mediaPlayer.prepare();
			activity.mediaPlayer.start();
			voiceImage.setSelected(true);
		} catch (IOException | RuntimeException e) {
			// A failure while loading or starting leaves the icon unselected and shows a toast
			// instead.
			ToastUtil.show("语音播放失败");
		}
	}
}
