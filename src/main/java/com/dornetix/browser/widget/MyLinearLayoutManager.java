package com.dornetix.browser.widget;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

/**
 * The vertical LinearLayoutManager of the home feed list.
 */
public class MyLinearLayoutManager extends LinearLayoutManager {

    /**
     * The one-argument constructor gives a vertical, non-reversed layout.
     */
    public MyLinearLayoutManager(Context context) {
        super(context);
    }
}
