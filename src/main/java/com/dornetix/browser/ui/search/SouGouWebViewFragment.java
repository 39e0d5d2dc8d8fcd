/*
 * Shows Sogou mobile search results for a keyword in a WebView on one pager tab. newInstance
 * stores the keywords and tab index, and onLayoutCreated reads them, configures the WebView, loads
 * the search URL and registers for OnSearchRefreshEvent. Every event updates the stored keywords,
 * but only the tab whose index matches reloads at once. The others set keywordsChanged and reload
 * on their next lazy load. Link taps never navigate in place: http and https links open in
 * WebActivity. Received titles are written to a browse history kept in Hawk, and a share button,
 * which needs a logged-in user, passes the current URL and title to ShareUtils.
 */
package com.dornetix.browser.ui.search;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.BindView;
import butterknife.OnClick;

import cn.sharesdk.onekeyshare.themes.classic.PlatformPage;

import com.dornetix.browser.R;
import com.dornetix.browser.bean.navi.BrowseHistory;
import com.dornetix.browser.event.OnSearchRefreshEvent;
import com.dornetix.browser.ui.base.BaseFragment;
import com.dornetix.browser.ui.user.UserLoginActivity;
import com.dornetix.browser.ui.web.WebActivity;
import com.dornetix.browser.util.Const;
import com.dornetix.browser.util.EventBusUtils;
import com.dornetix.browser.util.Logger;
import com.dornetix.browser.util.ShareUtils;
import com.dornetix.browser.util.UserUtils;
import com.dornetix.browser.widget.LibToast;
import com.orhanobut.hawk.Hawk;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 搜狗web 显示
 */

public class SouGouWebViewFragment extends BaseFragment {

    @BindView(R.id.web_view) WebView web_view;
    /**
     * Last received page title; it decides whether setTitle is called again.
     */
    private String mTitle;
    /**
     * Last search URL loaded; it is stored in history rather than the page's own URL.
     */
    private String mUrl;
    /**
     * True between onPageStarted and onPageFinished; doShare refuses to share while it is set.
     */
    boolean isPageLoading;
    private String mKeywords;
    /**
     * 0 if the arguments lack a position.
     */
    private int mPosition;
    /**
     * Set when an event's keywords differ from the previous ones; cleared by each reload.
     */
    private boolean keywordsChanged = false;



    public static SouGouWebViewFragment newInstance(String keywords,int position) {
        Bundle bundle = new Bundle();
        // initData reads both back; the position picks this tab's OnSearchRefreshEvent.
        bundle.putString(Const.EXTRA_FRAGMENT_ARGS_KEY, keywords);
        bundle.putInt(Const.EXTRA_FRAGMENT_POSITION, position);
        SouGouWebViewFragment fragment = new SouGouWebViewFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_web_sogou;
    }

    @OnClick(R.id.web_share)
    public void web_share_click() {
        // A logged-out tap only opens the login screen; no share follows from this tap.
        if(!UserUtils.isUserLogin()){
            UserLoginActivity.startActivity(getActivity());
        }else{
            doShare(false);
        }

    }

    /**
     * Does nothing once web_view is null. It checks loading first, then an empty URL, and passes
     * withAd both to PlatformPage.haveGetAd and to ShareUtils.
     */
    public  void doShare(boolean withAd) {
        if(web_view != null) {
            if(isPageLoading){
                LibToast.show("网页未加载完成，暂时不能进行分享或收藏操作");
            }else if(TextUtils.isEmpty(web_view.getUrl())){
                LibToast.show("无法分享空链接");
            }else {
                String imgUrl = "";
                // The user's avatar becomes the share image when user info exists; otherwise an
                // empty string is passed.
                if(UserUtils.getUserInfo()!=null){
                    imgUrl = UserUtils.getUserInfo().getAvatar();
                }
                PlatformPage.haveGetAd = withAd;
                PlatformPage.shareFragment = 2;
                ShareUtils.oneKeyShare(getActivity(), web_view.getUrl(), web_view.getTitle(), "", imgUrl, null,null, true, withAd);
            }
        }
    }

    @Override
    public void onLayoutCreated() {
        initData(getArguments());
        initWebView(web_view);
        //搜狗
        mUrl ="https://wap.sogou.com/web/sl?keyword="+Uri.encode(mKeywords)+"&bid=YOUR_SOGOU_BID";
        Logger.w("leo","mUrl:"+mUrl);
        web_view.loadUrl(mUrl);
        // Registration is undone in onDestroy.
        EventBusUtils.register(this);
    }

    @Override
    public void onLazyLoad() {
        super.onLazyLoad();
        // 懒加载时判断当前关键词是否被改变  以便重新加载
        if (keywordsChanged) {
            loadKeywords();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(OnSearchRefreshEvent event) {
        // Compared before overwriting: stored "cat" with event "dog" gives true; a second "dog"
        // event gives false.
        keywordsChanged = !TextUtils.equals(mKeywords, event.getKeywords());
        mKeywords = event.getKeywords();
        if (mPosition == event.getFragmentPosition()) {
            loadKeywords();
        }
    }

    private void loadKeywords() {
        mUrl = "https://wap.sogou.com/web/sl?keyword=" + Uri.encode(mKeywords) + "&bid=YOUR_SOGOU_BID";
        web_view.loadUrl(mUrl);
        // Cleared so the next lazy load does not reload the same keywords.
        keywordsChanged = false;
    }

    private void initData(Bundle bundle){
        if(bundle != null){
            mKeywords = bundle.getString(Const.EXTRA_FRAGMENT_ARGS_KEY);
            mPosition = bundle.getInt(Const.EXTRA_FRAGMENT_POSITION);
        }

    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initWebView(@NonNull WebView webView) {

        WebSettings webSetting = webView.getSettings();
        webSetting.setJavaScriptEnabled(true);//支持javascript
        webSetting.setDomStorageEnabled(true);//支持localstorage
        webSetting.setDatabaseEnabled(true);
        webSetting.setDatabasePath(getActivity().getApplicationContext().getCacheDir().getAbsolutePath());
        webSetting.setAllowFileAccess(true);//文件读取
        webSetting.setUseWideViewPort(true);
        webSetting.setLoadWithOverviewMode(true);
        // Appends two tokens to the default user agent instead of replacing it.
        webSetting.setUserAgentString(webSetting.getUserAgentString() + " djllq djbrowser");
        // 避免在 5.0 或以上的手机无法打开 http 的图代
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // ALWAYS_ALLOW lets https pages load http resources; the check is needed because
            // setMixedContentMode exists only from API 21.
            webSetting.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }

        webView.setWebViewClient(new WebViewClient() {
            // Start time of the current load, used for the cost logged in onPageFinished.
            long start;

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                start = System.currentTimeMillis();
                // Network images stay blocked for the whole load and are unblocked in
                // onPageFinished.
                webSetting.setBlockNetworkImage(true);
                isPageLoading = true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                long end = System.currentTimeMillis();
                long cost = end - start;
                Logger.w("leo", url + "\ncost:" + cost);
                webSetting.setBlockNetworkImage(false);
                isPageLoading = false;
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (!TextUtils.isEmpty(url)) {
                    Uri uri = Uri.parse(url);
                    String schema = "";
                    if (uri.getScheme() != null) {
                        schema = uri.getScheme().toLowerCase();
                    }
                    if ("http".equals(schema) || "https".equals(schema)) {
                        WebActivity.startActivity(getActivity(), url);
                    }
                }
                return true;
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                Logger.e("leo",String.format("errorCode: %s, description: %s, when open: %s", errorCode, description, failingUrl));
            }
        });

        webView.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // 仅在尚无标题时设置标题
                if (!TextUtils.isEmpty(title) && TextUtils.isEmpty(mTitle)) {
                    setTitle(title);
                }
                // Overwritten with every title, empty ones included, so an empty title lets the
                // next non-empty one reach setTitle again.
                mTitle = title;
                // Each received title writes a history entry.
                saveHistory(mTitle, mUrl);
            }
        });

    }


    /**
     * Ignores an empty URL and otherwise prepends an entry. If the newest entry has the same URL,
     * it is replaced instead, so consecutive repeats keep one newest record while older duplicates
     * remain. The list is saved only when Hawk is built; otherwise the change is lost.
     */
    public static void saveHistory(String title, String url) {
        if (!TextUtils.isEmpty(url)) {
            BrowseHistory history = new BrowseHistory(System.currentTimeMillis(), url, title);
            List<BrowseHistory> historyList = Hawk.get(Const.KEY_BROWSE_HISTORY, new ArrayList<BrowseHistory>());
            boolean isExist = historyList != null && historyList.size() != 0 && url.equals(historyList.get(0).getBrowseUrl());
            if (isExist) {
                historyList.set(0, history);
            } else {
                historyList.add(0, history);
            }
            if (Hawk.isBuilt()) {
                Hawk.put(Const.KEY_BROWSE_HISTORY, historyList);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusUtils.unregister(this);
        // Unregistered first, so no event reaches the destroyed WebView.
        web_view.destroy();
    }
}
