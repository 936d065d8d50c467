/*
 * A Callable whose params field carries the task arguments stored before execution.
 */
package cache.wind.eventtree.task;

import java.util.concurrent.Callable;

abstract class ParamCallable implements Callable {
	Object[] params;
}
