package com.dornetix.browser.util;

import android.content.Context;
import android.content.res.Resources;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dornetix.browser.ui.web.WebActivity;
import com.squareup.picasso.Picasso;

import java.util.Arrays;
import java.util.List;

import pl.droidsonroids.gif.GifImageView;

/**
 * View helpers shared by the screens and adapters: sizes, soft keyboard, image loading (Picasso
 * and Glide) and keyword highlighting.
 */
public class ViewUtils {

    /**
     * Uses the system display density, so no Context is needed. The +0.5 rounds to the nearest
     * pixel: 1.5 dp at density 3 is 4.5 + 0.5 = 5 px.
     */
    public static int dip2px(float dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }

    public static void openSoftKeyboard(EditText editText) {
        // Focus comes first because showSoftInput does nothing for a view that is not focused.
        editText.requestFocus();
        InputMethodManager imm = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    public static void closeSoftKeyboard(EditText editText) {
        InputMethodManager imm = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // Needs the view's window token, so the view must be attached. The field keeps its
            // focus.
            imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        }
    }

    /**
     * Stops the fade that RecyclerView plays when an item changes, so refreshed rows do not blink.
     */
    public static void disableRecyclerViewChangeAnimation(RecyclerView recyclerView) {
        RecyclerView.ItemAnimator animator = recyclerView.getItemAnimator();
        // Animators other than SimpleItemAnimator, and a missing animator, are left as they are.
        if (animator instanceof SimpleItemAnimator) {
            ((SimpleItemAnimator) animator).setSupportsChangeAnimations(false);
        }
    }

    /**
     * Opens url in the app's browser.
     */
    public static void forwardWebActivity(Context context, String url) {
        WebActivity.startActivity(context, url);
    }

    /**
     * Loads url into imageView with Picasso; the two colour resources show while loading and when
     * the load fails (an empty url shows the placeholder).
     */
    public static void loadImageByPicasso(Context context, ImageView imageView, String url, int placeholderColor, int errorColor) {
        // Picasso rejects an empty path but treats null as no image and shows the placeholder, so
        // an empty url is passed as null.
        Picasso.with(context)
                .load(TextUtils.isEmpty(url) ? null : url)
                .placeholder(placeholderColor)
                .error(errorColor)
                .into(imageView);
    }

    public static void loadImageByGlide(Context context, ImageView imageView, String url) {
        Glide.with(context).load(url).into(imageView);
    }

    public static void loadImageByGlide(Context context, ImageView imageView, String url, int placeholderColor, int errorColor) {
        Glide.with(context).load(url).placeholder(placeholderColor).error(errorColor).into(imageView);
    }

    /**
     * Loads an animated (or still) cover with Glide, which plays a GIF as it arrives.
     */
    public static void loadGifByGlide(Context context, GifImageView imageView, String url) {
        Glide.with(context).load(url).into(imageView);
    }

    /**
     * Sets text, or "" for null.
     */
    public static void setTextView(TextView textView, String text) {
        textView.setText(text == null ? "" : text);
    }

    /**
     * Sets text with each whitespace-separated word of keywords coloured where it stands.
     */
    public static void setColorEmphasisTextView(TextView textView, String text, String keywords, int color) {
        // A null keywords value gives plain text. The text is trimmed first so split does not
        // produce an empty first word.
        setColorEmphasisTextView(textView, text, keywords == null ? null : Arrays.asList(keywords.trim().split("\\s+")), color);
    }

    /**
     * Sets text with every occurrence of each keyword coloured.
     */
    public static void setColorEmphasisTextView(TextView textView, String text, List<String> keywords, int color) {
        if (text == null) {
            text = "";
        }
        SpannableString spannable = new SpannableString(text);
        if (keywords != null) {
            for (String keyword : keywords) {
                // An empty keyword would match at every index and never advance the loop.
                if (TextUtils.isEmpty(keyword)) {
                    continue;
                }
                // The search resumes after each match, so matches never overlap: "aa" in "aaa" is
                // coloured once, at index 0. Matching is case-sensitive.
                for (int start = text.indexOf(keyword); start >= 0; start = text.indexOf(keyword, start + keyword.length())) {
                    // Each match needs its own span object, because setting the same instance
                    // again moves it instead of adding a second one.
                    spannable.setSpan(new ForegroundColorSpan(color), start, start + keyword.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
        }
        textView.setText(spannable);
    }
}
