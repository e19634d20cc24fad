/*
 * Stand-in for xUtils 2 (com.lidroid.xutils), which is not served: why a download failed, an
 * HTTP status the server answered with or the I/O error that stopped it.
 */
package com.lidroid.xutils.exception;

public class HttpException extends Exception {
    public HttpException(String message) {
        super(message);
    }

    public HttpException(Throwable cause) {
        super(cause.getMessage(), cause);
    }
}
