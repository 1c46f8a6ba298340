package com.cylatra.application;

import android.util.Log;

/**
 * Reports errors the app catches and carries on from; they are written to the log.
 */
public class ErrorReporter {

    public static void report(Throwable throwable) {
        // Only logs; the error is not rethrown.
        Log.e("ErrorReporter", "Caught error", throwable);
    }
}
