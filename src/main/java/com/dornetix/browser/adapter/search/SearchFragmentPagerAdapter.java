/*
 * Supplies the search-result tabs of a ViewPager, with TITLE_LIST fixing the tab order and count.
 * getItem turns a position into a title through getTitleByIndex, then switches on that title to
 * create the matching search fragment with the current keywords and the position. getPageTitle
 * reads the same list, so tab labels and fragments stay in step. The static lookups convert
 * between a tab title and its index.
 */
package com.dornetix.browser.adapter.search;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.dornetix.browser.ui.search.DocSearchFragment;
import com.dornetix.browser.ui.search.FlashNewsSearchFragment;
import com.dornetix.browser.ui.search.GoodsSearchFragment;
import com.dornetix.browser.ui.search.NewsSearchFragment;
import com.dornetix.browser.ui.search.SouGouWebViewFragment;
import com.dornetix.browser.ui.search.VideoSearchFragment;
import com.dornetix.browser.ui.search.WenDaSearchFragment;

import java.util.Arrays;
import java.util.List;

/**
 * 搜索结果fragment adapter
 */
public class SearchFragmentPagerAdapter extends FragmentStatePagerAdapter {

    public static final String TITLE_0 = "网页";
    public static final String TITLE_1 = "动态报道";
    public static final String TITLE_2 = "资源";
    public static final String TITLE_3 = "电商";
    public static final String TITLE_4 = "视频";
    public static final String TITLE_5 = "财报";
    public static final String TITLE_6 = "资讯";
    public static final String TITLE_7 = "问答";

    /**
     * Positions 0 to 6 hold TITLE_0, TITLE_2, TITLE_1, TITLE_7, TITLE_3, TITLE_4 and TITLE_5, so
     * the numeric suffix is not the tab position; for example, position 2 is TITLE_1. Reordering
     * this list reorders the tabs and changes what getIndexByTitle returns.
     */
    public static final List<String> TITLE_LIST = Arrays.asList(TITLE_0, TITLE_2, TITLE_1,
            TITLE_7, TITLE_3, TITLE_4, TITLE_5);

    private String mKeywords; // 搜索结果关键字


    public SearchFragmentPagerAdapter(FragmentManager fm, String keywords) {
        super(fm);
        mKeywords = keywords;
    }

    /**
     * Only fragments created by later getItem calls receive the new keywords; fragments already
     * created keep the value they were given.
     */
    public void setKeywords(String keywords){
        mKeywords = keywords;
    }

    /**
     * 获取指定位置Fragment
     */
    @Override
    public Fragment getItem(int position) {
        Fragment fragment;
        String title = getTitleByIndex(position);
        // Switching on the title rather than the position keeps each fragment tied to its label
        // whatever order TITLE_LIST uses. An out-of-range position yields an empty title and lands
        // in default.
        switch (title) {
            case TITLE_0: // 网页
                fragment = SouGouWebViewFragment.newInstance(mKeywords, position);
                break;
            case TITLE_1: // 动态报道
                fragment = FlashNewsSearchFragment.newInstance(mKeywords, position);
                break;
            case TITLE_2: // 资源
                // TITLE_0 and TITLE_2 use the same fragment class and differ only in the position
                // passed.
                fragment = SouGouWebViewFragment.newInstance(mKeywords, position);
                break;
            case TITLE_3: // 电商
                fragment = GoodsSearchFragment.newInstance(mKeywords, position);
                break;
            case TITLE_4: // 视频
                fragment = VideoSearchFragment.newInstance(mKeywords, position);
                break;
            case TITLE_5: // 财报
                fragment = DocSearchFragment.newInstance(mKeywords, position);
                break;
            case TITLE_6: // 资讯
                fragment = NewsSearchFragment.newInstance(mKeywords, position);
                break;
            case TITLE_7: // 问答
                fragment = WenDaSearchFragment.newInstance(mKeywords, position);
                break;
            default:
                fragment = new Fragment(); // 空fragment
        }
        return fragment;
    }


    /**
     * Return the title of the item at position.
     */
    @Override
    public CharSequence getPageTitle(int position) {
        // Unlike getTitleByIndex, this does not check the range, so a bad position throws from
        // List.get.
        return TITLE_LIST.get(position);
    }

    /**
     * 搜索结果分类个数
     */
    @Override
    public int getCount() {
        return TITLE_LIST == null ? 0 : TITLE_LIST.size();
    }

    /**
     * 根据索引获取标题内容
     */
    public static String getTitleByIndex(int index) {
        return index >= 0 && index < TITLE_LIST.size() ? TITLE_LIST.get(index) : "";
    }

    /**
     * 根据标题获取索引下标
     */
    public static int getIndexByTitle(String title) {
        // -1 means the title is not in the list, which includes null; for example, TITLE_7 returns
        // 3.
        int index = -1;
        for (int i = 0; i < TITLE_LIST.size(); i++) {
            if (TITLE_LIST.get(i).equals(title)) {
                index = i;
                break;
            }
        }
        return index;
    }

}
