/*
 * Serializable product record that is read-only after parsing: an id, a title, an image URL, a
 * page URL, and integer width and height, which stay 0 when the source omits them.
 */
package com.dornetix.browser.bean.ebusiness;

import java.io.Serializable;

public class Goods implements Serializable {

    private String id;
    private String title;
    private String fig_url;
    private String html_url;
    private int width;
    private int height;

    public String getFig_url() {
        return fig_url;
    }

    public int getHeight() {
        return height;
    }

    public int getWidth() {
        return width;
    }

    public String getHtml_url() {
        return html_url;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }
}
