/*
 * Stand-in for xUtils 2 (com.lidroid.xutils), which is not served: what a finished request
 * gives; for a download, result is the file written.
 */
package com.lidroid.xutils.http;

public final class ResponseInfo<T> {
    public final T result;

    public ResponseInfo(T result) {
        this.result = result;
    }
}
