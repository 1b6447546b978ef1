// Stand-in for the push SDK's task base: a task with a priority that is executed, marked done and
// disposed.
package sdk.base.core.task;

public abstract class BaseTask {
	protected final int priority;
	protected boolean done;

	public BaseTask(int priority) {
		this.priority = priority;
	}

	public abstract int getTypeId();

	public void execute() {
		done = false;
	}

	public void markDone() {
		done = true;
	}

	protected void afterExecute() {
	}

	public void dispose() {
		done = true;
	}
}
