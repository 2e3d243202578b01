package com.milanix.paotui.lib.util;

import com.lidroid.xutils.bitmap.download.DefaultDownloader;

/**
 * The downloader that BaseApplication sets on the global bitmap configuration: it fetches the
 * app's pictures (http(s) URLs and local paths) as the library's default downloader does.
 */
public class FDefaultDownloader extends DefaultDownloader {
}
