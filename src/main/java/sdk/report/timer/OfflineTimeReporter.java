/*
 * Saves SdkStatus.lastOfflineTime as a string under id 18 and that name, read when perform runs.
 */
package sdk.report.timer;

import android.content.Context;

import sdk.push.client.core.net.task.ContextTask;

final class OfflineTimeReporter extends ContextTask {

    OfflineTimeReporter(Context context) {
        super(context);
    }

    @Override
    public void perform() {
        SdkStatus.getInstance().saveValue(context, 18, "lastOfflineTime", String.valueOf(SdkStatus.lastOfflineTime));
    }
}
