/*
 * Checks HomeBookmark.getFirstLetter for a Chinese name, a Latin name and an empty name.
 */
package com.dornetix.browser.bean.navi;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class HomeBookmarkTest {

    @Test
    public void firstLetterIsThePinyinInitialForChineseAndTheLetterForLatin() {
        assertEquals("W", new HomeBookmark("", "我的").getFirstLetter());
        assertEquals("B", new HomeBookmark("", "baidu").getFirstLetter());
        // An empty name gives an empty string.
        assertEquals("", new HomeBookmark("", "").getFirstLetter());
    }
}
