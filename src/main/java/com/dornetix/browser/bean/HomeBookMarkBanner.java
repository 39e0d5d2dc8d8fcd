/*
 * Mutable holder for a list of GridView pages. The constructor and the setter keep the caller's
 * list reference, so later edits to that list show through getViewList.
 */
package com.dornetix.browser.bean;

import android.widget.GridView;

import java.util.List;

public class HomeBookMarkBanner {
    private List<GridView> viewList;

    public HomeBookMarkBanner(List<GridView> viewList) {
        this.viewList = viewList;
    }

    public List<GridView> getViewList() {
        return viewList;
    }

    public void setViewList(List<GridView> viewList) {
        this.viewList = viewList;
    }
}
