/*
 * Keeps one MediaRecorder at a time, and mRecorder being non-null is what marks a recording in
 * progress, which stopRecord and cancelRecordTip both check. startRecord releases any earlier
 * recorder and deletes the previous file before it makes a new timestamped AMR file. stopRecord
 * measures the time since the start and releases the recorder. The file stays until DelFile or the
 * next startRecord.
 */
package com.alvirel.record;

import android.app.Activity;
import android.media.MediaRecorder;
import android.os.SystemClock;
import android.widget.Toast;

import java.io.File;

/**
 * Records one voice note into a file of the app's cache. startRecord begins (dropping the earlier
 * recording), stopRecord ends it and reports its length to the OnCompleteRecord; cancelRecordTip
 * tells the user whether letting go now cancels the note.
 */
public class FRecorderPlayer {
	Activity mActivity;
	OnCompleteRecord mCompleteRecord;
	MediaRecorder mRecorder;
	File mRecordFile;
	long mStartTime;
	/**
	 * Null means no tip has been shown for this recording yet; otherwise it holds the last state
	 * shown, so repeated moves in the same state show no new toast.
	 */
	Boolean mCancelTipShown;

	public FRecorderPlayer(Activity activity, OnCompleteRecord completeRecord) {
		mActivity = activity;
		mCompleteRecord = completeRecord;
	}

	public void startRecord() {
		ReleaseRecorder();
		DelFile();
		mCancelTipShown = null;
		// The timestamp gives each recording its own file name in the cache directory.
		mRecordFile = new File(mActivity.getCacheDir(), "voice_" + System.currentTimeMillis() + ".amr");
		try {
			mRecorder = new MediaRecorder();
			mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
			mRecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
			mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
			mRecorder.setOutputFile(mRecordFile.getAbsolutePath());
			mRecorder.prepare();
			mRecorder.start();
			// Elapsed realtime is not affected by wall-clock changes, so the measured length stays
			// steady.
			mStartTime = SystemClock.elapsedRealtime();
		} catch (Exception e) {
			e.printStackTrace();
			// On failure the recorder is dropped, so stopRecord reports 0 and cancelRecordTip
			// stays silent; mRecordFile still names the new path.
			ReleaseRecorder();
			Toast.makeText(mActivity, "录音失败，请检查录音权限", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Ends the recording and reports its length; a recording that never started reports 0.
	 */
	public void stopRecord() {
		float time = 0;
		if (mRecorder != null) {
			try {
				mRecorder.stop();
				// Example: a start at 10000 ms and a stop at 12500 ms give 2.5 seconds; if stop
				// throws, time stays 0.
				time = (SystemClock.elapsedRealtime() - mStartTime) / 1000f;
			} catch (Exception e) {
				e.printStackTrace();
			}
			ReleaseRecorder();
		}
		if (mCompleteRecord != null) {
			mCompleteRecord.OnStopRecord(time);
		}
	}

	/**
	 * Shows the tip once each time the state changes while recording.
	 */
	public void cancelRecordTip(boolean isCancel) {
		if (mRecorder == null || (mCancelTipShown != null && mCancelTipShown == isCancel)) {
			return;
		}
		mCancelTipShown = isCancel;
		Toast.makeText(mActivity, isCancel ? "松开手指，取消发送" : "手指上滑，取消发送", Toast.LENGTH_SHORT).show();
	}

	public File getRecordFile() {
		return mRecordFile;
	}

	public void DelFile() {
		if (mRecordFile != null && mRecordFile.exists()) {
			mRecordFile.delete();
		}
	}

	private void ReleaseRecorder() {
		if (mRecorder != null) {
			try {
				mRecorder.release();
			} catch (Exception e) {
				e.printStackTrace();
			}
			mRecorder = null;
		}
	}

	public void onDestory() {
		ReleaseRecorder();
		mCompleteRecord = null;
	}
}
