/*
 * Holds mutable static values shared across the app. The server list is read once, when the class
 * loads, from the system property and parsed by getServerUrls. Changing the property later has no
 * effect unless the array is reassigned.
 */
package com.milanix.paotui.customer.global;

import android.os.Environment;
import android.text.TextUtils;

/**
 * App-wide values.
 */
public class ConstGloble {

    /**
     * The servers that the bootstrap request tries in turn; each ends with "/". They come from the
     * system property paotui.server.url (one URL, or several joined by commas), which the start
     * and the tests point at the local server stand-in. Without it the list is empty.
     */
    public static String[] SERVER_URL = getServerUrls(System.getProperty("paotui.server.url"));

    /**
     * Progress in percent of the running app update download.
     */
    public static int loading_process = 0;

    /**
     * The app's folder on external storage, deleted when the app version changes.
     */
    public static String direc = Environment.getExternalStorageDirectory().getPath() + "/paotui/";

    public static String[] getServerUrls(String setting) {
        if (TextUtils.isEmpty(setting)) {
            return new String[0];
        }
        String[] urls = setting.split(",");
        for (int i = 0; i < urls.length; i++) {
            // Trimming comes before the slash check, so a trailing space cannot hide a slash that
            // is already there.
            urls[i] = urls[i].trim();
            if (!urls[i].endsWith("/"))
                urls[i] = urls[i] + "/";
        }
        return urls;
    }
}
