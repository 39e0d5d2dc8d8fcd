/*
 * Runs a search screen with a keyword box above a tabbed pager of result fragments. Starters may
 * pass a bookmark id, which initData reads and setupViewPager uses to choose the first tab. A
 * non-empty submit, from the keyboard's search action or the refresh view, closes the keyboard,
 * shows the results container and posts an OnSearchRefreshEvent over EventBus with the current tab
 * index and the text. Clearing the box hides the results and posts the empty text. Text that
 * UrlUtils.containsSuffix accepts is opened in WebActivity instead of being searched.
 */
package com.dornetix.browser.ui.search;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dornetix.browser.R;
import com.dornetix.browser.adapter.search.SearchFragmentPagerAdapter;
import com.dornetix.browser.bean.navi.HomeBookmark;
import com.dornetix.browser.event.OnSearchRefreshEvent;
import com.dornetix.browser.ui.base.BaseFragmentActivity;
import com.dornetix.browser.ui.web.WebActivity;
import com.dornetix.browser.util.Const;
import com.dornetix.browser.util.UrlUtils;
import com.dornetix.browser.util.ViewUtils;

import org.greenrobot.eventbus.EventBus;

public class SearchActivity extends BaseFragmentActivity {

    @BindView(R.id.et_search_keywords) EditText et_search_keywords;
    @BindView(R.id.parent_search_result) View parent_search_result;
    @BindView(R.id.search_tabs) TabLayout search_tabs;
    @BindView(R.id.search_fragment_view_pager) ViewPager search_fragment_view_pager;
    /**
     * -1 means no bookmark; any value other than MARK_ID_TORRENT_SEARCH leaves the pager on its
     * first page.
     */
    private int mBookMarkId = -1;

    private SearchFragmentPagerAdapter mFragmentAdapter;

    @Override
    public int getLayoutId() {
        return R.layout.search_activity;
    }

    @Override
    public void onLayoutCreated() {
        hideHeaderBar();
        // Must run before initView, because setupViewPager reads mBookMarkId.
        initData(getIntent());
        initView(this);
    }

    public static void startActivity(final Context context) {
        Intent starter = new Intent(context, SearchActivity.class);
        context.startActivity(starter);
    }

    public static void startActivity(Context context, int bookMarkId) {
        Intent starter = new Intent(context, SearchActivity.class);
        // initData reads this back with a default of -1, so the one-argument starter behaves like
        // passing -1.
        starter.putExtra(Const.EXTRA_BOOK_MARK_ID, bookMarkId);
        context.startActivity(starter);
    }

    private void initData(Intent intent){
        if(intent != null){
            mBookMarkId = intent.getIntExtra(Const.EXTRA_BOOK_MARK_ID, -1);
        }
    }

    @OnClick(R.id.tv_head_back)
    public void onHeadBackClick(View view){
        finish();
    }

    @OnClick(R.id.iv_head_refresh)
    public void onHeadRefreshClick(View view){
        // Not trimmed, so whitespace-only text counts as non-empty here, unlike the trimmed check
        // in afterTextChanged.
        String keywords = et_search_keywords.getText().toString();
        if(!TextUtils.isEmpty(keywords)){
            ViewUtils.closeSoftKeyboard(et_search_keywords);
            onSearchStateChange(true);
            // The index tells the fragments which tab should reload now; the others only record
            // the keywords.
            EventBus.getDefault().post(new OnSearchRefreshEvent(search_fragment_view_pager.getCurrentItem(), keywords));
        }
    }


    private void initView(Context context) {
        et_search_keywords.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    String keywords = v.getText().toString();
                    if(!TextUtils.isEmpty(keywords)){
                        ViewUtils.closeSoftKeyboard(et_search_keywords);
                        EventBus.getDefault().post(new OnSearchRefreshEvent(search_fragment_view_pager.getCurrentItem(), keywords));
                        onSearchStateChange(true);
                    }
                }
                // Returning false leaves the action unconsumed, so the editor's default handling
                // still runs.
                return false;
            }
        });

        et_search_keywords.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Trimmed, so a box holding only spaces counts as cleared.
                String text = s.toString().trim();
                if(TextUtils.isEmpty(text)){
                    onSearchStateChange(false);
                    EventBus.getDefault().post(new OnSearchRefreshEvent(search_fragment_view_pager.getCurrentItem(), text));
                }else{
                    // 使用普通浏览模式
                    if(UrlUtils.containsSuffix(text)){
                        // Clearing the box re-enters this watcher with empty text, which hides the
                        // results and posts an empty event before the trimmed text opens in
                        // WebActivity.
                        et_search_keywords.setText("");
                        WebActivity.startActivity(SearchActivity.this, text);
                    }
                }
            }
        });

        // 打开软键盘
        et_search_keywords.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Runs 250 ms after initView.
                ViewUtils.openSoftKeyboard(et_search_keywords);
            }
        }, 250);

        Resources res = context.getResources();
        // A transparent indicator hides the underline, so the selected tab is marked only by black
        // text against gray.
        search_tabs.setSelectedTabIndicatorColor(res.getColor(R.color.transparent));
        search_tabs.setTabTextColors(res.getColor(R.color.font_gray), res.getColor(R.color.font_black));

        // The pager starts with empty keywords; later searches reach the fragments by event, not
        // by rebuilding the adapter.
        setupViewPager("");
    }

    private void setupViewPager(String keywords){
        mFragmentAdapter = new SearchFragmentPagerAdapter(getSupportFragmentManager(), keywords);
        search_fragment_view_pager.setAdapter(mFragmentAdapter);
        // Keeps up to three pages on each side of the current one alive instead of the default
        // one.
        search_fragment_view_pager.setOffscreenPageLimit(3);
        search_fragment_view_pager.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(hasFocus){
                    ViewUtils.closeSoftKeyboard(et_search_keywords);
                }
            }
        });
        // Called after setAdapter so the tabs are built from the adapter's pages.
        search_tabs.setupWithViewPager(search_fragment_view_pager);

        switch (mBookMarkId){
            case HomeBookmark.MARK_ID_TORRENT_SEARCH:
                search_fragment_view_pager.setCurrentItem(3);
                break;
        }
    }

    private void onSearchStateChange(boolean canSearch){
        if(canSearch){
            parent_search_result.setVisibility(View.VISIBLE);
        }else {
            // INVISIBLE keeps the container's layout space, unlike GONE.
            parent_search_result.setVisibility(View.INVISIBLE);
        }
    }

}
