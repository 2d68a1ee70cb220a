/*
 * PlayTask receives this player on a new thread for each play() call and works through these
 * fields; the tests expect audioTrack to be null again once playback ends.
 */
package com.cysara.feike.control.media;

import android.media.AudioTrack;

import java.io.File;
import java.io.InputStream;

/**
 * 播放PCM音频文件
 * <p>
 * Holds the file, the track and the stream that PlayTask uses; each play() streams the whole file
 * on a thread of its own.
 */
public class AudioPlayer {
	final String TAG = AudioPlayer.class.getSimpleName();

	/** 要播放的音频文件 */
	final File file;
	AudioTrack audioTrack;
	InputStream inputStream;

	public AudioPlayer(File audioFile) {
		this.file = audioFile;
	}

	/**
	 * 在新线程中播放
	 */
	public void play() {
		new Thread(new PlayTask(this)).start();
	}
}
