package com.cyvotia.app381393.logging;

import android.util.Log;

/**
 * Implements the Logger interface for LogCat on Android devices. Defaults to the
 * debug level, and sends output to the logcat tag "CyvoTia".
 *
 */
public final class AndroidLogger extends Logger {
    // Levels: 1 debug, 2 info, 3 warn, 4 error
    private int level = 1;

    /**
     * Only level 1 (debug) counts as debug-enabled.
     */
    @Override
    public final boolean isDebugEnabled() {
        return level <= 1;
    }

    @Override
    public final void debug(String message) {
        // Each method emits only when level is at or below its own number, so a higher level mutes
        // lower severities.
        if (level <= 1)
            Log.d("CyvoTia", message);
    }

    @Override
    public final void error(String message) {
        // Error is level 4, so errors are written at every level from 1 to 4.
        if (level <= 4)
            Log.e("CyvoTia", message);
    }

    @Override
    public final void errorWithCause(String message, Throwable cause) {
        if (level <= 4)
            Log.e("CyvoTia", message, cause);
    }

    @Override
    public final void info(String message) {
        if (level <= 2)
            Log.i("CyvoTia", message);
    }

    @Override
    public final void warn(String message) {
        if (level <= 3)
            Log.w("CyvoTia", message);
    }

    @Override
    public final void warnWithCause(String message, Throwable cause) {
        if (level <= 3)
            Log.w("CyvoTia", message, cause);
    }

    /**
     * Sets logging back to debug, the most verbose level.
     */
    public final void resetLevel() {
        level = 1;
    }

}
