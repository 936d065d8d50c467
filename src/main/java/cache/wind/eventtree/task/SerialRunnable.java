/*
 * Runs the wrapped command, then asks its SerialExecutor for the next task, even when the command
 * throws.
 */
package cache.wind.eventtree.task;

class SerialRunnable implements Runnable {

	final SerialExecutor serial;
	final Runnable command;

	SerialRunnable(SerialExecutor serial, Runnable command) {
		this.serial = serial;
		this.command = command;
	}

	@Override
	public void run() {
		try {
			this.command.run();
		} finally {
			this.serial.scheduleNext();
		}
	}
}
