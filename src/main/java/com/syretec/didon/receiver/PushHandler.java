/*
 * Contract for acting on one pushed message, given its type and JSON body.
 */
package com.syretec.didon.receiver;

import android.content.Context;

public interface PushHandler {

	public void process(Context context, String msgType, String jsonData);
}
