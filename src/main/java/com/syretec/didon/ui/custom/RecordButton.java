/*
 * A press-and-hold button that records an AMR audio file while the finger is down and shows a
 * dialog during recording. ACTION_DOWN starts the countdown timer, opens the dialog and starts the
 * recorder on a new time-named file. ACTION_UP finishes the recording, or cancels it if the finger
 * was dragged far enough upward. A recording shorter than two seconds is deleted and a hint is
 * shown; otherwise the dialog closes and the listener receives the path and the length in seconds.
 * setSavePath must be called first, because touches are refused while filePath is null.
 */
package com.syretec.didon.ui.custom;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.syretec.didon.R;
import com.syretec.didon.util.AudioRecorder;
import com.syretec.didon.util.DeviceUtil;
import com.syretec.didon.util.Logger;
import com.syretec.didon.util.ToastUtil;

import java.io.File;

/**
 * 录音按钮
 */
public class RecordButton extends Button {

	/** 是否取消录音的标志 */
	private boolean cancelled = false;
	/** 录音对话框 */
	Dialog dialog;
	/** 录音器 */
	AudioRecorder recorder;
	/** 对话框视图 */
	private View dialogView;
	/** 通话区域布局 */
	private RelativeLayout talkLayout;
	VolumeViewer volumeViewer;
	TextView hintText;
	private VolumeThread volumeThread;
	Handler volumeHandler;
	/** 音频文件保存的路径 */
	private String filePath = null;
	/** 录音完成回调函数 */
	private OnFinishedRecordListener listener;
	/** 取消录音区域布局 */
	private RelativeLayout cancelLayout;
	/** 按钮在屏幕中的纵坐标偏移 */
	private int buttonScreenY = 0;
	/**
	 * Set when recording starts; finishRecord measures the recording length from it.
	 */
	private long startTime;
	private RecordCountDownTimer countDownTimer;
	Handler tooShortHandler = new TooShortHandler(this);
	/** 对话框消失监听器 */
	private DialogInterface.OnDismissListener dismissListener = new DismissListener(
			this);

	public RecordButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public RecordButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public RecordButton(Context context) {
		super(context);
		init();
	}

	/**
	 * 计算手机分辨率，dip->px
	 * 
	 * @param context
	 * @param dpi
	 *            dip
	 * @return px
	 */
	public static int dp2px(Context context, float dpi) {
		float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before truncating rounds to the nearest pixel: 1 dp at density 1.5 gives 2.0,
		// so 2 px.
		return (int) (dpi * scale + 0.5f);
	}

	/**
	 * 完成初始化
	 */
	private void init() {
		volumeHandler = new VolumeHandler(this);

		recorder = new AudioRecorder();

		int[] location = new int[2];
		this.getLocationOnScreen(location);
		// Stored once at construction; ACTION_MOVE compares the touch Y against this value to
		// decide whether to cancel.
		buttonScreenY = location[1];

		// The timer gets a 60,000 ms total and a 1,000 ms interval. It is started on ACTION_DOWN
		// and cancelled on release or cancel.
		countDownTimer = new RecordCountDownTimer(this, 60 * 1000L, 1000L);
	}

	/**
	 * 生成对话框的视图
	 */
	private View createDialogView() {
		Context context = getContext();
		dialogView = LayoutInflater.from(context).inflate(
				R.layout.talk_dialog_layout, null);
		talkLayout = (RelativeLayout) dialogView
				.findViewById(R.id.talk_content_layout);
		volumeViewer = (VolumeViewer) dialogView.findViewById(R.id.volume_view);
		hintText = (TextView) dialogView.findViewById(R.id.hint_text);
		cancelLayout = (RelativeLayout) dialogView
				.findViewById(R.id.cancel_talk_layout);

		return dialogView;
	}

	/**
	 * 开始录音
	 */
	private void startRecord() {
		startTime = System.currentTimeMillis();
		// The dialog and its views are built on the first recording and reused after that;
		// talkLayout, hintText and cancelLayout stay null until then.
		if (dialog == null) {
			dialog = new Dialog(getContext(), R.style.dialog_transparent);
			dialog.setCancelable(false);
			dialog.setContentView(createDialogView());
			WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
			Context context = getContext();
			int size = dp2px(context, 200);
			params.height = size;
			params.width = size;
			dialog.getWindow().setAttributes(params);
			dialog.setOnDismissListener(dismissListener);
		}
		// 显示通话区域
		talkLayout.setVisibility(View.VISIBLE);
		cancelLayout.setVisibility(View.GONE);
		hintText.setText(R.string.say_something);
		dialog.show();

		long t1 = System.currentTimeMillis();
		// 录音
		startRecorder();
		long t2 = System.currentTimeMillis();
		long difference = t2 - t1;
		Logger.d("difference", "difference:" + difference);
		// If starting the recorder blocked for more than one second, the attempt is cancelled at
		// once, which deletes the file and closes the dialog.
		if (difference > 1000) {
			cancelRecord();
		}
	}

	/**
	 * 结束录音
	 */
	final void finishRecord() {
		this.setText(R.string.press_to_talk);
		releaseRecorder();
		long endTime = System.currentTimeMillis();
		// Under two seconds, the file is deleted and the dialog stays up with a hint. Instead of
		// dismissing here, message 1 is posted to tooShortHandler 600 ms later.
		if (endTime - startTime < 2000) {
			hintText.setText(R.string.talk_too_short);
			File f = new File(filePath);
			f.delete();
			tooShortHandler.sendMessageDelayed(tooShortHandler.obtainMessage(1),
					600);
		} else {
			dialog.dismiss();
			if (listener != null) {
				// The length is in whole seconds, truncated: 5,900 ms reports 5.
				listener.onRecordFinished(filePath, (int) ((System.currentTimeMillis() - startTime) / 1000));
			}
		}
	}

	/**
	 * 取消录音
	 */
	private void cancelRecord() {
		this.setText(R.string.press_to_talk);
		// The timer is cancelled here too because this method is also reached from ACTION_CANCEL
		// and from startRecord, not only from ACTION_UP.
		countDownTimer.cancel();
		releaseRecorder();
		dialog.dismiss();
		Toast.makeText(getContext(), "取消录音！", Toast.LENGTH_SHORT).show();
		File file = new File(filePath);
		file.delete();
	}

	/**
	 * 开始录音
	 */
	private void startRecorder() {
		// 设置录音时音频文件的保存路径
		filePath = new File(filePath).getParent() + "/" + System.currentTimeMillis() + ".amr";
		// filePath now keeps its directory but has a new time-based name, e.g. dir/111.amr becomes
		// dir/222.amr. It must therefore already point to a file inside the target directory, as
		// setSavePath leaves it.
		recorder.setOutputPath(filePath);
		long t1 = System.currentTimeMillis();
		// 开始录音
		recorder.start();
		long t2 = System.currentTimeMillis();
		Logger.d("difference", "difference2:" + (t2 - t1));
		// 启动获取音量的线程
		volumeThread = new VolumeThread(this);
		volumeThread.start();
	}

	/**
	 * 释放录音器
	 */
	private void releaseRecorder() {
		// Nulling the thread lets repeated release calls skip it. Recorder exceptions are caught,
		// so callers still go on to dismiss the dialog and delete the file.
		if (volumeThread != null) {
			volumeThread.stopVolume();
			volumeThread = null;
		}
		if (recorder != null) {
			try {
				recorder.release();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		Logger.d(filePath);
		// 判断是否有SD卡
		if (!DeviceUtil.isSdCardAvailable()) {
			ToastUtil.show("请插入内存卡，否则无法使用该功能");
			return false;
		} else if(filePath == null){
			// With no save path no recording can be named. Returning false on DOWN means the rest
			// of the gesture is not delivered to this view.
			return false;
		}

		boolean consume = true;
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN: {
			cancelled = false;
			// 启动计时器
			countDownTimer.start();
			// 设置按钮显示内容
			this.setText(R.string.release_to_end);
			// 开始录音
			startRecord();
			break;
		}
		case MotionEvent.ACTION_UP:
			// UP and MOVE act only while the dialog is showing, that is, between a DOWN and its
			// finish or cancel; otherwise the event is left unconsumed.
			if (dialog.isShowing()) {
				this.setText(R.string.press_to_talk);
				// 停止计时
				countDownTimer.cancel();
				// 根据是否取消录音分别调用不同的函数
				if (cancelled) {
					cancelRecord();
				} else {
					finishRecord();
				}
			} else {
				consume = false;
			}
			break;
		case MotionEvent.ACTION_CANCEL:
			if (dialog.isShowing()) {
				cancelRecord();
			}
			break;
		case MotionEvent.ACTION_MOVE: {
			if (dialog.isShowing()) {
				// getY is relative to the button. With buttonScreenY at 800 and a 100 px tall
				// button, any Y below 700 marks the recording for cancellation, and moving back
				// clears the mark.
				if (event.getY() < buttonScreenY - getHeight()) {
					cancelled = true;
					setText(R.string.loosen_finger_to_cancel);
					cancelLayout.setVisibility(View.VISIBLE);
					talkLayout.setVisibility(View.GONE);
				} else {
					cancelled = false;
					setText(R.string.release_to_end);
					cancelLayout.setVisibility(View.GONE);
					talkLayout.setVisibility(View.VISIBLE);
				}
			} else {
				consume = false;
			}
			break;
		}
		default:
			break;
		}
		return consume;
	}

	public void setOnFinishedRecordListener(OnFinishedRecordListener listener) {
		this.listener = listener;
	}

	/**
	 * 设置保存路径，文件名为当前时间.amr
	 */
	public void setSavePath(String path) {
		// filePath is first the directory, which is created if missing, and then a time-named .amr
		// file inside it.
		String dir = AudioRecorder.BASE_PATH;
		filePath = dir + "/" + path;
		File f = new File(filePath);
		if (!f.exists()) {
			f.mkdirs();
		}
		// The file name set here is replaced by a new time-based name in the same directory
		// each time a recording starts.
		filePath += "/" + System.currentTimeMillis() + ".amr";
	}
}
