/*
 * Recommendation block in torrent results, parsed in two steps. Gson fills view_type and the raw
 * JSON data, and the getter matching view_type decodes data on its first call and caches the
 * result. head_magnet and 24_hot_magnet blocks decode to TorrentInfo lists, and share_fan blocks
 * decode to a Vendor list. getItemType maps the same strings to TorrentInfoMultiEntity types.
 */
package com.dornetix.browser.bean.search;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.annotations.Expose;
import com.google.gson.reflect.TypeToken;
import com.dornetix.browser.bean.user.Vendor;

import java.util.List;

/**
 * 飞鱼 种子 包裹 base bean
 */

public class TorrentWrapper {

    /**
     * 推荐类型
     */
    @Expose
    private String view_type;

    @Expose
    private JsonElement data;

    private List<TorrentInfo> headMagnet;

    private List<TorrentInfo> hotMagnet;

    private List<Vendor> shareFans;

    public String getView_type() {
        return view_type;
    }

    /**
     * Neither this setter nor setData clears lists that were already decoded, so a later getter
     * call can still return content decoded from the earlier data.
     */
    public void setView_type(String view_type) {
        this.view_type = view_type;
    }

    public JsonElement getData() {
        return data;
    }

    public void setData(JsonElement data) {
        this.data = data;
    }

    public List<TorrentInfo> getHeadMagnet() {

        // Returns null when view_type is not head_magnet, and the other two getters do the same
        // for their own strings. When data is null Gson gives null, so the decode runs again on
        // the next call.
        if (TorrentInfoMultiEntity.VIEW_TYPE_STRING_HEAD.equals(view_type) && headMagnet == null) {
            Gson gson = new Gson();
            headMagnet = gson.fromJson(data, new TypeToken<List<TorrentInfo>>() {
            }.getType());
        }

        return headMagnet;
    }

    public List<TorrentInfo> getHotMagnet() {

        if (TorrentInfoMultiEntity.VIEW_TYPE_STRING_HOT.equals(view_type) && hotMagnet == null) {
            Gson gson = new Gson();
            hotMagnet = gson.fromJson(data, new TypeToken<List<TorrentInfo>>() {
            }.getType());
        }

        return hotMagnet;
    }

    public List<Vendor> getShareFans() {

        if (TorrentInfoMultiEntity.VIEW_TYPE_STRING_FANS.equals(view_type) && shareFans == null) {
            Gson gson = new Gson();
            shareFans = gson.fromJson(data, new TypeToken<List<Vendor>>() {
            }.getType());
        }

        return shareFans;
    }

    public int getItemType() {

        if (TorrentInfoMultiEntity.VIEW_TYPE_STRING_HEAD.equals(view_type)) {
            return TorrentInfoMultiEntity.VIEW_TYPE_HEAD;
        } else if (TorrentInfoMultiEntity.VIEW_TYPE_STRING_HOT.equals(view_type)) {
            return TorrentInfoMultiEntity.VIEW_TYPE_HOT;
        } else if (TorrentInfoMultiEntity.VIEW_TYPE_STRING_FANS.equals(view_type)) {
            return TorrentInfoMultiEntity.VIEW_TYPE_FANS;
        }
        // Any unknown or null view_type gives 0, which matches no TorrentInfoMultiEntity constant.
        return 0;
    }
}
