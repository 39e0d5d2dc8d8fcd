package com.dornetix.browser.util;

import java.util.regex.Pattern;

public class UrlUtils {

    /**
     * Surrounding spaces are trimmed before matching, and a suffix missing from this list, such as
     * .de, makes the text a search keyword.
     */
    private static final Pattern WEB_ADDRESS = Pattern.compile(
            "^(https?://)?([\\w-]+\\.)+(com|cn|net|org|gov|edu|info|top|xyz|io|me|tv|cc|hk)(:\\d+)?(/\\S*)?$",
            Pattern.CASE_INSENSITIVE);

    /**
     * True when the typed text is a web address: host names ending in a known domain suffix,
     * optionally with a scheme, port and path; anything with spaces or without a suffix is a
     * search keyword.
     */
    public static boolean containsSuffix(String text) {
        return text != null && WEB_ADDRESS.matcher(text.trim()).matches();
    }
}
