package com.dornetix.browser.widget;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

import com.ajguan.library.ILoadMoreView;

/**
 * Load-more view for EasyRefreshLayout: one line of status text on a white strip, since the
 * layout shows it over the bottom of the content.
 */
public class EasyLoadMoreView extends TextView implements ILoadMoreView {

    public EasyLoadMoreView(Context context) {
        super(context);
        // 12 dp truncated to whole pixels, for example 36 px at density 3.
        int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
        setPadding(padding, padding, padding, padding);
        setGravity(Gravity.CENTER);
        setBackgroundColor(Color.WHITE);
        // Shows the loading text from creation, before any call to loading().
        setText("加载中…");
    }

    @Override
    public void loading() {
        setText("加载中…");
    }

    @Override
    public void complete() {
        setText("加载完成");
    }
}
