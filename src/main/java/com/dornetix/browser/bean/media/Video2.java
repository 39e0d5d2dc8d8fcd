/*
 * Serializable video record with creator and engagement data. Most fields only have getters, so
 * they are filled reflectively, such as by JSON or Java deserialization. Only the like count, the
 * like status and the share flag can be changed after that.
 */
package com.dornetix.browser.bean.media;

import java.io.Serializable;

public class Video2 implements Serializable {

    //视频标题
    private String title;

    //视频描述
    private String description;

    //视频 id
    private String video_id;

    private String video_url;

    //视频封面图片url
    private String video_cover;

    //视频点赞数
    private int fav_number;

    //当前用户对视频是否点赞
    private boolean fav_status;

    //视频观看数
    private int view_number;

    //创作者头像url
    private String creator_head_photo;

    //创作者 id
    private String creator_id;

    //分享链接
    private String share_url;

    //视频发表时间描述
    private String time_desc;

    //是否可以分享
    private boolean share_available = true;

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getVideo_id() {
        return video_id;
    }

    public String getVideo_url() {
        return video_url;
    }

    public String getVideo_cover() {
        return video_cover;
    }


    public int getFav_number() {
        return fav_number;
    }

    /**
     * The like count and the like status are separate fields, and setting one does not touch the
     * other, so code that toggles a like has to set both.
     */
    public void setFav_number(int fav_number) {
        this.fav_number = fav_number;
    }

    public boolean isFav_status() {
        return fav_status;
    }

    public void setFav_status(boolean fav_status) {
        this.fav_status = fav_status;
    }

    public int getView_number() {
        return view_number;
    }

    public String getCreator_head_photo() {
        return creator_head_photo;
    }

    public String getCreator_id() {
        return creator_id;
    }

    public String getShare_url() {
        return share_url;
    }

    public String getTime_desc() {
        return time_desc;
    }

    public boolean isShare_available() {
        return share_available;
    }

    /**
     * share_available starts true on a normally constructed object, so it becomes false only
     * through this setter or through a deserializer that writes the field.
     */
    public void setShare_available(boolean share_available) {
        this.share_available = share_available;
    }
}
