/*
 * Read-only serializable video entry with an id, title, intro, picture and page URLs, and integer
 * width and height. With no setters or constructor arguments, fields are set only reflectively,
 * such as by deserialization.
 */
package com.dornetix.browser.bean.media;

import java.io.Serializable;

public class Video implements Serializable {

    private String fig_url;

    private int height;

    private String html_url;

    private String id;

    private String intro;

    private String title;

    private int width;

    public String getFig_url() {
        return fig_url;
    }


    public int getHeight() {
        return height;
    }


    public String getHtml_url() {
        return html_url;
    }


    public String getId() {
        return id;
    }

    public String getIntro() {
        return intro;
    }

    public String getTitle() {
        return title;
    }

    public int getWidth() {
        return width;
    }

}
