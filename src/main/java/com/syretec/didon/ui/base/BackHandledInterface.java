package com.syretec.didon.ui.base;

/**
 * 返回键事件接收
 *
 */
public interface BackHandledInterface {

	/**
	 * 设置返回键事件实际执行者。
	 *
	 * @param backHandledFragment
	 *            事件实际执行碎片
	 */
	void setBackPressed(BackHandledInterface backHandledFragment);

	/**
	 * 执行用户按正常界面按钮退出的事件。就像直接执行Activity.onBackPressed()的功能。
	 */
	void onBackPressed();

}
