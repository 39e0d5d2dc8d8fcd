/*
 * Home page news cell parsed in two steps: Gson first fills cell_type and the raw JSON cell_data,
 * and the typed content is decoded on first request. Type 1 decodes cell_data as a TopNews list,
 * and types 0 and 2 decode it as one HybridNews. Each result is cached in its own field.
 * getItemType returns cell_type so the list adapter can pick the layout.
 */
package com.dornetix.browser.bean.news;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.annotations.Expose;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

/**
 * 主页 新闻 包裹 base bean
 */

public class PortalNews implements MultiItemEntity {

    //含一张图片的资讯
    public static final int CELL_TYPE_HYBRID_NEWS_ONE_PICTURE = 0;

    //头条推荐
    public static final int CELL_TYPE_TOP_NEWS = 1;

    //无图、多于一张或其他 不含图片的资讯(不含头条)
    public static final int CELL_TYPE_HYBRID_NEWS_EXCEPT_ONE_PICTURE = 2;

    @Expose
    private int cell_type;

    @Expose
    private JsonElement cell_data;

    private List<TopNews> topNewsList;

    private HybridNews hybridNews;

    public List<TopNews> getTopNewsList() {

        // Decodes only once and returns null for other cell types. If cell_data is null, Gson
        // gives null, so the decode runs again on the next call.
        if (cell_type == CELL_TYPE_TOP_NEWS && topNewsList == null) {
            Type collectionType = new TypeToken<List<TopNews>>() {
            }.getType();
            Gson gson = new Gson();
            topNewsList = gson.fromJson(cell_data, collectionType);
        }

        return topNewsList;
    }

    public HybridNews getHybridNews() {
        if ((cell_type == CELL_TYPE_HYBRID_NEWS_ONE_PICTURE ||
                cell_type == CELL_TYPE_HYBRID_NEWS_EXCEPT_ONE_PICTURE)
                && hybridNews == null) {

            Gson gson = new Gson();
            hybridNews = gson.fromJson(cell_data, HybridNews.class);
        }
        return hybridNews;
    }

    public int getCell_type() {
        return cell_type;
    }

    /**
     * Changing the type does not clear a value that was already decoded and cached.
     */
    public void setCell_type(int cell_type) {
        this.cell_type = cell_type;
    }

    @Override
    public int getItemType() {
        return getCell_type();
    }
}
