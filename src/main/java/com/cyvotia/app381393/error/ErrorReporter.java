package com.cyvotia.app381393.error;

import com.cyvotia.app381393.SystemManager;
import com.cyvotia.app381393.logging.Logger;
import com.cyvotia.app381393.service.LogService;

/**
 * Gives the application a global reporter for reporting exceptions and flagging them on the analytics system.
 */
public final class ErrorReporter {

    /**
     * Report an exception so that it can be reported via analytics and logged.
     *
     * @param throwable
     */
    public static final void report(Throwable throwable) {
        // Analytics is optional; when it is null, only logging happens.
        if (SystemManager.getInstance().getAnalytics() != null) {
            SystemManager.getInstance().getAnalytics().reportError(throwable);
        }

        Logger l = LogService.getLogger();
        // Without a logger, the trace goes to standard error so the failure still shows.
        if (l != null) {
            l.errorWithCause(throwable.getMessage(), throwable);
        } else {
            throwable.printStackTrace();
        }
    }

    /**
     * Log an error together with its cause at warning level.
     *
     * @param message
     * @param cause
     */
    public final static void logError(String message, Throwable cause) {
        // Logs at warning level with the cause attached.
        LogService.getLogger().warnWithCause(message, cause);
    }

    public final static void logWarning(String message, Throwable cause) {
        // Only the cause's message is kept, not its stack trace; a null message ends the text in
        // ":null".
        LogService.getLogger().warn(message + ":" + cause.getMessage());
    }
}
