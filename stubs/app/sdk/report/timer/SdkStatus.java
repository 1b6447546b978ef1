// Stand-in for the push SDK's status: the times it reports, kept in the app's preferences.
package sdk.report.timer;

import android.content.Context;

public class SdkStatus {
	private static final SdkStatus instance = new SdkStatus();
	public static long lastOfflineTime;
	public static long lastChange2BackupTime;

	public static SdkStatus getInstance() {
		return instance;
	}

	/** Keeps value under key; id names the status field the key belongs to. */
	public void saveValue(Context context, int id, String key, String value) {
		context.getSharedPreferences("sdk_status", Context.MODE_PRIVATE).edit().putString(key, value).apply();
	}
}
