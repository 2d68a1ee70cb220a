package com.cysara.feike.control.media;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;

import com.app.lib.util.LogUtil;
import com.cysara.feike.common.AudioConfig;
import com.cysara.feike.common.AudioConfigFactory;

import java.io.FileInputStream;
import java.io.FileNotFoundException;

/**
 * Streams the player's file into a new AudioTrack, then stops and releases the track once every
 * byte has been written.
 */
class PlayTask implements Runnable {
	private static final int DEFAULT_BUFFER_SIZE = 524288;

	final AudioPlayer player;

	PlayTask(AudioPlayer audioPlayer) {
		this.player = audioPlayer;
	}

	@Override
	public void run() {
		try {
			AudioConfig config = AudioConfigFactory.getConfig();
			config.audioRecord.release();
			int maxjitter = config.bufferSize;
			// MODE_STREAM means the track plays only what the write() calls below feed it; its
			// internal buffer takes its size from the config's bufferSize.
			player.audioTrack = new AudioTrack(AudioManager.STREAM_MUSIC, config.sampleRate, AudioFormat.CHANNEL_OUT_MONO, config.audioFormat, maxjitter, AudioTrack.MODE_STREAM);

			byte[] buffer = new byte[DEFAULT_BUFFER_SIZE];
			int off = 0;
			int position2 = 0;
			try {
				player.inputStream = new FileInputStream(player.file);
			} catch (FileNotFoundException e) {
				LogUtil.error(player.TAG, e);
			}

			int size = (int) player.file.length();
			player.audioTrack.play();

			// Stops at end of stream or once file-length bytes have been written.
			while (off < size) {
				int bytes = player.inputStream.read(buffer, position2, DEFAULT_BUFFER_SIZE);
				if (bytes == -1)
					break;
				player.audioTrack.write(buffer, position2, bytes);
				off += bytes;
			}

			// Teardown runs only while the track is still in the playing state.
			if (player.audioTrack != null && player.audioTrack.getPlayState() == AudioTrack.PLAYSTATE_PLAYING) {
				player.inputStream.close();
				player.audioTrack.stop();
				player.audioTrack.release();
				player.audioTrack = null;
			}
		} catch (Exception e) {
			LogUtil.error(player.TAG, e);
		}
	}
}
