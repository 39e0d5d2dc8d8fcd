/*
 * The static starters pack the address and two on/off flags into the intent, and onLayoutCreated
 * reads them back, wires the share button and the long press, configures the WebView and loads the
 * page. Both handlers read web_view's current address and title when they fire, so they follow
 * navigation away from the start page. Back walks the WebView's own history before closing the
 * screen, and onDestroy releases the WebView.
 */
package com.dornetix.browser.ui.web;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dornetix.browser.R;
import com.dornetix.browser.api.ApiServiceFactory;
import com.dornetix.browser.ui.base.BaseFragmentActivity;
import com.dornetix.browser.ui.search.SouGouWebViewFragment;
import com.dornetix.browser.util.Const;
import com.dornetix.browser.util.ShareUtils;
import com.dornetix.browser.util.UrlUtils;

/**
 * The in-app browser: a WebView on the given address. The header shows the page title and the
 * share button shares the page, unless the starter switched them off. A long press offers share
 * and bookmark (WebLongClickFragment); every page shown goes into the browse history.
 */
public class WebActivity extends BaseFragmentActivity {

    private WebView web_view;

    /**
     * The shorter overloads fill each missing flag with true, so this one shows both the share
     * button and the header.
     */
    public static void startActivity(Context context, String url) {
        startActivity(context, url, true);
    }

    public static void startActivity(Context context, String url, boolean showShareIcon) {
        startActivity(context, url, showShareIcon, true);
    }

    public static void startActivity(Context context, String url, boolean showShareIcon, boolean showHeader) {
        Intent intent = new Intent(context, WebActivity.class);
        intent.putExtra(Const.EXTRA_WEB_URL, url);
        intent.putExtra(Const.EXTRA_SHOW_SHARE_ICON, showShareIcon);
        intent.putExtra(Const.EXTRA_SHOW_HEADER, showHeader);
        // A context that is not an Activity, such as the application or a service, has no task to
        // start into, and Android refuses the start without FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * 影响力说明
     */
    public static void startActivityMethod(Context context) {
        // Opens the fixed URL_ICON_DETAIL address with the share button hidden and the header
        // shown.
        startActivity(context, ApiServiceFactory.URL_ICON_DETAIL, false);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_web_sogou;
    }

    @Override
    public void onLayoutCreated() {
        Intent intent = getIntent();
        // The default of true keeps the header for intents that lack the extra; the share extra
        // below defaults the same way.
        if (!intent.getBooleanExtra(Const.EXTRA_SHOW_HEADER, true)) {
            hideHeaderBar();
        }
        View web_share = findViewById(R.id.web_share);
        web_share.setVisibility(intent.getBooleanExtra(Const.EXTRA_SHOW_SHARE_ICON, true) ? View.VISIBLE : View.GONE);
        web_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the page shown at click time, so after navigating it shares the current
                // page rather than the start address.
                ShareUtils.oneKeyShare(WebActivity.this, web_view.getUrl(), web_view.getTitle(), "", "", null);
            }
        });

        // The share listener above reads web_view only when clicked, so the field is set by the
        // time it runs.
        web_view = findViewById(R.id.web_view);
        initWebView();
        web_view.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                WebLongClickFragment.newInstance(web_view.getUrl(), web_view.getTitle())
                        .show(getSupportFragmentManager(), "WebLongClickFragment");
                // Returning true consumes the long press, so WebView's own long-press handling
                // does not also run.
                return true;
            }
        });
        String url = intent.getStringExtra(Const.EXTRA_WEB_URL);
        // An address typed in a search box may have no scheme, which WebView does not add.
        if (UrlUtils.containsSuffix(url) && !url.matches("(?i)^https?://.*")) {
            url = "http://" + url.trim();
        }
        web_view.loadUrl(url);
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initWebView() {
        WebSettings webSetting = web_view.getSettings();
        webSetting.setJavaScriptEnabled(true);
        webSetting.setDomStorageEnabled(true);
        webSetting.setUseWideViewPort(true);
        webSetting.setLoadWithOverviewMode(true);
        // Appends two words to the platform's default user agent instead of replacing it, so sites
        // still see the usual WebView identity.
        webSetting.setUserAgentString(webSetting.getUserAgentString() + " djllq djbrowser");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // setMixedContentMode exists only from API 21; the setting lets an https page load
            // http subresources such as images and scripts.
            webSetting.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        web_view.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Web links open in place; other schemes are dropped.
                return !url.startsWith("http://") && !url.startsWith("https://");
            }
        });
        web_view.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                if (!TextUtils.isEmpty(title)) {
                    // An empty title leaves the header text as it was.
                    setTitle(title);
                }
                // Runs for each title the page reports, empty ones included, pairing it with the
                // address shown at that moment.
                SouGouWebViewFragment.saveHistory(title, view.getUrl());
            }
        });
    }

    @Override
    public void onBackPressed() {
        // The null check covers a back press that arrives before onLayoutCreated has assigned the
        // view.
        if (web_view != null && web_view.canGoBack()) {
            web_view.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        // Releases the WebView's native resources before the activity itself is torn down.
        web_view.destroy();
        super.onDestroy();
    }
}
