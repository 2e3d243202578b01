/*
 * Places, reads and writes the app's files on disk. The folder getters create their folder when it
 * is missing, and the readers and writers return "" or false instead of throwing. Every stream is
 * shut in a finally block through close. The configuration copy lives under the fixed name
 * LOCAL_CONFIG in the private files folder: SaveFileToLocal writes it, getFileLocal reads it and
 * DeleteConfig removes it.
 */
package com.milanix.paotui.lib.util;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * The app's folders and files: the download folder (pictures, sounds, the update package), the
 * private folder of the cached server answers, and the local copy of the system configuration.
 */
public class FileUtils {

	/** The local copy of the system configuration (request 1004) that GetConfigAsyn keeps. */
	private static final String LOCAL_CONFIG = "config.txt";

	/** The download folder, created when missing: external app storage, else the files folder. */
	public static File getDownloadFile(Context context) {
		File dir = null;
		try {
			// getExternalFilesDir gives null when shared storage is not available, and the check
			// below then falls back to the internal files folder.
			dir = context.getExternalFilesDir("download");
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (dir == null) {
			dir = new File(context.getFilesDir(), "download");
		}
		if (!dir.exists()) {
			dir.mkdirs();
		}
		return dir;
	}

	/** The private folder that holds the cached server answers. */
	public static File getAppFile(Context context) {
		File dir = context.getFilesDir();
		if (!dir.exists()) {
			dir.mkdirs();
		}
		return dir;
	}

	/** The whole file as UTF-8 text; "" when it can't be read. */
	public static String readFileContent(File file) {
		InputStream in = null;
		try {
			in = new FileInputStream(file);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int n;
			while ((n = in.read(buffer)) != -1) {
				out.write(buffer, 0, n);
			}
			// The bytes are decoded only once all of them are read, so a UTF-8 character split
			// across two 4096-byte reads stays whole.
			return out.toString("UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		} finally {
			close(in);
		}
	}

	/** The local configuration; "" when none is saved. */
	public static String getFileLocal(Context context) {
		File file = new File(getAppFile(context), LOCAL_CONFIG);
		if (!file.exists()) {
			return "";
		}
		return readFileContent(file);
	}

	/** Saves the configuration reply for getFileLocal. */
	public static boolean SaveFileToLocal(Context context, String content) {
		OutputStream out = null;
		try {
			// FileOutputStream empties an existing file first, so the new reply replaces the old
			// one rather than adding to it.
			out = new FileOutputStream(new File(getAppFile(context), LOCAL_CONFIG));
			out.write(content.getBytes("UTF-8"));
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		} finally {
			close(out);
		}
	}

	/** Drops the local configuration, so that the next read asks the server. */
	public static void DeleteConfig(Context context) {
		File file = new File(getAppFile(context), LOCAL_CONFIG);
		if (file.exists()) {
			file.delete();
		}
	}

	public static boolean delFile(String path) {
		if (path == null) {
			return false;
		}
		File file = new File(path);
		// Only a regular file is deleted: a missing path or a folder gives false without touching
		// anything.
		return file.isFile() && file.delete();
	}

	/** Deletes the folder with all that it holds. */
	public static boolean deleteDirectory(File dir) {
		// listFiles gives null for a plain file or an unreadable folder, and then only the final
		// delete runs. A child that can't be removed is skipped, and the folder's own delete then
		// fails and returns false.
		File[] children = dir.listFiles();
		if (children != null) {
			for (File child : children) {
				if (child.isDirectory()) {
					deleteDirectory(child);
				} else {
					child.delete();
				}
			}
		}
		return dir.delete();
	}

	/** Writes the bitmap as a JPEG of the given quality (0 to 100) to path. */
	public static boolean saveBtpToFile(Context context, Bitmap bitmap, String path, int quality) {
		OutputStream out = null;
		try {
			File file = new File(path);
			File parent = file.getParentFile();
			if (parent != null && !parent.exists()) {
				parent.mkdirs();
			}
			out = new FileOutputStream(file);
			return bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		} finally {
			close(out);
		}
	}

	/**
	 * Close errors are printed and dropped so that they never replace the value the caller's try
	 * block has already returned.
	 */
	private static void close(java.io.Closeable closeable) {
		if (closeable != null) {
			try {
				closeable.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
