/*
 * Filled by AudioConfigFactory.getConfig with an initialised mono recorder and the rate, encoding
 * and buffer size it used.
 */
package com.cysara.feike.common;

import android.media.AudioRecord;

/**
 * 设备支持的一组录音参数，以及按此参数初始化成功的AudioRecord
 */
public class AudioConfig {
	public AudioRecord audioRecord;
	/** 采样率 */
	public int sampleRate;
	/** AudioFormat.ENCODING_PCM_* */
	public int audioFormat;
	/** AudioRecord.getMinBufferSize的结果 */
	public int bufferSize;
}
