/*
 * Runs on the main looper: message what 1 finishes the task with args[0], and what 2 passes all
 * args to onProgressUpdate.
 */
package cache.wind.eventtree.task;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

class MainHandler extends Handler {

	public MainHandler() {
		super(Looper.getMainLooper());
	}

	@Override
	public void handleMessage(Message msg) {
		TaskMessage result = (TaskMessage) msg.obj;
		switch (msg.what) {
		case 1:
			result.task.finish(result.args[0]);
			break;
		case 2:
			result.task.onProgressUpdate(result.args);
		}
	}
}
