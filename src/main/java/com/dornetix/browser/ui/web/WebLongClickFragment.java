/*
 * A full-screen dialog for a web page with share buttons for three platforms and a save-bookmark
 * button. Each button acts on the page URL and title and then dismisses the dialog, while tapping
 * the root layout only dismisses it. newInstance packs the URL and title into the arguments,
 * onCreate reads them back, and onCreateView binds the click handlers through ButterKnife.
 */
package com.dornetix.browser.ui.web;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.dornetix.browser.R;
import com.dornetix.browser.event.RefreshBookmarkEvent;
import com.dornetix.browser.util.BookmarkUtils;
import com.dornetix.browser.util.ShareUtils;
import com.dornetix.browser.widget.LibToast;

import org.greenrobot.eventbus.EventBus;

public class WebLongClickFragment extends DialogFragment {
    private static final String EXTRA_WEB_URL="EXTRA_WEB_URL";
    private static final String EXTRA_WEB_TITLE="EXTRA_WEB_TITLE";
    private String mUrl;
    private String mTitle;

    /**
     * Arguments, unlike constructor fields, are restored when the system recreates the fragment,
     * so the URL and title survive that.
     */
    public static WebLongClickFragment newInstance(String webUrl,String webTitle) {

        Bundle args = new Bundle();
        args.putString(EXTRA_WEB_URL,webUrl);
        args.putString(EXTRA_WEB_TITLE,webTitle);
        WebLongClickFragment fragment = new WebLongClickFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fullscreen theme makes the dialog cover the whole screen, leaving the root layout as
        // the tap target for closing.
        setStyle(DialogFragment.STYLE_NORMAL,android.R.style.Theme_Holo_Light_NoActionBar_Fullscreen);
        initData(getArguments());
    }
    private void initData(Bundle arguments) {
        // Without arguments both fields stay null and are passed as null to sharing and
        // bookmarking.
        if(arguments!=null){
            mUrl = arguments.getString(EXTRA_WEB_URL);
            mTitle = arguments.getString(EXTRA_WEB_TITLE);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.web_long_click_fragment,container,false);
        // Binding installs listeners for the five OnClick methods below; it must run on the
        // inflated view before that view is returned.
        ButterKnife.bind(this,view);
        Window window=getDialog().getWindow();
        if(window!=null){
            window.setBackgroundDrawable(new ColorDrawable(0xB2FFFFFF));
        }
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view.getContext());
    }
    @OnClick(R.id.root_layout)
    public void onCloseClick(View view) {
        dismiss();
    }
    private void initView(Context context) {

    }

    @OnClick(R.id.arc_menu_share_to_wechat)
    public void onShareToWechatClick(View view) {
        // Only the platform name differs between the three share handlers; the two empty strings
        // are passed unchanged.
        ShareUtils.oneKeyShare(getActivity(), mUrl, mTitle,  "", "", Wechat.NAME, true);
        dismiss();
    }
    @OnClick(R.id.arc_menu_share_to_wechat_moments)
    public void onShareToWechatMomentsClick(View view) {
        ShareUtils.oneKeyShare(getActivity(), mUrl, mTitle,  "", "", WechatMoments.NAME, true);
        dismiss();
    }
    @OnClick(R.id.arc_menu_share_to_weibo)
    public void onShareToWeiboClick(View view) {
        ShareUtils.oneKeyShare(getActivity(), mUrl, mTitle,  "", "", SinaWeibo.NAME, true);
        dismiss();
    }
    @OnClick(R.id.iv_save_bookmark)
    public void onSaveBookmark(View view) {
        BookmarkUtils.putBookmark(mUrl,mTitle);
        // Posted after putBookmark, so subscribers on the default bus react once the bookmark is
        // stored.
        EventBus.getDefault().post(new RefreshBookmarkEvent());
        LibToast.show("已添加书签！");
        dismiss();
    }
}
