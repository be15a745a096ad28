/*
 * Exposes a one-element int array of attribute ids as a static field.
 */
package com.cyvotia.app381393;

public final class AttrIds {
    public static final int[] attrIds = {
        0x7f010000
    };
}
