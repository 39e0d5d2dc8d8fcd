package com.dornetix.browser.bean.search;

import java.util.List;

/**
 * One magnet search result with its files. collapsed is list state kept on the item (not sent by
 * the server), so the file list stays open or closed when its row is recycled.
 */
public class TorrentInfo {

    private String title;

    /**
     * Size is text as sent, not a byte count to compute with.
     */
    private String size;

    private String date;

    private String magnet_url;

    private String background_url;

    private List<TorrentFileInfo> file_list;

    /**
     * transient, so serializers that skip transient fields, Gson among them, neither read nor
     * write it. Every parsed item starts false, and items parsed again start over.
     */
    private transient boolean collapsed;

    public String getTitle() {
        return title;
    }

    public String getSize() {
        return size;
    }

    public String getDate() {
        return date;
    }

    public String getMagnet_url() {
        return magnet_url;
    }

    public String getBackground_url() {
        return background_url;
    }

    public List<TorrentFileInfo> getFile_list() {
        return file_list;
    }

    public boolean isCollapsed() {
        return collapsed;
    }

    /**
     * Only list state changes here; the server's fields have no setters.
     */
    public void setCollapsed(boolean collapsed) {
        this.collapsed = collapsed;
    }

    /**
     * One file inside a torrent.
     */
    public static class TorrentFileInfo {

        private String name;

        private String size;

        public String getName() {
            return name;
        }

        public String getSize() {
            return size;
        }
    }
}
