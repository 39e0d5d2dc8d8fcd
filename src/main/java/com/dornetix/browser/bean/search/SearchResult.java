package com.dornetix.browser.bean.search;

import java.util.List;

/**
 * Envelope of a search answer: a summary line, the keywords the engine matched (for highlighting),
 * the results and the page they belong to.
 */
public class SearchResult<T> {

    private String brief;

    /**
     * The engine's matched words, for highlighting in the results.
     */
    private List<String> keyword;

    /**
     * T is the result type the caller asks for, such as a list of WebInfo.
     */
    private T info;

    /**
     * Reads 0 when the answer leaves it out.
     */
    private int page_num;

    public String getBrief() {
        return brief;
    }

    public List<String> getKeyword() {
        return keyword;
    }

    public T getInfo() {
        return info;
    }

    public int getPage_num() {
        return page_num;
    }
}
