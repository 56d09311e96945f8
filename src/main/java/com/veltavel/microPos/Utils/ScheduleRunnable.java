/*
 * Performs one tick of PeriodicTaskController's schedule, calling the owner's listener only while
 * the owner is running and has a listener.
 */
package com.veltavel.microPos.Utils;

class ScheduleRunnable implements Runnable {
	final PeriodicTaskController owner;

	ScheduleRunnable(PeriodicTaskController owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		// Catching every exception keeps the fixed-rate schedule alive, because an exception
		// escaping run cancels all later runs.
		try {
			if (owner.running && owner.listener != null) {
				owner.listener.OnScheduleResult();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
