// Stand-in for the push SDK's task that works with a Context.
package sdk.push.client.core.net.task;

import android.content.Context;

public abstract class ContextTask {
	protected final Context context;

	public ContextTask(Context context) {
		this.context = context;
	}

	public abstract void perform();
}
