package com.calbelia.android.sdk.powapos.common.base;

import android.util.Log;

/**
 * SDK log: {@link #log} for what the application may care about, {@link #logInternal} for the
 * driver's own tracing.
 */
public class PowaLog {

    private static final PowaLog instance = new PowaLog();

    public static PowaLog getInstance() {
        return instance;
    }

    public void log(String tag, String message) {
        // Info level. String.valueOf prints a null message as "null".
        Log.i(tag, String.valueOf(message));
    }

    public void logInternal(String tag, String message) {
        // Debug level, for the driver's own tracing.
        Log.d(tag, String.valueOf(message));
    }
}
