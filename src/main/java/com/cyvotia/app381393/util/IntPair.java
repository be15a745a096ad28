/*
 * Mutable pair of public int fields, both starting at zero.
 */
package com.cyvotia.app381393.util;

public final class IntPair
{
    public int first = 0;
    public int second = 0;
}
