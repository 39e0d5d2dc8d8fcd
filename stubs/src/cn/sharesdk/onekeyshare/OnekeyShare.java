package cn.sharesdk.onekeyshare;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

/**
 * Stand-in for ShareSDK's one-click share (cn.sharesdk.onekeyshare), which the registry does not
 * serve. No share service is reached: sharing to a platform hands the title, text and link to the
 * system's share sheet (ACTION_SEND). Without a fixed platform, show opens a panel listing the
 * platforms and the custom entries (logo, label, click listener).
 */
public class OnekeyShare {

    private static final String[] PLATFORMS = {Wechat.NAME, WechatMoments.NAME, SinaWeibo.NAME, QQ.NAME};
    private static final String[] PLATFORM_LABELS = {"微信", "朋友圈", "微博", "QQ"};

    private String mTitle;
    private String mText;
    private String mImageUrl;
    private Bitmap mImageData;
    private String mUrl;
    private String mTitleUrl;
    private String mPlatform;
    private boolean mDisableSSO;
    private final List<CustomerLogo> mCustomerLogos = new ArrayList<>();

    private static class CustomerLogo {
        Bitmap logo;
        String label;
        View.OnClickListener listener;
    }

    /** Kept for a sign-in that is not rebuilt here. */
    public void disableSSOWhenAuthorize() {
        mDisableSSO = true;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    public void setText(String text) {
        mText = text;
    }

    /** Kept; the share sheet is sent text only. */
    public void setImageUrl(String imageUrl) {
        mImageUrl = imageUrl;
    }

    /** Kept; the share sheet is sent text only. */
    public void setImageData(Bitmap imageData) {
        mImageData = imageData;
    }

    public void setUrl(String url) {
        mUrl = url;
    }

    public void setTitleUrl(String titleUrl) {
        mTitleUrl = titleUrl;
    }

    /** Shares straight to this platform (a NAME such as Wechat.NAME) instead of the panel. */
    public void setPlatform(String platform) {
        mPlatform = platform;
    }

    /** Adds an entry of the app's own to the panel. */
    public void setCustomerLogo(Bitmap logo, String label, View.OnClickListener listener) {
        CustomerLogo customerLogo = new CustomerLogo();
        customerLogo.logo = logo;
        customerLogo.label = label;
        customerLogo.listener = listener;
        mCustomerLogos.add(customerLogo);
    }

    public void show(Context context) {
        if (!TextUtils.isEmpty(mPlatform)) {
            share(context, mPlatform);
            return;
        }

        LinearLayout list = new LinearLayout(context);
        list.setOrientation(LinearLayout.VERTICAL);
        final AlertDialog dialog = new AlertDialog.Builder(context)
                .setTitle("分享到")
                .setView(list)
                .create();
        for (int i = 0; i < PLATFORMS.length; i++) {
            final String platform = PLATFORMS[i];
            addRow(context, list, null, PLATFORM_LABELS[i], new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    share(v.getContext(), platform);
                }
            });
        }
        for (final CustomerLogo customerLogo : mCustomerLogos) {
            addRow(context, list, customerLogo.logo, customerLogo.label, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    if (customerLogo.listener != null) {
                        customerLogo.listener.onClick(v);
                    }
                }
            });
        }
        dialog.show();
    }

    private static void addRow(Context context, LinearLayout list, Bitmap logo, String label,
                               View.OnClickListener listener) {
        float density = context.getResources().getDisplayMetrics().density;
        int pad = (int) (14 * density);
        TextView row = new TextView(context);
        row.setText(label);
        row.setTextSize(16);
        row.setPadding(pad * 2, pad, pad * 2, pad);
        row.setCompoundDrawablePadding(pad);
        if (logo != null) {
            BitmapDrawable icon = new BitmapDrawable(context.getResources(), logo);
            int size = (int) (32 * density);
            icon.setBounds(0, 0, size, size);
            row.setCompoundDrawables(icon, null, null, null);
        }
        row.setOnClickListener(listener);
        list.addView(row);
    }

    /** Hands the share to the system's share sheet, titled with the platform's name. */
    private void share(Context context, String platform) {
        StringBuilder body = new StringBuilder();
        if (!TextUtils.isEmpty(mText)) {
            body.append(mText);
        }
        String link = TextUtils.isEmpty(mUrl) ? mTitleUrl : mUrl;
        if (!TextUtils.isEmpty(link)) {
            if (body.length() > 0) {
                body.append('\n');
            }
            body.append(link);
        }
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        if (!TextUtils.isEmpty(mTitle)) {
            send.putExtra(Intent.EXTRA_SUBJECT, mTitle);
        }
        send.putExtra(Intent.EXTRA_TEXT, body.toString());
        Intent chooser = Intent.createChooser(send, platform);
        if (!(context instanceof Activity)) {
            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(chooser);
    }
}
