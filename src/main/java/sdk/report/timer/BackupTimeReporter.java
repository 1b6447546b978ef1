/*
 * Saves SdkStatus.lastChange2BackupTime as a string under id 19 and that name, read when perform
 * runs.
 */
package sdk.report.timer;

import android.content.Context;

import sdk.push.client.core.net.task.ContextTask;

final class BackupTimeReporter extends ContextTask {

    BackupTimeReporter(Context context) {
        super(context);
    }

    @Override
    public void perform() {
        SdkStatus.getInstance().saveValue(context, 19, "lastChange2BackupTime", String.valueOf(SdkStatus.lastChange2BackupTime));
    }
}
