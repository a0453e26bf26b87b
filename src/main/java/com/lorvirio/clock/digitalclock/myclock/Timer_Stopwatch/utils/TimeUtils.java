/*
 * Converts a millisecond count into a dot-separated clock string for the elapsed-time and lap
 * displays.
 */
package com.lorvirio.clock.digitalclock.myclock.Timer_Stopwatch.utils;

public class TimeUtils {

    /**
     * Formats milliseconds as MM.SS.hh, or as H.MM.SS.hh from one hour on.
     */
    public static String formatElapsedTime(long elapsedTime) {

        long hours = 0;
        long minutes = 0;
        long seconds = 0;
        long hundredths = 0;

        StringBuilder txt = new StringBuilder();

        // Each branch splits off only the units its range needs and leaves the larger ones at
        // zero; for example, 61230 ms gives minutes 1, seconds 1 and hundredths 23, printed as
        // 01.01.23.
        if (elapsedTime < 1000) {
            hundredths = elapsedTime / 10;
        } else if (elapsedTime >= 1000 && elapsedTime < 60000) {
            seconds = elapsedTime / 1000;
            hundredths = (elapsedTime - seconds * 1000) / 10;
        } else if (elapsedTime >= 60000 && elapsedTime < 60 * 60 * 1000) {
            minutes = elapsedTime / (60 * 1000);
            elapsedTime -= minutes * (60 * 1000);
            seconds = elapsedTime / 1000;
            hundredths = (elapsedTime - seconds * 1000) / 10;
        } else {
            // For example, 3723450 ms gives hours 1, remainder 123450, minutes 2, remainder 3450,
            // seconds 3 and hundredths 45.
            hours = elapsedTime / (60 * 60 * 1000);
            elapsedTime -= hours * (60 * 60 * 1000);
            minutes = elapsedTime / (60 * 1000);
            elapsedTime -= minutes * (60 * 1000);
            seconds = elapsedTime / 1000;
            hundredths = (elapsedTime - seconds * 1000) / 10;
        }

        if (hours > 0) {
            txt.append(hours).append(".").append(formatDigits(minutes)).append(".").append(formatDigits(seconds)).append(".").append(hundredths >= 10 ? hundredths : "0" + hundredths);
        } else {
            txt.append(formatDigits(minutes)).append(".").append(formatDigits(seconds)).append(".").append(hundredths >= 10 ? hundredths : "0" + hundredths);
        }

        return txt.toString();
    }

    /**
     * Adds one leading zero to values below 10.
     */
    private static String formatDigits(long num) {
        return (num >= 10 ? new Long(num).toString() : "0" + num);
    }
}
