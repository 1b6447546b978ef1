/*
 * Fills in the contact form's name and phone, presses OK and reads back what the server's
 * `update_telephone.php` stored for the registered device. A valid entry closes the form and shows
 * the result on the manual screen behind it. A short number or an empty name shows an error toast,
 * leaves the form open and sends nothing.
 */
package com.selnevio.tvframe.views;

import android.widget.EditText;

import com.selnevio.tvframe.Fresh;
import com.selnevio.tvframe.R;
import com.selnevio.tvframe.activity.ManualActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import albumserver.AlbumServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class ContactFormTest extends Fresh {
	private AlbumServer.Device device;

	@Before
	public void setUp() throws Exception {
		AlbumServer server = install();
		device = server.devices.get(registerBox(true));
		Robolectric.buildActivity(ManualActivity.class).setup(); // the screen the result shows on
	}

	private CustomDialogActivity submit(String name, String phone) {
		CustomDialogActivity form = Robolectric.buildActivity(CustomDialogActivity.class).setup().get();
		((EditText) form.findViewById(R.id.nameeditText)).setText(name);
		((EditText) form.findViewById(R.id.PhoneeditText)).setText(phone);
		// The button handler is called directly with a null view.
		form.okBtnClick(null);
		return form;
	}

	@Test
	public void nameAndPhoneAreSentWithThePrefixCutAndTheResultShown() throws Exception {
		CustomDialogActivity form = submit("李 雷", "+8613912345678");
		assertTrue(form.isFinishing());
		await(() -> "更新成功".equals(ShadowToast.getTextOfLatestToast()), 5000);
		// The stored number is the 11 digits left after "+86" is removed.
		assertEquals("13912345678", device.tel);
		assertEquals("李 雷", device.name);
	}

	@Test
	public void aShortNumberOrAnEmptyNameSendsNothing() throws Exception {
		// Seven digits are too few; the form stays open for correction.
		CustomDialogActivity form = submit("李雷", "1391234");
		assertEquals("号码格式错误", ShadowToast.getTextOfLatestToast());
		assertFalse(form.isFinishing());
		form = submit("", "13912345678");
		assertEquals("姓名不能为空", ShadowToast.getTextOfLatestToast());
		assertFalse(form.isFinishing());
		// The pause gives any stray request time to reach the server; `tel` stays null because
		// `update_telephone.php` was never answered.
		Thread.sleep(300);
		assertNull(device.tel);
	}
}
