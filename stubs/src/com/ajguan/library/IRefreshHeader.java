// Part of the stand-in for EasyRefreshLayout (com.ajguan.library): what the layout tells the view
// given to setRefreshHeadView. The name and methods are this stand-in's own.
package com.ajguan.library;

/**
 * The refresh header shown above the content while it is pulled down or refreshing.
 */
public interface IRefreshHeader {

    /**
     * The content is pulled down by distance px; letting go at refreshDistance or more refreshes.
     */
    void pull(int distance, int refreshDistance);

    void refreshing();

    /**
     * Refreshing has finished and the header is going away.
     */
    void complete();
}
