/*
 * A single static helper used before an image is sent. It decodes the file and recompresses it
 * into a new cache file. On any failure it returns the given path instead, so the caller always
 * receives a path.
 */
package com.alvirel.uuchat.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Helpers for the messages that the chat sends.
 */
public class MessageUtil {

	/**
	 * A JPEG copy of the image at the given quality in the app's cache, for upload; the original
	 * path when the image can't be read or written.
	 */
	public static String getThumbUploadPath(Context context, String path, int quality) {
		Bitmap bitmap = BitmapFactory.decodeFile(path);
		if (bitmap == null) {
			return path;
		}
		// The millisecond timestamp gives each call its own file name.
		File out = new File(context.getCacheDir(), "chat_upload_" + System.currentTimeMillis() + ".jpg");
		FileOutputStream stream = null;
		try {
			stream = new FileOutputStream(out);
			bitmap.compress(Bitmap.CompressFormat.JPEG, quality, stream);
			return out.getAbsolutePath();
		} catch (Exception e) {
			e.printStackTrace();
			return path;
		} finally {
			// The bitmap is recycled on both the success return and the failure return.
			bitmap.recycle();
			if (stream != null) {
				try {
					stream.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}
}
