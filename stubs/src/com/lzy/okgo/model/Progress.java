package com.lzy.okgo.model;

/**
 * Part of the OkGo stand-in (com.lzy.okgo): how far a download has come.
 */
public class Progress {

    /** Bytes received so far. */
    public long currentSize;
}
