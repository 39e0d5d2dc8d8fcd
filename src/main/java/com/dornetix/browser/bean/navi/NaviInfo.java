/*
 * One navigation category from the server: a string class id and name, plus its list of SiteInfo
 * links. The three constants hold the class ids of the news, shopping and video categories.
 */
package com.dornetix.browser.bean.navi;

import java.util.List;

public class NaviInfo {

    //资讯
    public static final String NEWS_CLASS_ID = "10";
    //电商
    public static final String EBUSINESS_CLASS_ID = "20";
    //视频
    public static final String VIDEO_CLASS_ID = "30";

    //导航栏目名
    private String class_name;

    //导航栏目id
    private String class_id;

    private List<SiteInfo> mark_list;

    //导航栏目名
    public String getClass_name() {
        return class_name;
    }

    //导航栏目id
    public String getClass_id() {
        return class_id;
    }


    public List<SiteInfo> getMark_list() {
        return mark_list;
    }

}
