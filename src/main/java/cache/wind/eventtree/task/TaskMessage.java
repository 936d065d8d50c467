/*
 * Pairs a task with the values carried in a handler message.
 */
package cache.wind.eventtree.task;

class TaskMessage {

	final BackgroundTask task;
	final Object[] args;

	TaskMessage(BackgroundTask task, Object... args) {
		this.task = task;
		this.args = args;
	}
}
