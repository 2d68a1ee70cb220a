package com.cysara.feike.control.media;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;

import com.app.lib.util.LogUtil;
import com.cysara.feike.common.AudioConfig;
import com.cysara.feike.common.AudioConfigFactory;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * Streams the player's file into a new AudioTrack, then closes the file and stops and releases the
 * track, whether every byte has been written or the task ended early.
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
			// MODE_STREAM means the track plays only what the write() calls below feed it; its
			// internal buffer takes its size from the config's bufferSize.
			player.audioTrack = new AudioTrack(AudioManager.STREAM_MUSIC, config.sampleRate, AudioFormat.CHANNEL_OUT_MONO, config.audioFormat, config.bufferSize, AudioTrack.MODE_STREAM);

			byte[] buffer = new byte[DEFAULT_BUFFER_SIZE];
			int written = 0;
			try {
				player.inputStream = new FileInputStream(player.file);
			} catch (FileNotFoundException e) {
				LogUtil.error(player.TAG, e);
				return;
			}

			int size = (int) player.file.length();
			player.audioTrack.play();

			// Stops at end of stream or once file-length bytes have been written.
			while (written < size) {
				int bytes = player.inputStream.read(buffer, 0, DEFAULT_BUFFER_SIZE);
				if (bytes == -1)
					break;
				player.audioTrack.write(buffer, 0, bytes);
				written += bytes;
			}
		} catch (Exception e) {
			LogUtil.error(player.TAG, e);
		} finally {
			// Teardown runs however the task ends: at the end of the file, on an error, or with the
			// track paused or stopped elsewhere.
			try {
				if (player.inputStream != null)
					player.inputStream.close();
			} catch (IOException e) {
				LogUtil.error(player.TAG, e);
			}
			if (player.audioTrack != null) {
				if (player.audioTrack.getPlayState() != AudioTrack.PLAYSTATE_STOPPED)
					player.audioTrack.stop();
				player.audioTrack.release();
				player.audioTrack = null;
			}
		}
	}
}
