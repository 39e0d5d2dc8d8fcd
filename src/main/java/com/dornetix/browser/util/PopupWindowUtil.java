/*
 * Holds one shared PopupWindow behind a lazily created singleton. setView builds a new focusable,
 * outside-touchable window around a view, and the show and dismiss calls act on whichever window
 * was built last. Show and dismiss calls made before any setView do nothing.
 */
package com.dornetix.browser.util;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

public class PopupWindowUtil {

    static PopupWindowUtil instance;

    PopupWindow mWindow;

    /**
     * The null check is not synchronised, so a single instance holds only while calls come from
     * one thread.
     */
    public static PopupWindowUtil getInstance(){
        if (instance == null){
            instance = new PopupWindowUtil();
        }
        return instance;
    }

    public PopupWindowUtil setView(View popView){
        setView(popView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return this;
    }

    public PopupWindowUtil setView(View popView, ViewGroup.LayoutParams mLayoutParams){
        // Only the width and height of the layout params are used; the one-argument setView passes
        // full width and wrapped height.
        mWindow = new PopupWindow(popView, mLayoutParams.width, mLayoutParams.height);
        mWindow.setFocusable(true);
        mWindow.setOutsideTouchable(true);
        return this;
    }

    public void showAtLocation(View parent){
        if (mWindow != null){
            final int[] location = new int[2];
            // Puts the popup's top-left at the parent's on-screen top-left with no gravity. For
            // example, a parent at (0, 240) shows the popup at x 0, y 240.
            parent.getLocationOnScreen(location);
            final int x = location[0];
            final int y = location[1];
            mWindow.showAtLocation(parent, Gravity.NO_GRAVITY, x, y);
        }
    }

    public void showAtLocation(View parent, int gravity, int x, int y){
        if (mWindow != null){
            mWindow.showAtLocation(parent, gravity, x, y);
        }
    }

    public void dismiss(){
        if (mWindow != null){
            mWindow.dismiss();
        }
    }
}
