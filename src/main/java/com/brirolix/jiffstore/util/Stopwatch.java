/*
 * Tracks one process-wide elapsed time in static fields: start opens a segment, pause adds it to
 * the total, and readings include any segment still open.
 */
package com.brirolix.jiffstore.util;

import java.util.concurrent.TimeUnit;

public class Stopwatch {

	private static long startNanos;
	private static long accumulatedNanos;
	private static boolean running;

	/**
	 * A running segment stays open here, so it still counts.
	 */
	public static void reset() {
		accumulatedNanos = 0;
	}

	public static void start() {
		startNanos = System.nanoTime();
		running = true;
	}

	public static void pause() {
		accumulatedNanos += currentSegmentNanos();
		running = false;
	}

	public static long getElapsedNanos() {
		return accumulatedNanos + currentSegmentNanos();
	}

	public static long getElapsedMinutes() {
		return TimeUnit.NANOSECONDS.toMinutes(getElapsedNanos());
	}

	private static long currentSegmentNanos() {
		return running ? System.nanoTime() - startNanos : 0;
	}

}
