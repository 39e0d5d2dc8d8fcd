package com.dornetix.browser.bean.home;

/**
 * Read-only bean for one "today's resource" keyword with its background image.
 */
public class HomeMagnet {

    /**
     * Only getters: the values stay as the answer gave them.
     */
    private String name;

    private String background_url;

    public String getName() {
        return name;
    }

    public String getBackground_url() {
        return background_url;
    }
}
