/*
 * Plays a voice prompt looked up from the application's voice address list, caching each clip as
 * an MP3 named by the MD5 of its URL in the download directory. PlayAudio plays the cached file
 * when it exists; otherwise it starts a download whose success callback plays the file only if it
 * arrived within five seconds. At most one download runs at a time: the task field stays non-null
 * while one is in flight and is cleared by every callback and by StopDownloadFile. onDestory stops
 * and releases the player and cancels any download, so later callbacks skip playback.
 */
package com.alvirel.util;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;

import com.alvirel.net.NetConnectionDownloadTask;
import com.alvirel.record.AudioPlayer;
import com.milanix.paotui.customer.BaseApplication;
import com.milanix.paotui.customer.asyn.net.BaseNetConnection;
import com.milanix.paotui.customer.asyn.net.NetConnectionThread;
import com.milanix.paotui.lib.util.FileUtils;
import com.milanix.paotui.lib.util.MD5Utils;
import com.milanix.paotui.lib.util.Utility;

import finals.util.FLog;

import java.io.File;

public class AudioPlayerUtils {
    Context context;
    BaseApplication mApp;
    private AudioPlayer mAudioPlayer;

    /**
     * Elapsed-realtime stamp of the latest posted download, compared in onSuccess to drop late
     * playback.
     */
    long startTime = 0;

    public AudioPlayerUtils(Context context) {
        this.context = context;
        mApp = Utility.getBaseApplication(this.context);
        mAudioPlayer = new AudioPlayer(this.context);
    }

    public void PlayAudio(String OrderProductTypeId, String SelectSendType,
                          String GoodType, String SelProductTypeId) {
        // The four keys select the clip URL; an empty or null result means there is nothing to
        // play and only a log line is written.
        String resUrl = mApp.getVoiceAddressList().getVoiceAddressItem(
                OrderProductTypeId, SelectSendType, GoodType, SelProductTypeId);
        if (!TextUtils.isEmpty(resUrl)) {
            File targetFile = getTargetResource(resUrl);
            // A file that does not exist yet is downloaded to that same cache path.
            if (targetFile != null && targetFile.exists()) {
                if (mAudioPlayer != null)
                    mAudioPlayer.PlayAudio(targetFile.getAbsolutePath());
            } else {
                DownloadFile(resUrl, targetFile);
            }
        } else {
            FLog.i("URL 不存在");
        }
    }

    private File getTargetResource(String orgUrl) {
        // Hashing the URL makes the same URL always map to the same cache file name.
        String urlMD5 = MD5Utils.string2MD5(orgUrl);
        File root = FileUtils.getDownloadFile(context);
        File cacheFile = new File(root, urlMD5 + ".mp3");
        return cacheFile;
    }

    /**
     * Non-null while a download is in flight; DownloadFile uses it to refuse starting a second
     * one.
     */
    NetConnectionDownloadTask netConnectionDownloadTask;

    private void DownloadFile(String orgUrl, File targetFile) {
        // A request made while a download is running is dropped, not queued, even when it is for a
        // different URL.
        if (netConnectionDownloadTask == null) {
            NetConnectionThread.FRequestCallBack callBack = new NetConnectionThread.FRequestCallBack() {

                @Override
                public void onSuccess(Object t, BaseNetConnection.ResponseCode code) {
                    // Playback happens only for the currently tracked task, but the field is
                    // cleared whatever task reported.
                    if (t == netConnectionDownloadTask) {
                        String targetPath = netConnectionDownloadTask
                                .getDownloadFile();
                        long EndTime = SystemClock.elapsedRealtime();

                        // 下载耗时过长则不再播放
                        if (Math.abs(EndTime - startTime) < 5000
                                && mAudioPlayer != null) {
                            mAudioPlayer.PlayAudio(targetPath);
                        }
                    }
                    netConnectionDownloadTask = null;
                }

                @Override
                public void onFailure(Object t, BaseNetConnection.ResponseCode code) {
                    netConnectionDownloadTask = null;
                }

                @Override
                public void onCanceled(Object t) {
                    netConnectionDownloadTask = null;
                }
            };

            netConnectionDownloadTask = new NetConnectionDownloadTask(context,
                    callBack, 0);
            netConnectionDownloadTask.PostData(orgUrl, targetFile);
            startTime = SystemClock.elapsedRealtime();
        }
    }

    private void StopDownloadFile() {
        if (netConnectionDownloadTask != null) {
            netConnectionDownloadTask.StopThread();
            netConnectionDownloadTask = null;
        }
    }

    /**
     * The player is stopped and released, then nulled so a download finishing later will not try
     * to play, and finally the pending download is cancelled.
     */
    public void onDestory() {
        if (mAudioPlayer != null) {
            mAudioPlayer.StopSpeaking();
            mAudioPlayer.onDestory();
            mAudioPlayer = null;
        }
        StopDownloadFile();
    }

    /**
     * Stops only the current playback; the player stays usable and any download in flight keeps
     * running.
     */
    public void StopPlayAudio() {
        if (mAudioPlayer != null) {
            mAudioPlayer.StopSpeaking();
        }
    }

}
