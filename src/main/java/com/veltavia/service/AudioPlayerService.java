/*
 * Plays a downloaded voice clip for an order event, and fetches the clip first when it is not yet
 * on disk. onStartCommand reads an action and four order fields from the Intent. playAudio maps
 * those fields to a URL through the application's voice address list and names the local file by
 * the URL's MD5. A cached file plays at once; otherwise startDownLoad runs a DownloadThread on a
 * new thread while calcuTime counts seconds on the main looper. The thread reports back through
 * startPlay, which posts success, or through fail. mCanStart allows one download at a time, and
 * the stop and recover actions toggle mCanPlay.
 */
package com.veltavia.service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.alvirel.record.AudioPlayer;
import com.milanix.paotui.customer.BaseApplication;
import com.milanix.paotui.lib.util.FileUtils;
import com.milanix.paotui.lib.util.MD5Utils;

import java.io.File;

public class AudioPlayerService extends Service
{
	private AudioPlayer mAudioPlayer;//音频播放器对象
	private Handler mHandler = new Handler(Looper.getMainLooper());
	private DownloadThread mLoadThread;//下载任务
    private String mResName;//资源名称(下载地址的MD5)
    private boolean mCanStart = true;//是否可以开始下载
    private Thread mThread;//下载子线程
    private int mTime;//下载已用时间(秒)
    private BaseApplication mApp;//应用对象
    private boolean mCanPlay = true;//是否能够播放
    
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		mAudioPlayer = new AudioPlayer(this);//初始化音频播放器
		mApp = (BaseApplication)getApplicationContext();//返回此上下文的应用程序的上下文。该上下文的生命周期被关联到应用程序的生命周期，并且总是相同的，当单个(而不是多重)实例的应用程序是需要的。
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {	
		if (intent != null)//intent不为空时
		{
			// This check comes before the action switch, so with the setting at 0 even the stop
			// and recover actions are ignored.
			if (mApp.getBaseUserInfoConfig().getIsSpeakOrderState() == 0)//未开启语音播报
			{
				Log.e("Finals","");
				return super.onStartCommand(intent, flags, startId);
			}
			//如果intent不为空，
			String action = intent.getAction();//返回Intent的动作,如果为空返回null
			if ("com.veltavia.service.autio.start".equals(action))//声音播放
			{ 
				String orderType = intent.getStringExtra("orderType");//获取intent的与给定密钥相关联的扩展数据
				String sendType = intent.getStringExtra("sendType");//获取intent的与给定密钥相关联的扩展数据
				String state = intent.getStringExtra("state");//获取intent的与给定密钥相关联的扩展数据
				String subType = intent.getStringExtra("subType");//获取intent的与给定密钥相关联的扩展数据
				playAudio(mApp, orderType, sendType, state, subType);//根据以上四个参数播放语音
			}
			else if ("com.veltavia.service.autio.stop".equals(action))
			{
				// Only blocks later playback; a download already running keeps going and still
				// saves its file.
				mCanPlay = false;//不允许播放语音的状态
				if (mAudioPlayer != null)//如果对象不为空
				{
					mAudioPlayer.StopSpeaking();//关闭语音
				}
			}
			else if ("com.veltavia.service.autio.recover".equals(action))
			{
				mCanPlay = true;//恢复状态为可以播放的状态
			}
		}
		return super.onStartCommand(intent, flags, startId);
	}

	/**
	 * 播放语音
	 */
	private void playAudio(BaseApplication app, String orderType, String sendType, String state, String subType)
	{
		if (app != null)
		{
			String resUrl = app.getVoiceAddressList().getVoiceAddressItem
					(orderType, sendType, state, subType);//获取对应的语音地址（下载链接）
			if (!TextUtils.isEmpty(resUrl))//如果不为空
			{
				String resName = MD5Utils.string2MD5(resUrl);//资源名称(下载地址的MD5)
				String targetFileName = getTargetResource(resName);

				// A missing file and disabled playback both fall through to the download branch,
				// so a cached clip is fetched again while playback is off.
				if (!TextUtils.isEmpty(targetFileName) && mCanPlay)
				{
					if (mAudioPlayer == null)//如果对象为空
					{
						mAudioPlayer = new AudioPlayer(this);//对象重新实例化
					}
					mAudioPlayer.PlayAudio(targetFileName);//播放的音频
				}
				else if (mCanStart)//否则在允许时开始下载
				{
					// mCanStart is false while a download runs, so requests that arrive meanwhile
					// are dropped rather than queued.
					startDownLoad(mApp, resName, resUrl);//调用startDownLoad()
				}
			}
		}
	}

	/**
	 * Runs on the main looper after a download finishes. It stops the counter, reopens downloads,
	 * and plays mResName only while mTime is at most 5. calcuTime runs once right at the start, so
	 * mTime is 1 almost at once and 6 after about five seconds: a clip ready at 3.5 s plays, while
	 * one ready at 5.5 s stays on disk unplayed.
	 */
	Runnable success = new Runnable()
	{
		public void run()
		{
			mHandler.removeCallbacks(calcuTime);
			mCanStart = true;
			if (mAudioPlayer == null)
			{
				mAudioPlayer = new AudioPlayer(AudioPlayerService.this);
			}
			String targetFileName = getTargetResource(mResName);
			if (!TextUtils.isEmpty(targetFileName) && (mTime <= 5) && mCanPlay)
			{
				mAudioPlayer.PlayAudio(targetFileName);
			}
		};
	};

	/**
	 * Does nothing unless all three arguments are usable; the size is left empty because it is not
	 * known before the download.
	 */
	private void startDownLoad(BaseApplication app, String resName, String resUrl)
	{
		if (app != null && !TextUtils.isEmpty(resName) && !TextUtils.isEmpty(resUrl))
		{
			mTime = 0;
			DownloadObject downloadObject = new DownloadObject(resName, "", resUrl);
			mLoadThread = new DownloadThread(downloadObject, this);
			mThread = new Thread(mLoadThread);
			mThread.start();
			// Set back to true only by success or fail.
			mCanStart = false;
			mHandler.post(calcuTime);
		}
	}

	/**
	 * Returns the absolute path of the named file in the download directory, or an empty string
	 * when the file is absent, which callers test with TextUtils.isEmpty; mkdir creates only the
	 * last directory level.
	 */
	private String getTargetResource(String filename)
	{
		File filePath = FileUtils.getDownloadFile(this);
		if (!filePath.exists())
		{
			filePath.mkdir();
		}
		File file = new File(new StringBuilder(filePath.getAbsolutePath()).append(File.separator).append(filename)
				.append("").toString());
		String fileName;
		if (file.exists())
		{
			fileName = file.getAbsolutePath();
		}
		else
		{
			fileName = "";
		}
		return fileName;
	}

	/**
	 * Increments mTime and re-posts itself every 1000 ms until success, fail or onDestroy removes
	 * it.
	 */
	Runnable calcuTime = new Runnable()
	{

		@Override
		public void run()
		{
			mTime++;
			mHandler.postDelayed(this, 1000);
		}
	};

	/**
	 * Called by DownloadThread on its worker thread; posting success moves the playback check onto
	 * the main looper.
	 */
	public void startPlay(String resName)
	{
		mResName = resName;
		mHandler.post(success);
	}

	/**
	 * Unlike startPlay, this runs directly on the calling worker thread and plays nothing.
	 */
	public void fail()
	{
		mHandler.removeCallbacks(calcuTime);
		mCanStart = true;
	}

	@Override
	public void onDestroy()
	{
		mAudioPlayer.StopSpeaking();
		mAudioPlayer.onDestory();
		// Dropping the reference does not stop the thread; cancelDownLoad below is what signals
		// it.
		if (mThread != null)
		{
			mThread = null;
		}
		if (mLoadThread != null)
		{
			mLoadThread.cancelDownLoad();
			mLoadThread = null;
		}
		// Passing null removes every pending callback on this handler, including calcuTime and any
		// success not yet run.
		mHandler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

}
