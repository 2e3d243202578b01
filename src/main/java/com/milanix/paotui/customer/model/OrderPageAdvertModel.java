/*
 * Holds the ad image URL and click target for the order page, and keeps fileName derived from the
 * image URL whenever that URL is set.
 */
package com.milanix.paotui.customer.model;

import android.text.TextUtils;

/**
 * 创单页面，右下角广告字段数据类
 *
 */

public class OrderPageAdvertModel {

    /**
     * 图片的名称
     */
    private String fileName;
    /**
     * 广告图的图片地址
     */
    private String ActivityPhotoUrl;

    /**
     * 广告图点击跳转地址
     */
    private String ActivityUrl;

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getActivityPhotoUrl() {
        return ActivityPhotoUrl;
    }

    public void setActivityPhotoUrl(String activityPhotoUrl) {
        ActivityPhotoUrl = activityPhotoUrl;
        // fileName is the text after the last slash, e.g. a/b/c.png gives c.png, and a URL ending
        // in a slash gives an empty name; an empty URL or one without a slash leaves any earlier
        // fileName in place.
        if (!TextUtils.isEmpty(activityPhotoUrl) && activityPhotoUrl.contains("/")){
            setFileName(activityPhotoUrl.substring(activityPhotoUrl.lastIndexOf("/")+1));
        }
    }

    public String getActivityUrl() {
        return ActivityUrl;
    }

    public void setActivityUrl(String activityUrl) {
        ActivityUrl = activityUrl;
    }
}
