package com.dornetix.browser.bean.user;

/**
 * One image of the loading-page advertisement.
 */
public class LoadingADCell {

    /**
     * AdvertisementActivity skips the ad when this is null or empty.
     */
    private String img_url;

    public String getImg_url() {
        return img_url;
    }
}
