/*
 * Calls the listener's OnScheduleResult once a minute on the application's shared executor, with
 * the first call right away. onCreate schedules the task only once. onPause and onResume only flip
 * the running flag that ScheduleRunnable checks, so ticks keep firing but are skipped while
 * paused.
 */
package com.veltavel.microPos.Utils;

import com.veltavel.microPos.Activity.MicroApplication;
import com.veltavel.microPos.callback.ScheduleResultListener;

import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

public class PeriodicTaskController {
	
	boolean running = true;
	private Future scheduledTask;
	
	ScheduleResultListener listener;
	
	
	public PeriodicTaskController( ScheduleResultListener listener ){
		this.listener = listener;
	}
	
	
	public void onCreate() {
		if (scheduledTask == null) {
			scheduledTask = MicroApplication.getInstance().mExecutor
					.scheduleAtFixedRate(new ScheduleRunnable(this), 0, 60 * 1000, TimeUnit.MILLISECONDS);
		}
	}
	
	public void onDestroy(){
		running = false;
		// onCreate must have run before this call, because scheduledTask is null until then.
		scheduledTask.cancel( true );
	}
	
	public void onPause(){
		running = false;
	}
	
	public void onResume(){
		running = true;
	}
}
