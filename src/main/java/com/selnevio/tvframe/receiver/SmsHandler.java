/*
 * Sets smsReady back to true when a message with what 1 arrives and ignores every other message.
 */
package com.selnevio.tvframe.receiver;

import android.os.Handler;
import android.os.Message;

class SmsHandler extends Handler {
final SMSReceiver receiver;

	SmsHandler(SMSReceiver mReceiver){
	receiver = mReceiver;
	}

	public void dispatchMessage(Message msg) {
		if (msg.what == 1)
			receiver.app.setSmsReady(true);
	}
}
