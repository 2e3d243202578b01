/*
 * Reads debug settings as key/value properties from uu_debug.txt at the root of external storage,
 * and only when that storage is mounted. Init() reloads the file only when its modification time
 * is newer than the last one loaded. getProperty() then answers lookups with a caller-supplied
 * default.
 */
package com.milanix.paotui.customer;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.Properties;

/**
 * debug 辅助类 从外部存储空间的 uu_debug.txt 读取debug相关的设置
 * 
 */
public class DebugConfig {

	Context mContext;
	long lastModified = 0l;

	/**
	 * 调试信息
	 */
	Properties mProperties;

	public DebugConfig(Context context) {
		mContext = context;
		mProperties = new Properties();
	}

	public void Init() {
		File dedugconfig = getDebugConfigFile();
		if (dedugconfig == null)
			return;
		// A missing file reports a modification time of 0. That is not greater than the initial
		// lastModified of 0, so Init returns without reading anything.
		long checktime = 0l;
		try {
			checktime = dedugconfig.lastModified();
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (checktime <= lastModified)
			return;

		// The timestamp is recorded before the read, so a file that fails to load is not retried
		// until it is modified again.
		lastModified = checktime;

		FileInputStream in = null;
		InputStreamReader inputreader = null;
		try {
			in = new FileInputStream(dedugconfig);
			inputreader = new InputStreamReader(in, "UTF-8");
			// Properties.load adds to the existing entries, so a key removed from the file keeps
			// its earlier value after a reload.
			mProperties.load(inputreader);
			// Each stream is set to null once closed, so the finally block closes only what an
			// exception left open.
			inputreader.close();
			inputreader = null;
			in.close();
			in = null;
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			if (inputreader != null) {
				try {
					inputreader.close();
				} catch (Exception ec) {
					ec.printStackTrace();
				}
			}
			if (in != null) {
				try {
					in.close();
				} catch (Exception ec) {
					ec.printStackTrace();
				}
			}

		}
	}

	private static File getDebugConfigFile() {
		File file = null;
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			file = new File(Environment.getExternalStorageDirectory(),
					"uu_debug.txt");
		}
		return file;
	}

	/**
	 * Static, so it can be called without an instance. It returns false both when external storage
	 * is not mounted and when the file is absent.
	 */
	public static boolean HasUUDebugConfigFile() {
		boolean has = false;
		File file = getDebugConfigFile();
		if (file != null) {
			has = file.exists();
		}
		return has;
	}

	/**
	 * Returns defaultvalue when the key is not among the loaded properties.
	 */
	public String getProperty(String key, String defaultvalue) {
		String result = "";
		if (mProperties != null) {
			result = mProperties.getProperty(key, defaultvalue);
		}
		return result;
	}
}
