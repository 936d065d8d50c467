/*
 * Task lifecycle: executeOnExecutor needs PENDING and sets RUNNING; finish sets FINISHED.
 */
package cache.wind.eventtree.task;

public enum TaskStatus {
	PENDING, RUNNING, FINISHED;
}
