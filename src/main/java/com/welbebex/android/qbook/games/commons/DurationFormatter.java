package com.welbebex.android.qbook.games.commons;

/**
 * Shows a duration in seconds as minutes and seconds, e.g. 179 as "02:59".
 */
public class DurationFormatter {
    public static String fromInteger(int seconds) {
        return String.format("%02d:%02d", seconds / 60, seconds % 60);
    }
}
