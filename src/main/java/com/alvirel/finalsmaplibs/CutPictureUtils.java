package com.alvirel.finalsmaplibs;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

/**
 * 地图截图: takes a picture of a map backend's view and hands it to the callback, null when the
 * view has no size yet.
 */
public abstract class CutPictureUtils {

    public interface SnapshotReadyCallback {
        void onSnapshotReady(Bitmap bitmap);
    }

    protected SnapshotReadyCallback callback;

    public void setSnapshotReadyCallback(SnapshotReadyCallback callback) {
        this.callback = callback;
    }

    public abstract void CutPicture();

    protected void CutView(View view) {
        Bitmap bitmap = null;
        if (view != null && view.getWidth() > 0 && view.getHeight() > 0) {
            bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
            view.draw(new Canvas(bitmap));
        }
        if (callback != null) {
            callback.onSnapshotReady(bitmap);
        }
    }
}
