/*
 * Tests for blank strings, where the second test also counts the word null in any case and with
 * padding, such as NULL.
 */
package com.cyvotia.app381393.util;

public final class Strings
{
    public final static boolean isBlank(final String str)
    {
        return str == null || str.trim().length() == 0;
    }

    public final static boolean isEmptyOrNullLiteral(final String str)
    {
        return isBlank(str) ? true : str.trim().equalsIgnoreCase("null");
    }
}
