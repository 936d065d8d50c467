package cache.wind.eventtree.task;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;

/**
 * Runs the task's worker and, once done, hands the result on through deliverResult, which posts it
 * only if the worker never ran. A failure in doInBackground is rethrown on the worker thread.
 */
class TaskFuture extends FutureTask {

	final BackgroundTask task;

	TaskFuture(BackgroundTask task, Callable worker) {
		super(worker);
		this.task = task;
	}

	@Override
	protected void done() {
		try {
			this.task.deliverResult(get());
		} catch (InterruptedException | ExecutionException e) {
			throw new RuntimeException("An error occurred while executing doInBackground()", e);
		}
	}
}
