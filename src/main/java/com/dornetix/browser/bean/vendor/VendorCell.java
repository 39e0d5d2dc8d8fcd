/*
 * Keeps one list cell's payload as a raw JsonElement and exposes it in three ways: the two typed
 * getters parse it on first use and cache the result, and getItemType turns cell_type into the int
 * constants for the multi-item adapter. Each getter checks cell_type itself, so the calls can come
 * in any order.
 */
package com.dornetix.browser.bean.vendor;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.annotations.Expose;
import com.dornetix.browser.bean.media.Video2;

import java.util.HashMap;

/**
 * A cell whose raw data is parsed lazily into the type named by cell_type.
 */
public class VendorCell implements MultiItemEntity {

    private static final String CELL_STRING_TYPE_VIDEO = "video";
    private static final String CELL_STRING_TYPE_TORRENT = "resource";

    public static final int CELL_TYPE_VIDEO = 1;
    public static final int CELL_TYPE_TORRENT = 2;

    @Expose
    private String cell_type;
    @Expose
    private JsonElement cell_data;

    private Video2 video;
    private VendorTorrent torrent;

    public Video2 getVideo() {
        // Parses only when cell_type is "video" and nothing is cached yet; for any other type the
        // field is returned as it is. A null cell_data parses to null, so the next call tries
        // again.
        if (CELL_STRING_TYPE_VIDEO.equals(cell_type) && video == null) {
            video = new Gson().fromJson(cell_data, Video2.class);
        }
        return video;
    }

    public VendorTorrent getTorrent() {
        if (CELL_STRING_TYPE_TORRENT.equals(cell_type) && torrent == null) {
            torrent = new Gson().fromJson(cell_data, VendorTorrent.class);
        }
        return torrent;
    }

    private static final HashMap<String, Integer> cellTypeMap = new HashMap<String, Integer>() {{
        put(CELL_STRING_TYPE_VIDEO, CELL_TYPE_VIDEO);
        put(CELL_STRING_TYPE_TORRENT, CELL_TYPE_TORRENT);
    }};

    @Override
    public int getItemType() {
        // A "resource" cell yields 2, while an unknown type such as "audio", or a null cell_type,
        // finds no entry and yields 0.
        Integer cellType = cellTypeMap.get(cell_type);
        return cellType != null ? cellType : 0;
    }

}
