/*
 * Binds one web search result per row: title and description go through ViewUtils with the current
 * keywords emphasised in red when any are set, then the URL and a thumbnail that is visible only
 * when an icon URL exists. The caller supplies keywords before binding. WebSearchAdapter2 creates
 * one instance per result group and handles clicks there.
 */
package com.dornetix.browser.adapter.search;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dornetix.browser.R;
import com.dornetix.browser.bean.search.WebInfo;
import com.dornetix.browser.util.ViewUtils;

import java.util.List;

/**
 * 搜尋分頁中，搜尋出來的網頁適配器。
 */
public class WebSearchAdapter extends BaseQuickAdapter<WebInfo, BaseViewHolder> {
    /**
     * Context passed in at construction, used only for the Picasso image load.
     */
    private Context mContext;
    private Resources mResources;
    /**
     * A null or empty list means plain text with no emphasis; rows already bound keep their
     * styling until they are bound again.
     */
    private List<String> mKeywordsList;

    public WebSearchAdapter(Context context) {
        super(R.layout.search_web_recycle_item);
        mContext = context;
        mResources = context.getResources();
    }

    public void setKeywords(List<String> keywordList) {
        mKeywordsList = keywordList;
    }

    @Override
    protected void convert(BaseViewHolder helper, WebInfo item) {
        if (item == null) return;
        // Null title and description are turned into empty strings before they reach ViewUtils.
        String title = (item.getTitle() == null) ? "" : item.getTitle();
        TextView tv_title = helper.getView(R.id.tv_title);
        if (mKeywordsList != null && !mKeywordsList.isEmpty()) {
            ViewUtils.setColorEmphasisTextView(tv_title, title, mKeywordsList, mResources.getColor(R.color.red));
        } else {
            ViewUtils.setTextView(tv_title, title);
        }
        String desc = (item.getDescription() == null) ? "" : item.getDescription();
        TextView tv_desc = helper.getView(R.id.tv_desc);
        if (mKeywordsList != null && !mKeywordsList.isEmpty()) {
            ViewUtils.setColorEmphasisTextView(tv_desc, desc, mKeywordsList, mResources.getColor(R.color.red));
        } else {
            ViewUtils.setTextView(tv_desc, desc);
        }
        helper.setText(R.id.tv_url, (item.getHtml_url() == null) ? "" : item.getHtml_url());

        boolean isIconVisible = !TextUtils.isEmpty(item.getIcon_url());
        // setGone shows the thumbnail when the icon URL is non-empty and sets it GONE otherwise,
        // so rows without an icon give it no space.
        helper.setGone(R.id.iv_thumb, isIconVisible);
        ImageView ivThumb = helper.getView(R.id.iv_thumb);
        ViewUtils.loadImageByPicasso(mContext, ivThumb, item.getIcon_url(), R.color.font_gray_light, R.color.font_gray_light);
    }
}
