package cache.wind.eventtree;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import cache.wind.eventtree.task.BackgroundTask;

import java.time.Duration;
import java.util.concurrent.ThreadPoolExecutor;

/**
 * Runs the app's background tasks and the main looper until both are idle, as the device would between frames.
 */
public final class Tasks {

    private Tasks() {
    }

    public static void drain() throws InterruptedException {
        ThreadPoolExecutor pool = (ThreadPoolExecutor) BackgroundTask.threadPoolExecutor;
        for (int round = 0; round < 5; round++) {
            do {
                while (pool.getCompletedTaskCount() < pool.getTaskCount()) {
                    Thread.sleep(5);
                }
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            } while (pool.getCompletedTaskCount() < pool.getTaskCount());
        }
    }
}
