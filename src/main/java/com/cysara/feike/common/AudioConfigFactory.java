/*
 * Probes the microphone by building mono AudioRecord objects rate by rate and, within each rate,
 * 16-bit before 8-bit. The order runs 44100/16-bit, 44100/8-bit, 22050/16-bit and so on down to
 * 8000/8-bit.
 */
package com.cysara.feike.common;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

/**
 * 查找设备支持的录音参数
 */
public class AudioConfigFactory {
	private static final int[] SAMPLE_RATES = { 44100, 22050, 16000, 11025, 8000 };
	private static final int[] FORMATS = { AudioFormat.ENCODING_PCM_16BIT, AudioFormat.ENCODING_PCM_8BIT };

	/**
	 * Tries mono recording at each sample rate and encoding, the highest first, and returns the
	 * first whose AudioRecord initialises; the caller releases that recorder.
	 * 
	 * @return 设备支持的录音参数，都不支持时为null
	 */
	public static AudioConfig getConfig() {
		for (int sampleRate : SAMPLE_RATES) {
			for (int format : FORMATS) {
				int bufferSize = AudioRecord.getMinBufferSize(sampleRate, AudioFormat.CHANNEL_IN_MONO, format);
				// getMinBufferSize returns a negative error code for parameters the device
				// rejects, so no recorder is built for them.
				if (bufferSize <= 0) {
					continue;
				}
				AudioRecord record = new AudioRecord(MediaRecorder.AudioSource.MIC, sampleRate, AudioFormat.CHANNEL_IN_MONO, format, bufferSize);
				if (record.getState() == AudioRecord.STATE_INITIALIZED) {
					AudioConfig config = new AudioConfig();
					config.audioRecord = record;
					config.sampleRate = sampleRate;
					config.audioFormat = format;
					config.bufferSize = bufferSize;
					return config;
				}
				// A recorder that failed to initialise is released before the next attempt so its
				// native resources are not held.
				record.release();
			}
		}
		return null;
	}
}
