/*
 * Wraps one MediaPlayer that plays audio files by path and keeps an optional view selected while
 * playback runs. PlayAudio selects the view, and completion, errors or StopSpeaking clear it
 * through onClose. getAudioLength reuses the same player to read a file's duration and raises
 * isGetLength so the listeners leave the view alone meanwhile.
 */
package com.alvirel.record;

import android.content.Context;
import android.media.MediaPlayer;
import android.view.View;

public class AudioPlayer implements MediaPlayer.OnCompletionListener,
		MediaPlayer.OnErrorListener {

	MediaPlayer mediaPlayer;
	Context context;
	View mView;
	/**
	 * True only while getAudioLength is probing a file, so onError and onCompletion skip onClose.
	 */
	boolean isGetLength=false;

	public AudioPlayer(Context c) {
		context = c;
		mediaPlayer = new MediaPlayer();
		mediaPlayer.setOnCompletionListener(this);
		mediaPlayer.setOnErrorListener(this);
	}

	public void setVoiceView(View view) {
		mView = view;
	}

	public int getAudioLength(String path){
		int Length=0;
		isGetLength=true;
		try {
			// Reset discards the loaded source, so probing a length ends any playback in progress.
			mediaPlayer.reset();
			mediaPlayer.setDataSource(path);
			mediaPlayer.prepare(); // 准备
			// Duration is in milliseconds, cut down to whole seconds with a floor of 1: 800 ms
			// gives 1 and 2500 ms gives 2. A failure before this line returns 0.
			Length = mediaPlayer.getDuration()/1000;
			if(Length==0){
				Length=1;
			}
		} catch (Exception e) {
		}
		isGetLength=false;
		return Length;
	}
	
	public void PlayAudio(String source) {
		if (mView != null) {
			mView.setSelected(true);
		}
		try {
			mediaPlayer.reset();// 把各项参数恢复到初始状态
			mediaPlayer.setDataSource(source);
			mediaPlayer.prepare(); // 准备
			mediaPlayer.start();
		} catch (Exception e) {
			onClose();
		}
	}
	
	public boolean isPlaying(){
		boolean isPlaying=false;
		try {
			isPlaying= mediaPlayer.isPlaying();
		} catch (Exception e) {
		}
		return isPlaying;
		
	}

	public void onDestory() {
		try {
			if (mediaPlayer.isPlaying()) {
				mediaPlayer.stop();
			}
			mediaPlayer.reset();// 把各项参数恢复到初始状态
			mediaPlayer.release();
			mediaPlayer = null;
		} catch (Exception e) {
		}finally{
			if (mediaPlayer!=null) {
				try {
					mediaPlayer.release();
				} catch (Exception e2) {
				}
			}
		}

	}

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		if(!isGetLength){
			onClose();
		}
		// Returning true marks the error as handled, so the player does not also call
		// onCompletion.
		return true;
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		if(!isGetLength){
			onClose();
		}
	}
	
	public void StopSpeaking() {
		try {
			if (mediaPlayer.isPlaying()) {
				mediaPlayer.stop();
			}
		} catch (Exception e) {
		}
		if (mView != null) {
			mView.setSelected(false);
		}
	}

	public void onClose() {
		if (mView != null) {
			mView.setSelected(false);
		}
	}

}
