// Part of the stand-in for EasyRefreshLayout (com.ajguan.library): what the layout tells the view
// given to setLoadMoreView. The name and methods are this stand-in's own.
package com.ajguan.library;

/**
 * The view shown at the bottom of the layout while more is loading.
 */
public interface ILoadMoreView {

    void loading();

    /**
     * Loading has finished and the view is being hidden.
     */
    void complete();
}
