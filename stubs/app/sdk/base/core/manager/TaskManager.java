// Stand-in for the push SDK's task manager: tasks dispatch their results to it, and wakeUp lets
// whoever waits on it take them from the queue.
package sdk.base.core.manager;

import java.util.concurrent.LinkedBlockingQueue;

public class TaskManager {
	private static final TaskManager instance = new TaskManager();

	/** Results dispatched by the tasks, in order. */
	public final LinkedBlockingQueue<Object> dispatched = new LinkedBlockingQueue<Object>();

	public static TaskManager getInstance() {
		return instance;
	}

	public void dispatch(Object result) {
		dispatched.add(result);
	}

	public synchronized void wakeUp() {
		notifyAll();
	}
}
