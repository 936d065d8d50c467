/*
 * Runs submitted runnables one at a time. Each runnable is wrapped so that, when it ends,
 * scheduleNext hands the next queued one to the shared thread pool; active becomes null once the
 * queue runs empty.
 */
package cache.wind.eventtree.task;

import java.util.ArrayDeque;
import java.util.concurrent.Executor;

class SerialExecutor implements Executor {

	final ArrayDeque<Runnable> tasks;
	Runnable active;

	public SerialExecutor() {
		this.tasks = new ArrayDeque();
	}

	protected synchronized void scheduleNext() {
		this.active = ((Runnable) this.tasks.poll());
		if (this.active != null)
			((Executor) BackgroundTask.threadPoolExecutor)
					.execute(this.active);
	}

	@Override
	public synchronized void execute(Runnable runnable) {
		this.tasks.offer(new SerialRunnable(this, runnable));
		if (this.active == null)
			scheduleNext();
	}
}
