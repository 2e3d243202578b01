/*
 * Loads the system build.prop into Properties and sets static version numbers for several vendor
 * ROMs from its keys. Each field starts at -1, and InitROMLeval sets it to 0 when its key is
 * missing, with one exception at the end.
 */
package com.alvirel.util;

import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.util.Properties;

public class RomUtils {
	/**
	 * miui系统版本
	 */
	public static float MIUIVersion = -1;
	/**
	 * 颜色OS系统
	 */
	public static float ColorVersion = -1;
	/**
	 * 华为EMUI系统
	 */
	public static float EMUIVersion = -1;
	/**
	 * vivo系统
	 */
	public static float VivoVersion = -1;
	/**
	 * 魅族系统
	 */
	public static float FlyMeVersion = -1;

	/**
	 * 初始化ROM版本
	 */
	public static void InitROMLeval()
	{
		Properties properties = new Properties();
		// If the file is missing or unreadable, properties stays empty and every version below
		// becomes 0.
		File propFile = new File(Environment.getRootDirectory(), "build.prop");
		if (propFile != null && propFile.exists()) {
			FileInputStream fis = null;
			try {
				fis = new FileInputStream(propFile);
				properties.load(fis);
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (fis != null) {
					try {
						fis.close();
					} catch(Exception e) {
						e.printStackTrace();
					}
				}
			}
		}
		if (properties.containsKey("ro.miui.ui.version.code")) {
			String miuiver = properties.getProperty("ro.miui.ui.version.code");
			try {
				MIUIVersion = Float.parseFloat(miuiver);
			} catch (Exception e) {
				MIUIVersion = 0;
				e.printStackTrace();
			}
		} else {
			MIUIVersion = 0;
		}

		if(properties.containsKey("ro.build.hw_emui_api_level")) {
			String hwver = properties.getProperty("ro.build.hw_emui_api_level");
			try {
				EMUIVersion = Float.parseFloat(hwver);
			} catch (Exception e) {
				EMUIVersion = 0;
				e.printStackTrace();
			}
		} else {
			EMUIVersion = 0;
		}

		if(properties.containsKey("ro.vivo.os.version")) {
			String vivoVer = properties.getProperty("ro.vivo.os.version");
			try {
				VivoVersion = Float.parseFloat(vivoVer);
			} catch (Exception e) {
				VivoVersion = 0;
				e.printStackTrace();
			}
		} else {
			VivoVersion = 0;
		}

		if(properties.containsKey("ro.build.version.opporom")) {
			String colorVer = properties.getProperty("ro.build.version.opporom");
			try {
				// Example: "V3.0" becomes "3.0", splits to "3" and gives 3.0; a value without a
				// leading number falls back to 0.
				String temp = colorVer.replace("V","");
				String[] temps = temp.split("\\.");
				ColorVersion = Float.parseFloat(temps[0]);
			} catch (Exception e) {
				ColorVersion = 0;
				e.printStackTrace();
			}
		} else {
			ColorVersion = 0;
		}

		if(properties.containsKey("ro.build.display.id")) {
			String flymeVer = properties.getProperty("ro.build.display.id");
			// Only a display id that contains "flyme", in any case, sets the version; otherwise
			// FlyMeVersion keeps its earlier value.
			if(flymeVer.toLowerCase().contains("flyme")) {
				try {
					String temp = flymeVer.toLowerCase().replace("flyme","").replace(" ","");
					String[] temps = temp.split("\\.");
					FlyMeVersion = Integer.parseInt(temps[0]);
				} catch (Exception e) {
					FlyMeVersion = 1;
				}
			}
		} else {
			FlyMeVersion = 0;
		}
	}
}
