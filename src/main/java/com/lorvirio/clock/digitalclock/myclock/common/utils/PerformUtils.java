/*
 * Measures elapsed wall-clock time: recordStart stores one shared start time, and logDuration logs
 * the milliseconds since then under the given tag.
 */
package com.lorvirio.clock.digitalclock.myclock.common.utils;

public class PerformUtils
{

	private static long startTime;

	public static void recordStart()
	{
		startTime = System.currentTimeMillis();
	}

	public static void logDuration(String tag)
	{
		long duration = System.currentTimeMillis() - startTime;
		CommonLog.d("perform", tag + "---> duration : " + duration);
	}

}
