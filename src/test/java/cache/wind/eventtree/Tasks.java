package cache.wind.eventtree;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import cache.wind.eventtree.task.BackgroundTask;

import java.util.concurrent.ThreadPoolExecutor;

/**
 * Runs the app's background tasks and the main looper until both are idle, as the device would between frames.
 */
public final class Tasks {

    private Tasks() {
    }

    public static void drain() throws InterruptedException {
        ThreadPoolExecutor pool = (ThreadPoolExecutor) BackgroundTask.threadPoolExecutor;
        for (int quiet = 0; quiet < 5; ) {
            Thread.sleep(10);
            boolean busy = pool.getActiveCount() > 0 || pool.getCompletedTaskCount() < pool.getTaskCount()
                    || !shadowOf(Looper.getMainLooper()).isIdle();
            shadowOf(Looper.getMainLooper()).idle();
            quiet = busy ? 0 : quiet + 1;
        }
    }
}
