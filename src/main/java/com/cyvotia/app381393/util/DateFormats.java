/*
 * Shared date patterns; the RFC 822 one is fixed to English so day and month names parse the same
 * on any device locale, while the others follow the default locale.
 */
package com.cyvotia.app381393.util;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Locale;

public final class DateFormats
{
    public static final DateFormat RFC_822_FORMAT = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss zzz", Locale.ENGLISH);
    public static final DateFormat DATE_TIME_FORMAT = new SimpleDateFormat("dd MMM yyyy h:mm a");

    private static DateFormat TIME_FORMAT = new SimpleDateFormat("h:mm a");
    private static DateFormat SHORT_DATE_FORMAT = new SimpleDateFormat("MM/dd h:mm a");
}
