package com.soldavio.apps.contractiontimer.custom;

/**
 * Stopwatch of the contraction timer. Times are taken from SystemTimeSource in milliseconds.
 */
public class Stopwatch {

	/** Source of the current time in milliseconds. */
	public interface GetTime {
		long now();
	}

	private final GetTime systemTime = new SystemTimeSource(this);
	private long startTime = 0;
	private boolean running = false;

	/** Starts timing from now. */
	public void start() {
		startTime = systemTime.now();
		running = true;
	}

	/** Starts again from now, dropping the time counted so far. */
	public void restart() {
		start();
	}

	/** Stops and clears the stopwatch. */
	public void reset() {
		startTime = 0;
		running = false;
	}

	/** Runs as if it had been started at the given time, so a saved start time carries on. */
	public void startOffset(long startTime) {
		this.startTime = startTime;
		running = true;
	}

	public long getStartTime() {
		return startTime;
	}

	/** Milliseconds since the start, or 0 while stopped. */
	public long getElapsedTime() {
		if(!running)
			return 0;
		return systemTime.now() - startTime;
	}

	public boolean isRunning() {
		return running;
	}
}
