/*
 * Checks rules in AppUtils, PicInfo, AlbumCodeManager and ApiClient that hold without any screen.
 * They cover random sampling, the 32-character device id, conversion to seconds and date text, and
 * the single cids row with a cid uploaded only once. They also check that the server refuses an
 * unknown box.
 */
package com.selnevio.tvframe.albumsync;

import android.content.Context;

import com.selnevio.tvframe.Fresh;
import com.selnevio.tvframe.model.PicInfo;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.HashSet;
import java.util.Set;

import albumserver.AlbumServer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class RulesTest extends Fresh {
	private final Context app = RuntimeEnvironment.getApplication();

	@Test
	public void randomSampleGivesDistinctSlotsFirstAndZeroAfter() {
		// The check runs twenty times, so a lucky random draw cannot make it pass once by chance.
		for (int run = 0; run < 20; run++) {
			// randomSample(3, 8) must return 8 slots: the first 3 are distinct values from 0 to 7
			// and the other 5 are zero.
			int[] sample = AppUtils.randomSample(3, 8);
			assertEquals(8, sample.length);
			Set<Integer> distinct = new HashSet<Integer>();
			for (int i = 0; i < 3; i++) {
				assertTrue(sample[i] >= 0 && sample[i] < 8);
				distinct.add(sample[i]);
			}
			assertEquals(3, distinct.size());
			assertArrayEquals(new int[5], java.util.Arrays.copyOfRange(sample, 3, 8));
		}
	}

	@Test
	public void theDeviceCodeInterleavesTheTimeAndDatesReadSeconds() {
		long before = System.currentTimeMillis();
		String id = AppUtils.randomTimestampId();
		assertEquals(32, id.length());
		StringBuilder time = new StringBuilder();
		// The characters at odd positions 1, 3, ..., 25 give 13 digits, read as a millisecond time
		// that must not be earlier than the call.
		for (int i = 1; i < 26; i += 2) {
			time.append(id.charAt(i));
		}
		assertTrue(Long.parseLong(time.toString()) >= before);
		// toSeconds drops the milliseconds, so 1700000000123 becomes 1700000000.
		assertEquals(1700000000L, (long) AppUtils.toSeconds(1700000000123L));
		// A PicInfo with time 0 has an empty date, and a real time is formatted as yyyy/MM/dd.
		assertEquals("", new PicInfo("nick", 0, "f").getDate());
		assertEquals(AppUtils.formatTime(1700000000L, "yyyy/MM/dd"), new PicInfo("nick", 1700000000L, "f").getDate());
	}

	@Test
	public void theBoxRowStaysOneRowAndTheCidIsSentOnceAndOnlyWithACode() throws Exception {
		AlbumServer server = install();
		DbHelper db = DbHelper.getInstance(app, "family_album", 2);
		AlbumCodeManager codes = new AlbumCodeManager(app);
		// verifyCid returns an empty string both with no cid and with a cid but no device code.
		assertEquals("", codes.verifyCid());
		db.setCid("cid-1");
		assertEquals("", codes.verifyCid()); // no device code yet
		// getAlbumCode creates the box code, stores it as cc and uploads the stored cid with it.
		String cc = codes.getAlbumCode();
		assertEquals(cc, db.getCc());
		assertEquals("cid-1", server.devices.get(cc).cid);
		assertTrue(db.isCidUploaded());
		// Clearing the server's cid shows that verifyCid does not send it a second time; it still
		// returns "", and the stored code still matches the server's.
		server.devices.get(cc).cid = null;
		assertEquals("", codes.verifyCid());
		assertEquals(null, server.devices.get(cc).cid);
		assertEquals(server.devices.get(cc).code, db.getVerificationCode());
		assertEquals("cid-1", db.getCid());
		// Several writes went to the cids table, yet it must hold exactly one row.
		android.database.Cursor rows = DbHelper.database.rawQuery("SELECT * FROM cids", null);
		assertEquals(1, rows.getCount());
		rows.close();
	}

	@Test
	public void anUnknownBoxGetsNoCodeAndItsReportsAreRefused() throws Exception {
		install();
		// Every call for the code "unknown" must fail: an empty code, false for both reports and
		// null for the new-photo check.
		assertEquals("", ApiClient.getVerification(app, "unknown"));
		assertFalse(ApiClient.updateVersion(app, "unknown", 1));
		assertFalse(ApiClient.sendValidationMsg(app, "unknown", "13800138000", 1, 1));
		assertEquals(null, ApiClient.checkNewPic(app, "unknown", AppUtils.md5("unknownDMXALBUM"), 0));
	}
}
