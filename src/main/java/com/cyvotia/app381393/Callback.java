package com.cyvotia.app381393;

/**
 * Implementers take a success and a failure with an integer code; no range is checked here.
 */
public interface Callback
{
    public void onSuccess();
    public void onFailure(int errorCode);
}
