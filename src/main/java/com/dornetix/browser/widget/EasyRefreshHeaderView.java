/*
 * Shows one line of text that follows the header's states, moving from the pull prompt to the
 * release prompt once the pull reaches the refresh distance, then to the refreshing and done
 * texts.
 */
package com.dornetix.browser.widget;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

import com.ajguan.library.IRefreshHeader;

/**
 * Refresh header for EasyRefreshLayout: one line of status text.
 */
public class EasyRefreshHeaderView extends TextView implements IRefreshHeader {

    public EasyRefreshHeaderView(Context context) {
        super(context);
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        setPadding(padding, padding, padding, padding);
        setGravity(Gravity.CENTER);
        setText("下拉刷新");
    }

    @Override
    public void pull(int distance, int refreshDistance) {
        // Reaching the threshold exactly already shows the release prompt: distance 120 with
        // refreshDistance 120 selects the second text.
        setText(distance >= refreshDistance ? "松开刷新" : "下拉刷新");
    }

    @Override
    public void refreshing() {
        setText("正在刷新…");
    }

    @Override
    public void complete() {
        setText("刷新完成");
    }
}
