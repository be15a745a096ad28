package com.cyvotia.app381393.util;

import android.util.Base64;

/**
 * Base64 for the cache and session files: one value per line, so the output never wraps, and
 * decoding skips the line break a reader leaves behind.
 */
public final class Base64Util
{
    public final static String encode(final byte[] data)
    {
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }

    public final static byte[] encodeToBytes(final byte[] data)
    {
        return Base64.encode(data, Base64.NO_WRAP);
    }

    public final static byte[] decodeToBytes(final String data)
    {
        return Base64.decode(data, Base64.DEFAULT);
    }

    /**
     * Uses the platform default charset, like the getBytes() calls that wrote the value.
     */
    public final static String decodeToString(final String data)
    {
        return new String(decodeToBytes(data));
    }
}
