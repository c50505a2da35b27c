/*
 * Checks the stopwatch from a new start, from a saved start time, and through restart and reset,
 * against the wall clock with one second of slack.
 */
package com.soldavio.apps.contractiontimer.custom;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class StopwatchTest
{
	@Test
	public void timesFromStartAndCarriesOnFromASavedStart()
	{
		Stopwatch stopwatch = new Stopwatch();
		assertFalse(stopwatch.isRunning());
		assertEquals(0, stopwatch.getElapsedTime());

		stopwatch.start();
		long started = stopwatch.getStartTime();
		assertTrue(stopwatch.isRunning());
		assertTrue(Math.abs(started - System.currentTimeMillis()) < 1000);

		// The fragment saves getStartTime() and hands it back after the screen is rebuilt.
		Stopwatch restored = new Stopwatch();
		// A start 65 seconds back must give an elapsed time from 65000 to just under 66000 ms.
		restored.startOffset(System.currentTimeMillis() - 65000);
		assertTrue(restored.isRunning());
		long elapsed = restored.getElapsedTime();
		assertTrue(elapsed >= 65000 && elapsed < 66000);

		restored.restart();
		assertTrue(restored.getElapsedTime() < 1000);
		assertTrue(restored.isRunning());

		restored.reset();
		assertFalse(restored.isRunning());
		assertEquals(0, restored.getElapsedTime());
		assertEquals(0, restored.getStartTime());
	}
}
