// Stand-in for Umeng share and sign-in (com.umeng.socialize, not served by any registry): an image to share (both API generations).
package com.umeng.socialize.media;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.File;

public class UMImage {
    /**
     * Every constructor ignores its arguments here; the real class keeps the image to share.
     */
    public UMImage(Context context, int resId) {
    }

    public UMImage(Context context, Bitmap bitmap) {
    }

    public UMImage(Context context, File file) {
    }

    public UMImage(Context context, String url) {
    }
}
