/*
 * Empty final class whose only member is a public no-argument constructor.
 */
package com.cyvotia.app381393;

public final class Reserved
{
    public Reserved() {}
}
