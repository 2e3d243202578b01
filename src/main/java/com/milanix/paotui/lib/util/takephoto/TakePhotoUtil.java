/*
 * Launches the camera, gallery and uCrop activities used to pick a photo, and tracks the target
 * file in the static photoPath. takePhoto must run first. It builds a timestamped .jpg path in the
 * best usable folder, then opens the camera, which writes to that path, or a gallery picker. The
 * request code tells the caller's onActivityResult whether cropping was asked for. startCropImage
 * reads photoPath as its source, so a file must already exist there. Request codes 1 to 5 are
 * distinct, so one activity can route every result.
 */
package com.milanix.paotui.lib.util.takephoto;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.Toast;

import com.milanix.paotui.lib.util.Utility;
import com.yalantis.ucrop.UCrop;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TakePhotoUtil {

	public static final int REQUEST_CODE_TAKE_PICTURE_CUT = 1;
	public static final int REQUEST_CODE_TAKE_PICTURE_NOCUT =2;
	public static final int REQUEST_CODE_GALLERY_CUT =3;
	public static final int REQUEST_CODE_GALLERY_NOCUT =4;
	public static final int REQUEST_CODE_CROP_IMAGE =5;
	/**
	 * Static and shared: each takePhoto overwrites it, so a second pick made before the first
	 * result is handled replaces the path.
	 */
	public static String photoPath;

	/**
	 * @param type 0表示打开相机 1表示相册
	 */
	public static void takePhoto(Activity mContext,boolean iscrop,int type) {
		File path = getPhotoPath(mContext);
		String filename = getPhotoName();
		// The path is set even on the gallery branch, where nothing is written to it here.
		photoPath = new File(path, filename).getAbsolutePath();
		if (type == 1) {
			openGallery(mContext,iscrop);
		} else {
			takePicture(mContext,iscrop);
		}
	}
	
	/**
	 * Tries the app's external DCIM folder first, then internal files, then the system data
	 * directory.
	 */
	public static File getPhotoPath(Context mContext) {
		File rootPath = null;
		
		String state = Environment.getExternalStorageState();
		if (Environment.MEDIA_MOUNTED.equals(state)) {
			try {
				rootPath = mContext.getExternalFilesDir(Environment.DIRECTORY_DCIM);
				if (rootPath != null) {
					if (!rootPath.exists()) {
						rootPath.mkdir();
					}
					// The existence and write checks turn an unusable external folder into null,
					// so the internal fallback is taken.
					rootPath = rootPath.exists() ? rootPath : null;
					rootPath = rootPath.canWrite() ? rootPath : null;
				}
			} catch (Exception e) {
				rootPath = null;
			}
		}
		if (rootPath == null) {
			try {
				rootPath = mContext.getFilesDir();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// Last resort when the internal files folder failed or does not exist.
		if (rootPath == null || !rootPath.exists()) {
			rootPath = Environment.getDataDirectory();
		}
		return rootPath;
	}
	
	private static String getPhotoName() {
		// Names have one-second resolution, so two calls within the same second share a file name.
		SimpleDateFormat df = new SimpleDateFormat("yyyyMMddHHmmss",Locale.US);
		String filename = df.format(new Date())+".jpg";
		return filename;
	}
	
	private static void takePicture(Activity mContext,boolean isCrop) {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);// 打开相机的Intent
		// Through EXTRA_OUTPUT the camera saves the full image at photoPath.
		Uri mImageCaptureUri = Uri.fromFile(new File(photoPath));
		intent.putExtra(MediaStore.EXTRA_OUTPUT,
				mImageCaptureUri);// 这样就将文件的存储方式和uri指定到了Camera应用中
		intent.putExtra("return-data", true);
		try {
			if(isCrop){
				mContext.startActivityForResult(intent, REQUEST_CODE_TAKE_PICTURE_CUT);// 声明requestCode用于识别结果
			}else{
				mContext.startActivityForResult(intent, REQUEST_CODE_TAKE_PICTURE_NOCUT);// 声明requestCode用于识别结果
			}
		} catch (ActivityNotFoundException e) {//防止没有相机
			Utility.toastGolbalMsg(mContext, "打开相机失败");
		}
    }
  
	/** 
	  * 获取图库 
	  */
  private static void openGallery(Activity mContext,boolean isCrop) {
	  // Crop mode uses ACTION_PICK; no-crop mode uses ACTION_GET_CONTENT with JPEG output hints.
	  // The two modes return different request codes.
	  if(isCrop){
		  Intent photoPickerIntent = new Intent(Intent.ACTION_PICK);
		  photoPickerIntent.setType("image/*");
          try {
			mContext.startActivityForResult(photoPickerIntent,REQUEST_CODE_GALLERY_CUT);
		} catch (Exception e) {
			 Toast.makeText(mContext, "无法打开相册", Toast.LENGTH_SHORT).show();
		}
	  }else{
		  Intent intent = new Intent(Intent.ACTION_GET_CONTENT, null);
		  intent.setType("image/*");
		  intent.putExtra("return-data", true);
		  intent.putExtra("outputFormat",
				  Bitmap.CompressFormat.JPEG.toString());
		  try {
			mContext.startActivityForResult(intent, REQUEST_CODE_GALLERY_NOCUT);
		} catch (Exception e) {
			 Toast.makeText(mContext, "无法打开相册", Toast.LENGTH_SHORT).show();
		}
	  }
  }

	public static void startCropImage(Activity mContext,int scaleTypeX,int scaleTypeY) {
		try {
			Uri sourceUri = Uri.fromFile(new File(photoPath));
			UCrop uCrop = UCrop.of(sourceUri);
			// The caller sets the aspect ratio and output is capped at 800 by 800 pixels. The
			// result comes back under REQUEST_CODE_CROP_IMAGE, and any failure here is only
			// logged.
			uCrop.withAspectRatio(scaleTypeX, scaleTypeY).withMaxResultSize(800, 800).
				start(mContext, REQUEST_CODE_CROP_IMAGE);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void copyStream(InputStream input, OutputStream output)
			throws IOException {
		// Copies in 1024-byte chunks until read returns -1; neither stream is closed here.
		byte[] buffer = new byte[1024];
		int bytesRead;
		while ((bytesRead = input.read(buffer)) != -1) {
			output.write(buffer, 0, bytesRead);
		}
	}
}
