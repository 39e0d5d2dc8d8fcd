/*
 * Shows flash-news search results grouped into sections. The base section adapter sends header
 * entities to convertHead, which fills the day and week/year/month labels, and other entities to
 * convert, which shows the item's time and title. A single keyword string decides whether the
 * title goes to ViewUtils.setColorEmphasisTextView with the red color or is set as plain text.
 */
package com.dornetix.browser.adapter.search;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseSectionQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dornetix.browser.R;
import com.dornetix.browser.bean.search.FlashNewsInfo;
import com.dornetix.browser.bean.search.FlashNewsSectionEntity;
import com.dornetix.browser.util.ViewUtils;

/**
 * 快讯搜索适配器
 */
public class FlashNewsSearchAdapter extends BaseSectionQuickAdapter<FlashNewsSectionEntity, BaseViewHolder> {

    private Resources mResources;
    private String keywords;

    public FlashNewsSearchAdapter(Context context, String keywords) {
        super(R.layout.search_flash_news_recycle_item,
                R.layout.search_flash_news_head_recycle_item, null);
        mResources = context.getResources();
        this.keywords = keywords;
    }

    public void setKeywords(String keywords) {
        this.keywords = keywords;
    }


    @Override
    protected void convertHead(BaseViewHolder helper, FlashNewsSectionEntity item) {
        if (item != null) {
            // setGone with false hides the view, so the divider is hidden for the section flagged
            // as first and shown above every later header.
            helper.setGone(R.id.flash_news_head_divider, !item.isFirstItem())
                    .setText(R.id.tv_day, item.getDay())
                    .setText(R.id.tv_week_year_month, item.getWeekYearMonth());
        }
    }

    @Override
    protected void convert(BaseViewHolder helper, FlashNewsSectionEntity item) {
        // item.t holds the wrapped FlashNewsInfo; a non-header entity without one is skipped.
        if (item != null && item.t != null) {
            FlashNewsInfo flashNews = item.t;
            // 更新时间
            helper.setText(R.id.tv_news_update_time,
                    flashNews.getTime() == null ? "" : flashNews.getTime());

            // 新闻内容摘要
            String newsSummary = flashNews.getTitle() == null ? "" : flashNews.getTitle();
            TextView tvNewsSummary = helper.getView(R.id.tv_news_summary);
            // isEmpty covers both a null keyword and an empty one.
            if (!TextUtils.isEmpty(keywords)){
                ViewUtils.setColorEmphasisTextView(tvNewsSummary, newsSummary, keywords,
                        mResources.getColor(R.color.red));
            } else {
                ViewUtils.setTextView(tvNewsSummary, newsSummary);
            }
        }
    }
}
