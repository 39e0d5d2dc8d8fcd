/*
 * One row of the home screen list, which a multi-type adapter tells apart through getItemType. A
 * row arrives as a view_type string plus an untyped JSON data block, or it is built locally from
 * bookmarks. The static map turns the string into one of nine int types. Each section getter
 * parses data with Gson into its own class the first time it is called on a row of the matching
 * type, caches the result, and otherwise returns the cached field.
 */
package com.dornetix.browser.bean.home;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.annotations.Expose;
import com.dornetix.browser.bean.navi.HomeBookmark;

import java.util.HashMap;
import java.util.List;

public class HomeItem implements MultiItemEntity {
    /**
     * Int codes the adapter switches on; viewTypeMap pairs each one with a string below.
     */
    public static final int VIEW_TYPE_OFTEN_USE = 1, VIEW_TYPE_DAILY_RECOMMEND = 2,
            VIEW_TYPE_SECTION_NEWS = 3, VIEW_TYPE_E_BUSINESS = 4,
            VIEW_TYPE_VIDEO = 5, VIEW_TYPE_TODAY_MAGNET = 6,
            VIEW_TYPE_HOT_VIDEO = 7, VIEW_TYPE_BRIEF_VIDEO = 8,
            VIEW_TYPE_PERSON_LIST = 9;

    public static final String VIEW_TYPE_STRING_BOOKMARK = "bookmark";
    public static final String VIEW_TYPE_STRING_DAILY_RECOMMEND = "push_message";
    public static final String VIEW_TYPE_STRING_SECTION_NEWS = "toutiao_article";
    public static final String VIEW_TYPE_STRING_E_BUSINESS = "toutiao_product";
    public static final String VIEW_TYPE_STRING_VIDEO = "toutiao_video";
    public static final String VIEW_TYPE_STRING_TODAY_MAGNET = "today_magnet";
    public static final String VIEW_TYPE_STRING_HOT_VIDEO = "hot_video";
    public static final String VIEW_TYPE_STRING_BRIEF_VIDEO = "brief_video";
    public static final String VIEW_TYPE_STRING_PERSON_LIST = "persons_list";

    /**
     * Static double-brace map, filled once at class load and shared by all items. getItemType
     * unboxes the lookup result, so view_type must be one of these nine keys.
     */
    private static HashMap<String, Integer> viewTypeMap = new HashMap<String, Integer>() {
        {
            put(VIEW_TYPE_STRING_BOOKMARK, VIEW_TYPE_OFTEN_USE);
            put(VIEW_TYPE_STRING_DAILY_RECOMMEND, VIEW_TYPE_DAILY_RECOMMEND);
            put(VIEW_TYPE_STRING_SECTION_NEWS, VIEW_TYPE_SECTION_NEWS);
            put(VIEW_TYPE_STRING_E_BUSINESS, VIEW_TYPE_E_BUSINESS);
            put(VIEW_TYPE_STRING_VIDEO, VIEW_TYPE_VIDEO);
            put(VIEW_TYPE_STRING_TODAY_MAGNET, VIEW_TYPE_TODAY_MAGNET);
            put(VIEW_TYPE_STRING_HOT_VIDEO, VIEW_TYPE_HOT_VIDEO);
            put(VIEW_TYPE_STRING_BRIEF_VIDEO, VIEW_TYPE_BRIEF_VIDEO);
            put(VIEW_TYPE_STRING_PERSON_LIST, VIEW_TYPE_PERSON_LIST);
        }
    };

    private HomePushWrapper homePushWrapper;
    /**
     * These three fields are public and can be assigned directly; the matching getter then returns
     * that object and skips parsing.
     */
    public HomePerson personListWrapper;
    public HomeHotVideo hotVideo;
    public HomeHotVideo briefVideo;

    @Expose
    private JsonElement data;
    @Expose
    private String view_type;
    private List<HomeBookmark> homeBookmarkList;
    private HomeMagnetWrapper homeMagnetWrapper;
    private HomeNews news;
    private HomeEBusiness eBusiness;
    private HomeVideo video;
    private boolean section_visibility = true;

    /**
     * Local bookmark row: it has no data block, and view_type is set so that getItemType returns
     * VIEW_TYPE_OFTEN_USE, which is 1.
     */
    public HomeItem(List<HomeBookmark> homeBookmarkList) {
        this.homeBookmarkList = homeBookmarkList;
        view_type = VIEW_TYPE_STRING_BOOKMARK;
    }

    /**
     * Example: view_type "hot_video" maps to 7, so only getHotVideo parses data; getNews on that
     * row compares 3 with 7 and returns null.
     */
    @Override
    public int getItemType() {
        return viewTypeMap.get(view_type);
    }

    public String getViewTypeString() {
        return view_type;
    }

    public List<HomeBookmark> getHomeBookmarkList() {
        return homeBookmarkList;
    }

    /**
     * Parses only for a persons_list row whose cache is still null. Any other row gets the public
     * field's current value, which is null unless it was assigned.
     */
    public HomePerson getPersonListWrapper() {
        if (VIEW_TYPE_PERSON_LIST == getItemType() && personListWrapper == null) {
            personListWrapper = new Gson().fromJson(data, HomePerson.class);
        }
        return personListWrapper;
    }

    public HomePushWrapper getHomePushWrapper() {
        if (VIEW_TYPE_DAILY_RECOMMEND == getItemType() && homePushWrapper == null) {
            homePushWrapper = new Gson().fromJson(data, HomePushWrapper.class);
        }
        return homePushWrapper;
    }

    public HomeMagnetWrapper getHomeMagnetWrapper() {
        if (VIEW_TYPE_TODAY_MAGNET == getItemType() && homeMagnetWrapper == null) {
            homeMagnetWrapper = new Gson().fromJson(data, HomeMagnetWrapper.class);
        }
        return homeMagnetWrapper;
    }

    public HomeEBusiness getEBusiness() {
        if (VIEW_TYPE_E_BUSINESS == getItemType() && eBusiness == null) {
            eBusiness = new Gson().fromJson(data, HomeEBusiness.class);
        }
        return eBusiness;
    }

    public HomeNews getNews() {
        if (VIEW_TYPE_SECTION_NEWS == getItemType() && news == null) {
            news = new Gson().fromJson(data, HomeNews.class);
        }
        return news;
    }

    public HomeVideo getVideo() {
        if (VIEW_TYPE_VIDEO == getItemType() && video == null) {
            video = new Gson().fromJson(data, HomeVideo.class);
        }
        return video;
    }
    /**
     * After the first parse, this row's section_visibility is copied into the result. A later
     * setSection_visibility on this item does not reach the cached object, so set the flag before
     * the first call.
     */
    public HomeHotVideo getHotVideo() {
        if (VIEW_TYPE_HOT_VIDEO == getItemType() && hotVideo == null) {
            hotVideo = new Gson().fromJson(data, HomeHotVideo.class);
            hotVideo.setSection_visibility(section_visibility);
        }
        return hotVideo;
    }

    /**
     * Same flow as getHotVideo, but for brief_video rows; it parses into the same HomeHotVideo
     * class.
     */
    public HomeHotVideo getBriefVideo() {
        if (VIEW_TYPE_BRIEF_VIDEO == getItemType() && briefVideo == null) {
            briefVideo = new Gson().fromJson(data, HomeHotVideo.class);
            briefVideo.setSection_visibility(section_visibility);
        }
        return briefVideo;
    }

    public boolean isSection_visibility() {
        return section_visibility;
    }

    /**
     * Changes only this item's flag. A hot or brief video object that was already parsed keeps the
     * value it received at parse time.
     */
    public void setSection_visibility(boolean section_visibility) {
        this.section_visibility = section_visibility;
    }

}
