/*
 * Abstract logging contract with debug, info, warn and error methods, plus a debug-enabled check;
 * warn and error also have variants that take a cause throwable.
 */
package com.cyvotia.app381393.logging;

/**
 * Simple abstract logger. Mirrors the Log class on Android.
 *
 */
public abstract class Logger {
    public abstract void debug(String message);

    public abstract void error(String message);

    public abstract void errorWithCause(String message, Throwable cause);

    public abstract void info(String message);

    public abstract boolean isDebugEnabled();

    public abstract void warn(String message);

    public abstract void warnWithCause(String message, Throwable cause);

}
