/*
 * Measures elapsed wall-clock milliseconds. start() records the current time, and mark() returns
 * the time since the previous mark (or since start) and moves the mark forward. stop() returns the
 * total since start and zeroes both fields, after which mark() and stop() throw.
 */
package com.nv.framework.util.timer;

public final class StopWatch {
	private long startTime = 0;
	private long lastMark = 0;

	private StopWatch() {
		startTime = System.currentTimeMillis();
		lastMark = startTime;
	}

	public static StopWatch start() {
		return new StopWatch();
	}

	public long mark() {
		final long curent = System.currentTimeMillis();
		// Zero in either field is the stopped state set by stop().
		if (startTime == 0 || lastMark == 0) {
			throw new RuntimeException("The stopwatch is already stopped.");
		}
		final long ellapse = curent - lastMark;
		lastMark = curent;
		return ellapse;
	}

	public long stop() {
		final long totalRun = System.currentTimeMillis() - startTime;
		if (startTime == 0 || lastMark == 0) {
			throw new RuntimeException("The stopwatch is already stopped.");
		}

		startTime = 0;
		lastMark = 0;
		return totalRun;
	}

	public long getStartTime() {
		return startTime;
	}
}
