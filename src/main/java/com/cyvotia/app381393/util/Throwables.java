/*
 * Renders a throwable's full printed stack trace, causes included, into a String via a
 * StringWriter.
 */
package com.cyvotia.app381393.util;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;

public final class Throwables
{
    public static final String stackTraceToString(final Throwable t)
    {
        // The message is returned only if flushing throws; otherwise the printed trace replaces
        // it.
        String stacktrace = t.getMessage();

        Writer outwriter = new StringWriter();
        PrintWriter pr = new PrintWriter(outwriter, true);

        t.printStackTrace(pr);

        try {
            pr.flush();
            outwriter.flush();
            stacktrace = outwriter.toString();
        } catch (IOException ingore) {}

        return stacktrace;
    }
}
