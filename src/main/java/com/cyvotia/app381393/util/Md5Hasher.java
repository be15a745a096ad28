/*
 * Turns a string into its MD5 digest as 32 lowercase hex characters, using one shared digest
 * object.
 */
package com.cyvotia.app381393.util;

import com.cyvotia.app381393.error.ErrorReporter;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class Md5Hasher
{
    /**
     * One digest shared by every call, one call at a time; digest() resets it after each use.
     */
    private static MessageDigest digest = null;
    
    static {
        digest = null;
        try {
            // If MD5 is unavailable at load, the failure is reported and md5Hex retries the lookup
            // on each call.
            digest = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            ErrorReporter.report(e);
        }
    }
        
    public Md5Hasher() { }
    
    public final static synchronized String md5Hex(String message) {
        // If no MD5 implementation can be obtained, the input string itself is returned.
        String digestHex = message;
        try {
            if (Md5Hasher.digest == null) {
                Md5Hasher.digest = MessageDigest.getInstance("MD5");
            }
            byte[] hash = Md5Hasher.digest.digest(message.getBytes());
            // BigInteger drops leading zeros, so the loop pads; a hash whose first byte is 0x0a
            // prints 31 digits and gets one 0 prepended.
            digestHex = new BigInteger(1, hash).toString(16);
            while (digestHex.length() < 32) digestHex = "0" + digestHex;
        } catch (NoSuchAlgorithmException e) {
            ErrorReporter.report(e);
        }
        return digestHex;
    }
}
