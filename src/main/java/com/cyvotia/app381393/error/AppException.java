package com.cyvotia.app381393.error;

/**
 * Base exception class of the application.
 *
 */
public class AppException extends Exception {
    /**
     * Checked exception, so callers must catch or declare it.
     */
    public AppException() {
    }

    public AppException(Throwable cause) {
        super(cause);
    }

}
