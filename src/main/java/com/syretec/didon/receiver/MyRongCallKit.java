/*
 * Starts an outgoing one-to-one Rong audio or video call by launching the voip action directly. It
 * adds orderId and serviceId to the private-conversation extras.
 */
package com.syretec.didon.receiver;

import android.app.Activity;
import android.content.Intent;

import io.rong.callkit.RongCallAction;
import io.rong.callkit.RongCallKit;
import io.rong.imlib.model.Conversation;

public class MyRongCallKit extends RongCallKit {
	public static void startSingleCall(Activity activity, String targetId,String serviceId,String orderId, CallMediaType mediaType) {
		String action;
		// Any media type other than audio leads to the video action.
		if(mediaType.equals(CallMediaType.CALL_MEDIA_TYPE_AUDIO))
			action = "io.rong.intent.action.voip.SINGLEAUDIO";
		else
			action = "io.rong.intent.action.voip.SINGLEVIDEO";
		
		Intent intent = new Intent(action);
		intent.putExtra("conversationType", Conversation.ConversationType.PRIVATE.getName().toLowerCase());
		intent.putExtra("targetId", targetId);
		intent.putExtra("callAction", RongCallAction.ACTION_OUTGOING_CALL.getName());
		intent.putExtra("orderId", orderId);
		intent.putExtra("serviceId", serviceId);
		// Uses request code 0, so the result returns to the calling activity's onActivityResult.
		activity.startActivityForResult(intent, 0);
	}

}
