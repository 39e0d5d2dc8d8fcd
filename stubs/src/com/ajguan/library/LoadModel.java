// Stand-in for EasyRefreshLayout's com.ajguan.library.LoadModel, written from this project's callers only.
package com.ajguan.library;

/**
 * How EasyRefreshLayout loads more.
 */
public enum LoadModel {
    /** Reaching the bottom of the content calls EasyEvent.onLoadMore (the default). */
    COMMON_MODEL,
    /** The layout never loads more by itself. */
    NONE
}
