package com.taobao.diandian.filecache;

/**
 * The disk is too full to write a cache file.
 */
public class NotEnoughSpace extends Exception {

    public NotEnoughSpace(String message) {
        super(message);
    }
}
