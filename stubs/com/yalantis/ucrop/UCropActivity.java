/*
 * Stand-in for uCrop's crop screen (com.yalantis, not served by any registry): crops the picture of
 * its Uri to the asked aspect ratio round its centre, scales it down to the maximum size and writes
 * it back as JPEG, with no user interaction; the result is RESULT_OK, or RESULT_CANCELED when the
 * picture can't be read or written.
 */
package com.yalantis.ucrop;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;

import java.io.FileOutputStream;
import java.io.OutputStream;

public class UCropActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A failure gives RESULT_CANCELED here, while uCrop reports failures with its own
		// UCrop.RESULT_ERROR code.
		setResult(crop() ? RESULT_OK : RESULT_CANCELED);
		finish();
	}

	private boolean crop() {
		Uri uri = getIntent().getData();
		if (uri == null || uri.getPath() == null) {
			return false;
		}
		Bitmap source = BitmapFactory.decodeFile(uri.getPath());
		if (source == null) {
			return false;
		}
		int width = source.getWidth();
		int height = source.getHeight();
		float ax = getIntent().getFloatExtra(UCrop.EXTRA_ASPECT_X, 0);
		float ay = getIntent().getFloatExtra(UCrop.EXTRA_ASPECT_Y, 0);
		if (ax > 0 && ay > 0) {
			if (width * ay > height * ax) {
				width = Math.round(height * ax / ay);
			} else {
				height = Math.round(width * ay / ax);
			}
		}
		int maxX = getIntent().getIntExtra(UCrop.EXTRA_MAX_X, 0);
		int maxY = getIntent().getIntExtra(UCrop.EXTRA_MAX_Y, 0);
		float scale = 1f;
		if (maxX > 0 && maxY > 0) {
			scale = Math.min(1f, Math.min((float) maxX / width, (float) maxY / height));
		}
		Bitmap cropped = Bitmap.createBitmap(source, (source.getWidth() - width) / 2,
				(source.getHeight() - height) / 2, width, height);
		if (scale < 1f) {
			cropped = Bitmap.createScaledBitmap(cropped, Math.max(1, Math.round(width * scale)),
					Math.max(1, Math.round(height * scale)), true);
		}
		try {
			// The crop overwrites the source file in place; uCrop writes it to a separate
			// destination Uri.
			OutputStream out = new FileOutputStream(uri.getPath());
			try {
				return cropped.compress(Bitmap.CompressFormat.JPEG, 90, out);
			} finally {
				out.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}
}
