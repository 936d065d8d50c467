/*
 * Runs on a pool thread: it marks the task invoked, runs doInBackground with the stored params,
 * then posts the result to the main thread.
 */
package cache.wind.eventtree.task;

import android.os.Binder;

class TaskCallable extends ParamCallable {

	final BackgroundTask task;

	TaskCallable(BackgroundTask task) {
		this.task = task;
	}

	@Override
	public Object call() {
		this.task.taskInvoked.set(true);

		// Run the work at background thread priority.
		android.os.Process.setThreadPriority(10);

		Object result = this.task.doInBackground(this.params);

		Binder.flushPendingCommands();

		return this.task.postResult(result);
	}

}
