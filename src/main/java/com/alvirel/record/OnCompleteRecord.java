/*
 * Single callback that FRecorderPlayer calls from stopRecord.
 */
package com.alvirel.record;

/**
 * Told when a voice note's recording stops, with its length in seconds (0 when nothing was
 * recorded).
 */
public interface OnCompleteRecord {
	void OnStopRecord(float totalTime);
}
