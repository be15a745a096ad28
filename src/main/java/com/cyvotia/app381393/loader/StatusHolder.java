package com.cyvotia.app381393.loader;

/**
 * Result-holder that holds a status for retrieving a resource.
 */
public interface StatusHolder {
    /**
     * Retrievs the status.
     *
     * @return status
     */
    int getStatus();

    /**
     * Sets the status.
     *
     * @param statusCode the status code
     */
    void setStatus(int statusCode);
}
