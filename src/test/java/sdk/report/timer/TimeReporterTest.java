/*
 * Checks that each time reporter writes its `SdkStatus` time as a decimal string into the
 * "sdk_status" preferences, under a key named after its field.
 */
package sdk.report.timer;

import android.content.Context;
import android.content.SharedPreferences;

import com.selnevio.tvframe.Fresh;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

public class TimeReporterTest extends Fresh {

	@Test
	public void eachReporterStoresItsTimeUnderItsKey() {
		Context context = RuntimeEnvironment.getApplication();
		SdkStatus.lastOfflineTime = 1700000000123L;
		SdkStatus.lastChange2BackupTime = 1700000000456L;
		new OfflineTimeReporter(context).perform();
		new BackupTimeReporter(context).perform();
		// This is the preferences file `SdkStatus.saveValue` writes to.
		SharedPreferences prefs = context.getSharedPreferences("sdk_status", Context.MODE_PRIVATE);
		assertEquals("1700000000123", prefs.getString("lastOfflineTime", null));
		assertEquals("1700000000456", prefs.getString("lastChange2BackupTime", null));
	}
}
