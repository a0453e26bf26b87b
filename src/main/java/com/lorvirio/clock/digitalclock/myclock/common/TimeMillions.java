/*
 * Millisecond lengths of common time spans, each built from the one before it.
 */
package com.lorvirio.clock.digitalclock.myclock.common;

public class TimeMillions {

    // one second
    public static final long SECOND_MILLIONS = 1000 ;

    // one minute
    public static final long MINUTE_MILLIONS = 60*SECOND_MILLIONS ;

    /**
     * 60 minutes is 3,600,000 ms.
     */
    public static final long HOUR_MILLIONS = 60*MINUTE_MILLIONS ;

    /**
     * 86,400,000 ms. Because the type is long, the year product of 31,536,000,000 does not
     * overflow.
     */
    public static final long DAY_MILLIONS = 24*HOUR_MILLIONS ;

    // 365 days
    public static final long YEAR_MILLIONS = 365*DAY_MILLIONS ;
}
