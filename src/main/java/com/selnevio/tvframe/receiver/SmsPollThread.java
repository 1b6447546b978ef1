/*
 * Sends one validation message using the stored phone number and role. It then ends the loop by
 * clearing running, whether the send returns or throws.
 */
package com.selnevio.tvframe.receiver;

import android.os.Looper;

import com.selnevio.tvframe.albumsync.ApiClient;

class SmsPollThread extends Thread {
	final SMSReceiver receiver;
	
	SmsPollThread(SMSReceiver mReceiver) { 
	receiver = mReceiver;
	}

	@Override
	public void run() {
		// 为每个子线程初始化Looper对象
        Looper.prepare(); 
		while (receiver.running) {
    		try {
    			// A successful send clears smsReady. Both outcomes schedule the handler's what-1
    			// message for 60 seconds later, which sets it back to true.
    			if (ApiClient.sendValidationMsg(receiver.context, receiver.albumStore.getCc(), receiver.app.getPhoneNumber(), receiver.app.getRole(), 1)) {
    				receiver.app.setSmsReady(false);
    				receiver.handler.sendEmptyMessageDelayed(1, 60 * 1000);
    			} else {
    				receiver.handler.sendEmptyMessageDelayed(1, 60 * 1000);
    			}
    			receiver.running = false;
    		} catch (Exception e) {
            	e.printStackTrace();
            	receiver.running = false;
            }
		}
		
		// 处理完已有的消息后结束
        Looper.myLooper().quitSafely();
        Looper.loop();  
	}
}
