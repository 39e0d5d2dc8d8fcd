package com.tencent.smtt.sdk;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * Stand-in for the document reader view of the Tencent X5 SDK (com.tencent.smtt.sdk). The
 * registry serves com.tencent.tbs:tbssdk:44286, but its TbsReaderView constructor always throws
 * ("Current SDK not support TbsReaderView"), and the real reader needs the downloaded X5 core.
 * This one renders no document format: it shows the file's name and size and, when the file
 * reads as text, its first part as text.
 */
public class TbsReaderView extends FrameLayout {

    /** Reader events; this stand-in sends none. */
    public interface ReaderCallback {
        void onCallBackAction(Integer actionType, Object args, Object result);
    }

    /** How much of a text file is shown, in bytes. */
    private static final int MAX_TEXT_BYTES = 64 * 1024;

    private final TextView mNameView;
    private final TextView mTextView;

    /**
     * The callback is kept nowhere, so no reader event ever arrives.
     */
    public TbsReaderView(Context context, ReaderCallback callback) {
        super(context);
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        LinearLayout column = new LinearLayout(context);
        column.setOrientation(LinearLayout.VERTICAL);
        column.setPadding(pad, pad, pad, pad);
        mNameView = new TextView(context);
        mNameView.setTypeface(Typeface.DEFAULT_BOLD);
        column.addView(mNameView);
        mTextView = new TextView(context);
        mTextView.setPadding(0, pad, 0, 0);
        column.addView(mTextView);
        ScrollView scroll = new ScrollView(context);
        scroll.addView(column);
        addView(scroll, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** Whether a file with this extension can be opened: any named format can, by its name. */
    public boolean preOpen(String fileExt, boolean downloadPlugin) {
        // Any non-empty extension passes, and downloadPlugin is ignored, unlike the X5 reader,
        // which answers by whether its plugin supports the format.
        return !TextUtils.isEmpty(fileExt);
    }

    /** Shows the file under the "filePath" key. */
    public void openFile(Bundle args) {
        String path = args.getString("filePath");
        File file = new File(path == null ? "" : path);
        mNameView.setText(file.getName() + " (" + file.length() + " B)");
        mTextView.setText(readText(file));
    }

    /** Clears what was shown. */
    public void onStop() {
        mNameView.setText(null);
        mTextView.setText(null);
    }

    /** The file's start as UTF-8 text, or empty when it holds a NUL byte (not text) or is unreadable. */
    private static String readText(File file) {
        byte[] buffer = new byte[(int) Math.min(file.length(), MAX_TEXT_BYTES)];
        int length = 0;
        try (InputStream in = new FileInputStream(file)) {
            int read;
            while (length < buffer.length && (read = in.read(buffer, length, buffer.length - length)) != -1) {
                length += read;
            }
        } catch (IOException e) {
            return "";
        }
        for (int i = 0; i < length; i++) {
            if (buffer[i] == 0) {
                return "";
            }
        }
        return new String(buffer, 0, length, StandardCharsets.UTF_8);
    }
}
