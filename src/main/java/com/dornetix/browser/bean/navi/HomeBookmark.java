/*
 * Home screen bookmark tile with an id, name, cover image and page URL; the MARK_ID constants mark
 * built-in tiles and MARK_ID_NONE a non-system one. getFirstLetter gets an uppercase index letter
 * from the name by turning Chinese characters into pinyin with HanziToPinyin.
 */
package com.dornetix.browser.bean.navi;

import android.text.TextUtils;

import com.dornetix.browser.util.HanziToPinyin;

import java.util.List;

public class HomeBookmark {

    public static final int MARK_ID_NONE = -1;//非系统
    public static final int MARK_ID_MINE = 1;//我的
    public static final int MARK_ID_TORRENT_SEARCH = 2;//飞鱼搜索
    public static final int MARK_ID_DUJIN_TOUTIAO = 3;//毒金头条
    public static final int MARK_ID_HOT_TOOLS = 4;//热门工具
    public static final int MARK_ID_MY_CARD = 11;//我的名片
    public static final int MARK_ID_ZHUAJINGU = 12;//捉金鸪
    public static final int MARK_ID_APP_SEARCH = 13;//APP搜索

    private int mark_id;

    private String mark_name;

    private String cover_url;

    private String html_url;

    public HomeBookmark() {

    }

    /**
     * This constructor leaves mark_id at 0, which is none of the MARK_ID constants.
     */
    public HomeBookmark(String html_url, String mark_name) {
        this.mark_name = mark_name;
        this.html_url = html_url;
    }

    public HomeBookmark(int mark_id, String mark_name, String cover_url, String html_url) {
        this.mark_id = mark_id;
        this.mark_name = mark_name;
        this.cover_url = cover_url;
        this.html_url = html_url;
    }

    public int getMark_id() {
        return mark_id;
    }

    public void setMark_id(int mark_id) {
        this.mark_id = mark_id;
    }

    public String getMark_name() {
        return mark_name;
    }

    public void setMark_name(String mark_name) {
        this.mark_name = mark_name;
    }

    public String getCover_url() {
        return cover_url;
    }

    public void setCover_url(String cover_url) {
        this.cover_url = cover_url;
    }

    public String getHtml_url() {
        return html_url;
    }

    public void setHtml_url(String html_url) {
        this.html_url = html_url;
    }

    /**
     * Joins the tokens into one string, using the pinyin target for tokens of type PINYIN and the
     * original source text for the rest, then upper-cases it and keeps the first character. For
     * example, a name whose first token converts to "bai" gives "B", and "abc" gives "A".
     */
    public String getFirstLetter() {

        String newString = "";
        try {
            StringBuilder samplePinYinBuf = new StringBuilder();
            if (!TextUtils.isEmpty(mark_name)) {
                List<HanziToPinyin.Token> tokens = HanziToPinyin.getInstance().get(mark_name);

                if (tokens != null && tokens.size() > 0) {
                    for (HanziToPinyin.Token token : tokens) {
                        if (HanziToPinyin.Token.PINYIN == token.type) {
                            samplePinYinBuf.append(token.target);
                        } else {
                            samplePinYinBuf.append(token.source);
                        }
                    }
                }
            }
            // The result stays empty for a null or empty name or when no tokens come back. It also
            // stays empty if any exception occurs, since the exception is printed and swallowed.
            if (samplePinYinBuf.length() > 0) {
                newString = samplePinYinBuf.toString().toUpperCase().substring(0, 1);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return newString;
    }
}
