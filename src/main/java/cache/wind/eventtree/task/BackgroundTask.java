/*
 * Runs doInBackground on a pool thread and hands its result back on the Android main thread.
 * executeOnExecutor checks and advances the status, calls onPreExecute on the caller's thread and
 * submits the FutureTask. TaskCallable then runs the work, and postResult sends a message to
 * MainHandler. MainHandler calls finish, which picks onPostExecute or onCancelledWithResult and
 * marks the task FINISHED. The executors and the handler are static and shared by all tasks.
 */
package cache.wind.eventtree.task;

import android.os.Handler;
import android.os.Message;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Executor;
import java.util.concurrent.FutureTask;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

public abstract class BackgroundTask {

	private static MainHandler mainHandler;

	/**
	 * With 4 processors the pool keeps 5 core threads and grows to at most 9.
	 */
	private static final int cpuCount = Runtime.getRuntime()
			.availableProcessors();
	private static final int corePoolSize = cpuCount + 1;
	private static final int maximumPoolSize = cpuCount * 2 + 1;

	private static final ThreadFactory threadFactory = new TaskThreadFactory();

	/**
	 * Holds at most 128 waiting tasks; when it is full and the pool is at maximumPoolSize,
	 * ThreadPoolExecutor's default policy rejects the task with RejectedExecutionException.
	 */
	private static final BlockingQueue<Runnable> poolQueue = new LinkedBlockingQueue<Runnable>(
			128);

	public static final Executor threadPoolExecutor = new ThreadPoolExecutor(
			corePoolSize, maximumPoolSize, 1, TimeUnit.SECONDS, poolQueue,
			threadFactory);

	public static final Executor serialExecutor = new SerialExecutor();

	private static volatile Executor defaultExecutor = serialExecutor;

	private final ParamCallable worker;

	private final FutureTask future;

	private volatile TaskStatus status = TaskStatus.PENDING;

	private final AtomicBoolean cancelled = new AtomicBoolean();

	final AtomicBoolean taskInvoked = new AtomicBoolean();

	public BackgroundTask() {
		this.worker = new TaskCallable(this);
		this.future = new TaskFuture(this, worker);
	}

	/**
	 * Posts only while taskInvoked is still false; TaskCallable.call sets it before posting its
	 * own result.
	 */
	final void deliverResult(Object result) {
		if (!this.taskInvoked.get()) {
			postResult(result);
		}
	}

	/**
	 * Creates the one handler lazily under the class lock; it binds to the main looper, so any
	 * thread may call this.
	 */
	private static Handler getHandler() {
		synchronized (BackgroundTask.class) {
			if (mainHandler == null) {
				mainHandler = new MainHandler();
			}
			return mainHandler;
		}
	}

	/**
	 * The explicit array keeps a result that is itself an Object[] from being spread as varargs;
	 * the result is returned so call() can return it as the future's value.
	 */
	final Object postResult(Object result) {
		Message msg = getHandler().obtainMessage(1, new TaskMessage(this,
				new Object[] { result }));
		msg.sendToTarget();
		return result;
	}

	final void finish(Object result) {
		if (isCancelled()) {
			onCancelledWithResult(result);
		} else {
			onPostExecute(result);
		}
		this.status = TaskStatus.FINISHED;
	}

	protected abstract Object doInBackground(Object... args);

	protected void onPreExecute() {
	}

	protected void onPostExecute(Object result) {
	}

	protected void onCancelled() {
	}

	protected void onCancelledWithResult(Object result) {
		onCancelled();
	}

	protected void onProgressUpdate(Object... values) {
	}

	public final BackgroundTask executeOnExecutor(Executor exec,
			Object... params) {
		if (this.status != TaskStatus.PENDING) {
			switch (this.status) {
			case RUNNING:
				throw new IllegalStateException(
						"Cannot execute task: the task is already running.");

			case FINISHED:
				throw new IllegalStateException(
						"Cannot execute task: the task has already been executed (a task can be executed only once)");
			default:
				break;
			}
		}

		// Params are stored before exec.execute, so the pool thread reads them after the
		// executor's hand-off.
		this.status = TaskStatus.RUNNING;

		onPreExecute();

		this.worker.params = params;

		exec.execute(this.future);

		return this;
	}

	public final boolean isCancelled() {
		return this.cancelled.get();
	}

}
