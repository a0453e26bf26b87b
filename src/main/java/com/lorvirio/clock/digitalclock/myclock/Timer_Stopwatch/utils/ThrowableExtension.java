package com.lorvirio.clock.digitalclock.myclock.Timer_Stopwatch.utils;

public class ThrowableExtension {

    public static void printStackTrace(Throwable throwable) {
        throwable.printStackTrace();
    }
}
