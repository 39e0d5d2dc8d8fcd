/*
 * Each character of the input is looked up through one shared pinyin4j output format, and get
 * groups the results into tokens in input order. Characters with no reading collect in a pending
 * buffer that is flushed as a LATIN token whenever a Chinese character arrives or the input ends.
 */
package com.dornetix.browser.util;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

import java.util.ArrayList;

/**
 * Splits a string into tokens: each Chinese character becomes a PINYIN token whose target is its
 * pinyin (the conversion is pinyin4j's); a run of other characters becomes one LATIN token.
 */
public class HanziToPinyin {

    /**
     * Created eagerly with the class, so the format below is configured once and shared by every
     * caller.
     */
    private static final HanziToPinyin sInstance = new HanziToPinyin();

    private final HanyuPinyinOutputFormat mFormat = new HanyuPinyinOutputFormat();

    private HanziToPinyin() {
        // Uppercase without tones, with ü written as V; for example 中 yields "ZHONG".
        mFormat.setCaseType(HanyuPinyinCaseType.UPPERCASE);
        mFormat.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        mFormat.setVCharType(HanyuPinyinVCharType.WITH_V);
    }

    public static HanziToPinyin getInstance() {
        return sInstance;
    }

    /**
     * Example: "ab中c" gives LATIN "ab", PINYIN 中 with target "ZHONG", then LATIN "c"; an empty
     * input gives an empty list.
     */
    public ArrayList<Token> get(String input) {
        ArrayList<Token> tokens = new ArrayList<>();
        StringBuilder latin = new StringBuilder();
        for (int i = 0; i < input.length(); i++) {
            char c = input.charAt(i);
            String pinyin = toPinyin(c);
            if (pinyin == null) {
                latin.append(c);
                continue;
            }
            // Flushes the pending run first so tokens keep the order of the input.
            if (latin.length() > 0) {
                tokens.add(new Token(Token.LATIN, latin.toString(), latin.toString()));
                latin.setLength(0);
            }
            tokens.add(new Token(Token.PINYIN, String.valueOf(c), pinyin));
        }
        // A run at the end has no following Chinese character to flush it.
        if (latin.length() > 0) {
            tokens.add(new Token(Token.LATIN, latin.toString(), latin.toString()));
        }
        return tokens;
    }

    private String toPinyin(char c) {
        try {
            String[] readings = PinyinHelper.toHanyuPinyinStringArray(c, mFormat);
            // A character with several readings takes the first; a null or empty array marks a
            // character with no pinyin, which joins the LATIN run.
            return readings != null && readings.length > 0 ? readings[0] : null;
        } catch (BadHanyuPinyinOutputFormatCombination e) {
            // A rejected format is treated like a character with no reading.
            return null;
        }
    }

    public static class Token {
        public static final int LATIN = 1;
        public static final int PINYIN = 2;

        /**
         * Either LATIN or PINYIN.
         */
        public int type;
        /** The characters of the input. */
        public String source;
        /** Their pinyin for a PINYIN token, else the same characters. */
        public String target;

        public Token(int type, String source, String target) {
            this.type = type;
            this.source = source;
            this.target = target;
        }
    }
}
