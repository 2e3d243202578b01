/*
 * Reads a picture's size without decoding it, picks a power-of-two sample size, decodes at that
 * size and saves a JPEG through FileUtils; any failure along the way yields an empty path.
 */
package com.milanix.paotui.lib.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;

/**
 * Makes the smaller copy of a picture that is uploaded in its place.
 */
public class BitmapUtil {

	/** The longest side, in pixels, that an uploaded picture keeps at most. */
	private static final int MAX_SIDE = 1280;

	/**
	 * Writes a JPEG copy of the picture at path, scaled down by powers of two until its longest
	 * side is at most 1280 pixels, with the given quality, into the download folder and returns
	 * its path; "" when the picture can't be read or written.
	 */
	public String getThumbUploadPath(Context context, String path, int quality) {
		try {
			BitmapFactory.Options options = new BitmapFactory.Options();
			// This first pass fills only outWidth and outHeight, without loading pixels.
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(path, options);
			if (options.outWidth <= 0 || options.outHeight <= 0) {
				return "";
			}
			int sample = 1;
			// E.g. a 4000 by 3000 picture gives 4000, then 2000, then 1000 at sample 4, so it
			// decodes at about 1000 by 750.
			while (Math.max(options.outWidth, options.outHeight) / sample > MAX_SIDE) {
				sample *= 2;
			}
			options = new BitmapFactory.Options();
			options.inSampleSize = sample;
			Bitmap bitmap = BitmapFactory.decodeFile(path, options);
			if (bitmap == null) {
				return "";
			}
			File out = new File(FileUtils.getDownloadFile(context), "upload_"
					+ System.currentTimeMillis() + ".jpg");
			boolean saved = FileUtils.saveBtpToFile(context, bitmap, out.getAbsolutePath(), quality);
			// The bitmap is recycled once written, whether or not the save worked.
			bitmap.recycle();
			return saved ? out.getAbsolutePath() : "";
		} catch (Throwable e) {
			e.printStackTrace();
			return "";
		}
	}
}
