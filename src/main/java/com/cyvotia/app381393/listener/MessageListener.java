package com.cyvotia.app381393.listener;

/**
 * Listener to hook up to a task to receive messages
 */
public interface MessageListener {
    /**
     * Receive a message.
     *
     * @param message the message
     */
    void onMessage(String message);
}
