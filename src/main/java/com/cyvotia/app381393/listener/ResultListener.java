package com.cyvotia.app381393.listener;

/**
 * Implemented by an object with interest in the result/status of an operation.
 */
public interface ResultListener extends MessageListener {
    /**
     * Receive an error.
     *
     * @param e the exception
     * @param statusCode the status code
     */
    void onError(Exception e, Integer statusCode);

    /**
     * Invoked while an operation is loading.
     *
     * @param result the operation result
     * @param statusCode the status code
     */
    void onLoading(Object result, Integer statusCode);

    /**
     * Invoked when an operation has completed.
     *
     * @param source the originator of the operation
     * @param statusCode the status code
     */
    void onLoaded(Object source, Integer statusCode);
}
