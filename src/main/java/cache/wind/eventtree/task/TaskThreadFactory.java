/*
 * Gives pool threads numbered names counting up from 1; the atomic counter keeps the numbers
 * unique across threads.
 */
package cache.wind.eventtree.task;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

final class TaskThreadFactory implements ThreadFactory {

	private final AtomicInteger count = new AtomicInteger(1);

	@Override
	public Thread newThread(Runnable runnable) {
		return new Thread(runnable,
				new StringBuilder("AsyncTask #").append(count.getAndIncrement())
						.toString());
	}
}
