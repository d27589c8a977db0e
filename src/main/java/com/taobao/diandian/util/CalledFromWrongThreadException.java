package com.taobao.diandian.util;

/**
 * A method that may only run on the main thread was called from another thread.
 */
public class CalledFromWrongThreadException extends RuntimeException {

    public CalledFromWrongThreadException() {
        super("Only the main thread may call this method.");
    }
}
