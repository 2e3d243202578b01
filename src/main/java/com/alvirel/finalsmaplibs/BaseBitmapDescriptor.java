/*
 * Describes one marker image from a drawable resource id, a file path, an asset name or a ready
 * Bitmap, and turns it into the descriptor type of either the AMap SDK or the Baidu map SDK. The
 * chained setters only record the sources. The getters pick one source in a fixed order when a
 * descriptor is asked for: resource, then path, then asset, then bitmap.
 */
package com.alvirel.finalsmaplibs;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.baidu.mapapi.map.BitmapDescriptor;

public class BaseBitmapDescriptor {
    /**
     * Zero means no resource is set, so any nonzero id wins over every other source.
     */
    int icon = 0;
    String path;
    String asset;
    Bitmap bitmap;
    public com.amap.api.maps.model.BitmapDescriptor gaoDescriptor;
    public BitmapDescriptor baiduDescriptor;

    public BaseBitmapDescriptor icon(int resource) {
        this.icon = resource;
        return this;
    }

    public BaseBitmapDescriptor path(String path) {
        this.path = path;
        return this;
    }

    public BaseBitmapDescriptor asset(String asset) {
        this.asset = asset;
        return this;
    }

    public BaseBitmapDescriptor bitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        return this;
    }

    /**
     * The descriptor is built only while gaoDescriptor is null, so once built, later setter calls
     * no longer change what is returned. With no source set it stays null.
     */
    public com.amap.api.maps.model.BitmapDescriptor getGaoDescriptor(Context context) {
        if (gaoDescriptor == null) {
            if (icon != 0) {
                Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), icon);
                this.gaoDescriptor = BitmapDescriptorFactory.fromBitmap(bitmap);
            } else if (!TextUtils.isEmpty(path)) {
                gaoDescriptor = BitmapDescriptorFactory.fromPath(path);
            } else if (!TextUtils.isEmpty(asset)) {
                gaoDescriptor = BitmapDescriptorFactory.fromAsset(asset);
            } else if (bitmap != null) {
                gaoDescriptor = BitmapDescriptorFactory.fromBitmap(bitmap);
            }
        }
        return gaoDescriptor;
    }

    /**
     * Unlike the AMap getter, this rebuilds on every call. If no source is set, it returns
     * whatever baiduDescriptor already holds.
     */
    public BitmapDescriptor getBaiduDescriptor() {
        if (icon != 0) {
            this.baiduDescriptor = com.baidu.mapapi.map.BitmapDescriptorFactory.fromResource(icon);
        } else if (!TextUtils.isEmpty(path)) {
            baiduDescriptor = com.baidu.mapapi.map.BitmapDescriptorFactory.fromPath(path);
        } else if (!TextUtils.isEmpty(asset)) {
            baiduDescriptor = com.baidu.mapapi.map.BitmapDescriptorFactory.fromAsset(asset);
        } else if (bitmap != null) {
            baiduDescriptor = com.baidu.mapapi.map.BitmapDescriptorFactory.fromBitmap(bitmap);
        }
        return baiduDescriptor;
    }
}
