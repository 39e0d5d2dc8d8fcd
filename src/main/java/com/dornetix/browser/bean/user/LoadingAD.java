/*
 * Holds one list, img_list, of caller-chosen element type T, stored and returned as given.
 */
package com.dornetix.browser.bean.user;

import java.util.List;

public class LoadingAD<T> {
    private List<T> img_list;

    public List<T> getImg_list() {
        return img_list;
    }

    public void setImg_list(List<T> img_list) {
        this.img_list = img_list;
    }
}
