package com.cyvotia.app381393.util;

import com.cyvotia.app381393.error.ErrorReporter;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class HashUtils
{
    /**
     * Lowercase hex MD5 of the text's bytes in the platform default charset, or "" if MD5 is
     * unavailable.
     */
    public final static String md5(final String toHash)
    {
        String hash = "";
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            digest.update(toHash.getBytes());
            byte[] bytes = digest.digest();
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < bytes.length; i++) {
                String hex = Integer.toHexString(0xFF & bytes[i]);
                // Pads single-digit bytes so every byte gives two characters; 0x0a becomes "0a".
                if (hex.length() == 1) sb.append('0');
                sb.append(hex);
            }
            hash = sb.toString();
        } catch (NoSuchAlgorithmException e) {
            ErrorReporter.report(e);
        }
        return hash;
    }
}
