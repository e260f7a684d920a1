package com.elrilin.app;

/**
 * Callback receiving either an error status with a message or a result.
 */
public interface Callback<T> {
    /**
     * A failure gives a status code and a message; a success gives the result through onSuccess.
     */
    void onError(int status, String msg);
    void onSuccess(T obj);
}
