package com.dornetix.browser.bean.media;

/**
 * Answer of a video upload: the id the server gave the uploaded video.
 */
public class VideoUpload {

    /**
     * Reads 0 when the answer carried no id.
     */
    private int video_id;

    public int getVideo_id() {
        return video_id;
    }
}
