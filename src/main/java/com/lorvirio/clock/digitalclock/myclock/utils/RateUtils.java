/*
 * Declares an empty class with no fields or methods.
 */
package com.lorvirio.clock.digitalclock.myclock.utils;

public class RateUtils {
}
