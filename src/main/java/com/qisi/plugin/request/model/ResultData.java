/*
 * Gson fills data from the reply's "data" key; null when absent.
 */
package com.qisi.plugin.request.model;

public class ResultData<T> {
    private T data;

    public T getData() {
        return data;
    }
}
