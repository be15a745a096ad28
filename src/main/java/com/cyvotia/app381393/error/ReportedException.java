/*
 * A final subtype of AppException, with an optional wrapped cause.
 */
package com.cyvotia.app381393.error;

public final class ReportedException extends AppException {
    public ReportedException() {
    }

    public ReportedException(Throwable cause) {
        super(cause);
    }

}
