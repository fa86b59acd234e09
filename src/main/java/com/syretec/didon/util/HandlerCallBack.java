package com.syretec.didon.util;

/**
 * Work handed to HandlerUtil to run later on the main thread.
 */
public interface HandlerCallBack {
    void function();
}
