/*
 * Drives the SMS dialog from the guide screen: the forward button opens it, a phone number and a
 * role are chosen, and send asks the server's `valid_msg.php` to text the device's verification
 * code. The `smsReady` flag blocks a resend until a minute has been idled. A short number shows a
 * hint image and sends nothing, and an unreachable server is tried only once.
 */
package com.selnevio.tvframe.views;

import android.app.Dialog;
import android.widget.EditText;
import android.widget.RadioButton;

import com.selnevio.tvframe.Fresh;
import com.selnevio.tvframe.R;
import com.selnevio.tvframe.activity.SplashActivity;
import com.selnevio.tvframe.consts.PublicApp;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import albumserver.AlbumServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class SmsTest extends Fresh {
	private AlbumServer server;
	private String cc;
	private SplashActivity guide;

	@Before
	public void setUp() throws Exception {
		server = install();
		cc = registerBox(false);
		guide = Robolectric.buildActivity(SplashActivity.class).setup().get();
	}

	/**
	 * Each forward click opens a new dialog, taken as the latest one shown.
	 */
	private Dialog fill(String phone) {
		guide.forwardBtnClick(null);
		Dialog dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.PhoneNumEdit)).setText(phone);
		return dialog;
	}

	@Test
	public void theCodeIsForwardedToTheNumberWithTheRoleAndResendWaitsAMinute() throws Exception {
		Dialog dialog = fill("+8613800138000");
		RadioButton father = (RadioButton) dialog.findViewById(R.id.radioButton1);
		father.performClick();
		((RadioButton) dialog.findViewById(R.id.radioButton4)).performClick();
		// The role buttons sit in separate groups, yet picking `radioButton4` must clear
		// `radioButton1`.
		assertFalse("one role across the three groups", father.isChecked());
		dialog.findViewById(R.id.sms_send_btn).performClick();
		idle(0);
		// Sending clears `smsReady`, so waiting for false waits for the send.
		await(() -> !PublicApp.getInstance().getSmsReady(), 5000);
		AlbumServer.Message message = server.messages.get(0);
		assertEquals(server.devices.get(cc).code, message.code);
		assertEquals("13800138000", message.tel);
		// The role sent for `radioButton4` is 3.
		assertEquals(3, message.role);
		guide.forwardBtnClick(null);
		// While `smsReady` is false, forward shows this toast instead of a dialog.
		assertEquals("短信已发送，要重发请稍后再试", ShadowToast.getTextOfLatestToast());
		// After 60000 ms are idled, `smsReady` must be set again.
		idle(60000);
		assertTrue(PublicApp.getInstance().getSmsReady());
	}

	@Test
	public void aShortNumberShowsItsHintAndSendsNothing() throws Exception {
		Dialog dialog = fill("1380013");
		dialog.findViewById(R.id.sms_send_btn).performClick();
		idle(0);
		// The error shows as a toast image, not text, and the dialog closes.
		assertEquals(R.drawable.hint_somethingwrongwithnumber, latestToastImage());
		assertFalse(dialog.isShowing());
		Thread.sleep(300);
		assertTrue(server.messages.isEmpty());
	}

	@Test
	public void withTheServerDownTheCodeIsSentForOnceNotOverAndOver() throws Exception {
		server.down = true;
		fill("13800138000").findViewById(R.id.sms_send_btn).performClick();
		idle(0);
		Thread.sleep(1000);
		// One entry under this log tag shows the request was made once and not repeated.
		assertEquals(1, ShadowLog.getLogsForTag("短信 URL").size());
	}
}
