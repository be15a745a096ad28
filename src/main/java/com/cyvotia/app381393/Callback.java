package com.cyvotia.app381393;

/**
 * Implementers take a reset and an integer state; no range is checked here.
 */
public interface Callback
{
    public void reset();
    public void setState(int state);
}
