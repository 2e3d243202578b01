/*
 * Composes a shareable JPEG from a screenshot and an optional QR code. The screenshot goes on top
 * and the code is centred in a white strip below it. The file is written to the app's cache
 * directory under a timestamped name. The composite bitmap is recycled on every path after it is
 * created, so callers only ever get the path.
 */
package com.paotui.screenshot;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Builds the image that a screenshot share sends: the screenshot with a white strip below it that
 * holds the QR code, saved as JPEG in the app's cache.
 */
public class ScreenShotUtils {

	/**
	 * @param recycle whether the screenshot and QR bitmaps are recycled once drawn
	 * @return the saved file's path, or null when there is no screenshot or it can't be saved
	 */
	public static String saveShareView(Context context, Bitmap screenShot, boolean recycle, Bitmap qrBitmap) {
		if (screenShot == null || screenShot.isRecycled()) {
			return null;
		}
		int width = screenShot.getWidth();
		int stripHeight = 0;
		int qrSize = 0;
		if (qrBitmap != null && !qrBitmap.isRecycled()) {
			// The code is a quarter of the screenshot's width, with an eighth of its size as
			// margin. A width of 1080 gives a 270 px code in a 337 px strip, placed 33 px below
			// the screenshot.
			qrSize = width / 4;
			stripHeight = qrSize + qrSize / 4;
		}
		Bitmap result = Bitmap.createBitmap(width, screenShot.getHeight() + stripHeight, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(result);
		// The white fill is what shows around the QR code in the strip.
		canvas.drawColor(Color.WHITE);
		canvas.drawBitmap(screenShot, 0, 0, null);
		if (stripHeight > 0) {
			int left = (width - qrSize) / 2;
			int top = screenShot.getHeight() + qrSize / 8;
			canvas.drawBitmap(qrBitmap, null, new Rect(left, top, left + qrSize, top + qrSize), null);
		}
		// The inputs are recycled before saving, because only result is written. When recycle is
		// true, the caller must not touch either bitmap afterwards.
		if (recycle) {
			screenShot.recycle();
			if (qrBitmap != null) {
				qrBitmap.recycle();
			}
		}
		// The millisecond timestamp gives shares made at different times different files.
		File file = new File(context.getCacheDir(), "screenshot_share_" + System.currentTimeMillis() + ".jpg");
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(file);
			result.compress(Bitmap.CompressFormat.JPEG, 90, out);
			return file.getAbsolutePath();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			result.recycle();
			if (out != null) {
				try {
					out.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}
}
