// Stand-in for the push SDK's logger.
package sdk.base.core.log;

import android.util.Log;

public class SdkLog {

	public static void debug(String tag, String message) {
		Log.d(tag, message);
	}
}
