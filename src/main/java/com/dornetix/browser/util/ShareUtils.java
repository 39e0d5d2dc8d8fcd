/*
 * Builds and shows share sheets through OnekeyShare. The link form fills in the title, text and
 * image and can rewrite the url into a site link. It appends query parameters, and when withAD is
 * set it also adds a uid, a show_ad flag and an ad_token derived from the url. With no platform
 * given it adds "add bookmark" and "copy link" buttons, while the text form adds only the copy
 * button. Saving a bookmark goes through BookmarkUtils and posts RefreshBookmarkEvent so bookmark
 * lists can reload.
 */
package com.dornetix.browser.util;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.View;

import cn.sharesdk.onekeyshare.OnekeyShare;

import com.dornetix.browser.R;
import com.dornetix.browser.event.RefreshBookmarkEvent;
import com.dornetix.browser.widget.LibToast;

import java.util.Set;

import org.greenrobot.eventbus.EventBus;

public class ShareUtils {

    public static void oneKeyShare(Activity activity, String url, String title, String desc, String thumbUrl, @Nullable String platform){
        oneKeyShare(activity, url, title, desc, thumbUrl, platform, false);
    }

    public static void oneKeyShare(Activity activity, String url, String title, String desc, String thumbUrl, @Nullable String platform, boolean useOwnLink){
        oneKeyShare(activity, url, title, desc, thumbUrl, platform, null, useOwnLink, false);
    }

    /**
     * A null title or desc becomes an empty string; without a thumbUrl, the bundled app icon is
     * decoded and used as the image.
     */
    public static void oneKeyShare(Activity activity, String url, String title, String desc, String thumbUrl, @Nullable String platform, String extraToast, boolean useOwnLink, boolean withAD){
        OnekeyShare oks = new OnekeyShare();
        oks.disableSSOWhenAuthorize();
        if (title == null){
            title = "";
        }
        oks.setTitle(title);
        oks.setText(desc == null ? "" : desc);
        // 添加图片
        if (!TextUtils.isEmpty(thumbUrl)) {
            oks.setImageUrl(thumbUrl);
        } else {
            Bitmap bmp = BitmapFactory.decodeResource(activity.getResources(), R.mipmap.ic_app_share_256);
            oks.setImageData(bmp);
        }

        if (useOwnLink) {
            url = getDujinLink(url, title);
        }

        boolean hasUid = false;
        try {
            Uri uri = Uri.parse(url);
            Set<String> params = uri.getQueryParameterNames();
            if (params == null || params.size() == 0) {
                url += "?a=1";
            }
            String uid = uri.getQueryParameter("uid");
            hasUid = !TextUtils.isEmpty(uid);
        } catch (Exception e) {}
        if (withAD) {
            if (!hasUid && UserUtils.isUserLogin()) {
                url += String.format("&uid=%s", UserUtils.getUserId());
            }
            url += "&show_ad=true";
            url = encodeAdParams(url);
        }

        oks.setUrl(url);
        oks.setTitleUrl(url);

        // Naming a platform shares straight to it. Leaving it empty opens the sheet with the two
        // extra buttons, which both receive the final url after every rewrite.
        if (!TextUtils.isEmpty(platform)) {
            oks.setPlatform(platform);
        } else {
            addSaveBookmarkLogo(oks, activity, url, title);
            addCopyLinkLogo(oks, activity, url, extraToast);
        }

        oks.show(activity);
    }

    public static void oneKeyShareText(Context context, String text, @Nullable String platform, String extraToast){
        OnekeyShare oks = new OnekeyShare();
        oks.disableSSOWhenAuthorize();
        if (text == null){
            text = "";
        }
        oks.setText(text);

        if (!TextUtils.isEmpty(platform)) {
            oks.setPlatform(platform);
        } else {
            addCopyLinkLogo(oks, context, text, extraToast);
        }

        oks.show(context);
    }

    /**
     * Saves the final shared url, including any ad parameters, with the title as passed in (an
     * empty string if it was null), then refreshes listeners and confirms with a toast.
     */
    private static void addSaveBookmarkLogo(@NonNull OnekeyShare oks, @NonNull Activity activity, String url, String title) {
        Bitmap enableLogo = BitmapFactory.decodeResource(activity.getResources(), R.mipmap.share_ic_add_to_bookmark);
        String label = "加入书签";
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BookmarkUtils.putBookmark(url, title);
                EventBus.getDefault().post(new RefreshBookmarkEvent());
                LibToast.show("已添加书签！");
            }
        };
        oks.setCustomerLogo(enableLogo, label, listener);
    }

    private static void addCopyLinkLogo(@NonNull OnekeyShare oks, @NonNull Context context, String url, String extraToast) {
        Bitmap enableLogo = BitmapFactory.decodeResource(context.getResources(), R.mipmap.share_ic_copy_link);
        String label = "复制链接";
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                copyToClipboard(context, url, extraToast);
            }
        };
        oks.setCustomerLogo(enableLogo, label, listener);
    }

    /**
     * Does nothing if the clipboard service is unavailable. The toast appears only when extraToast
     * is non-empty, so otherwise the copy happens silently.
     */
    public static void copyToClipboard(@NonNull Context context, String url, String extraToast) {
        ClipboardManager cm  = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (cm == null) return;
        cm.setPrimaryClip(ClipData.newPlainText("Label", url));
        if (!TextUtils.isEmpty(extraToast)) {
            LibToast.show(extraToast);
        }
    }

    /**
     * A null or empty url yields an empty link rather than a site link.
     */
    private static String getDujinLink(String url, String title) {
        String link;
        if (TextUtils.isEmpty(url)) {
            link = "";
        } else {
            // URL-safe Base64 with padding removed, e.g. "ab" encodes to "YWI" instead of "YWI=".
            // The title is URL-encoded.
            String encodeUrl = Base64.encodeToString(url.getBytes(), Base64.URL_SAFE | Base64.NO_WRAP).replace("=", "");
            link = String.format("%s/browser/outerWebSite?url=%s&title=%s", "https://www.browser-site.example/", encodeUrl, Uri.encode(title));
        }
        return link;
    }

    /**
     * Builds ad_token in two steps: the url plus a fixed suffix goes through MD5.encode, then the
     * first 8 characters of that result go through MD5.encode again. The url is logged before and
     * after the token is added, and an empty url is returned unchanged.
     */
    private static String encodeAdParams(String url) {
        Log.i("Robot", "Encode Before: " + url);
        if (!TextUtils.isEmpty(url)) {
            String eurl = url + "&&AD_TOKEN_SALT_PLACEHOLDER";
            String urlMd2 = MD5.encode(MD5.encode(eurl).substring(0, 8));
            url += "&ad_token=" + urlMd2;
            Log.i("Robot", "Encode After: " + url);
        }
        return url;
    }
}
