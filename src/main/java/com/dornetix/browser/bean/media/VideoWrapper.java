/*
 * Wraps one row of a multi-type recommendation list, which is either a generic item list tagged
 * with a string view type or a list of Vendor persons. getItemType turns the string tag into the
 * integer view type that the adapter library's MultiItemEntity needs.
 */
package com.dornetix.browser.bean.media;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.dornetix.browser.bean.user.Vendor;

import java.util.List;

/**
 * 视频推荐 包裹 base bean
 */

public class VideoWrapper<T> implements MultiItemEntity {

    public static final int VIEW_TYPE_HOT_VIDEO = 7;
    public static final int VIEW_TYPE_BRIEF_VIDEO = 8;
    public static final int VIEW_TYPE_PERSON_LIST = 9;

    private String viewType;

    private List<T> fig_list;

    private List<Vendor> persons_list;

    public List<T> getFig_list() {
        return fig_list;
    }

    public List<Vendor> getPersons_list() {
        return persons_list;
    }

    public static final String VIEW_TYPE_STRING_HOT_VIDEO = "Hot";
    public static final String VIEW_TYPE_STRING_BRIEF_VIDEO = "Small";
    public static final String VIEW_TYPE_STRING_PERSON_LIST = "persons_list";

    /**
     * Any view string is accepted here, including null or unknown values; the tag is checked only
     * later, in getItemType.
     */
    public VideoWrapper(String viewType, List<T> fig_list) {
        this.fig_list = fig_list;
        this.viewType = viewType;

    }

    /**
     * This row is always tagged as the person list, so fig_list stays null.
     */
    public VideoWrapper(List<Vendor> persons_list) {
        this.persons_list = persons_list;
        this.viewType = VIEW_TYPE_STRING_PERSON_LIST;

    }

    @Override
    public int getItemType() {

        if (VIEW_TYPE_STRING_PERSON_LIST.equals(viewType)) {
            return VIEW_TYPE_PERSON_LIST;
        } else if (VIEW_TYPE_STRING_BRIEF_VIDEO.equals(viewType)) {
            return VIEW_TYPE_BRIEF_VIDEO;
        } else if (VIEW_TYPE_STRING_HOT_VIDEO.equals(viewType)) {
            return VIEW_TYPE_HOT_VIDEO;
        } else {
            // Any tag other than the three known strings, such as null or "Big", gives 0, which
            // matches none of the constants above.
            return 0;
        }
    }
}
