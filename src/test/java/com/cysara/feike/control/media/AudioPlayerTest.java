/*
 * Plays a file through HostActivity's 播放 button and uses Robolectric's audio track shadow and log
 * to check two things: every byte reaches the track, and the track is released and cleared, also
 * when the file cannot be opened.
 */
package com.cysara.feike.control.media;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.media.AudioTrack;
import android.net.Uri;
import android.util.Log;

import com.cysara.feike.view.activity.HostActivity;
import com.winnovo.feiclass.hotwind.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAudioTrack;
import org.robolectric.shadows.ShadowLog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.nio.file.Files;
import java.util.Random;

@RunWith(RobolectricTestRunner.class)
public class AudioPlayerTest {

	/**
	 * The server is started so the host's options request succeeds; the file URI becomes the
	 * intent data that creates the audio player.
	 */
	static HostActivity play(File file) throws Exception {
		TestHost.serverUp();
		HostActivity host = FilterPopupTest.start(HostActivity.class, new Intent().setData(Uri.fromFile(file)));
		host.findViewById(R.id.host_play).performClick();
		return host;
	}

	@Test
	public void playWritesEveryByteThenReleasesTrack() throws Exception {
		byte[] pcm = new byte[6000];
		// A fixed seed keeps the 6000 bytes the same on every run.
		new Random(1).nextBytes(pcm);
		File file = File.createTempFile("play", ".pcm");
		Files.write(file.toPath(), pcm);
		ByteArrayOutputStream written = new ByteArrayOutputStream();
		AudioTrack[] track = new AudioTrack[1];
		// The listener copies each buffer written to the track, in order, and remembers the track
		// for the wait below.
		ShadowAudioTrack.addAudioDataListener((audioTrack, data, format) -> {
			track[0] = audioTrack;
			written.write(data, 0, data.length);
		});

		HostActivity host = play(file);
		// A released AudioTrack reports STATE_UNINITIALIZED, so this waits until playback has
		// ended.
		TestHost.waitFor(() -> track[0] != null && track[0].getState() == AudioTrack.STATE_UNINITIALIZED);
		assertArrayEquals(pcm, written.toByteArray());
		assertNull(host.audioPlayer.audioTrack);
	}

	@Test
	public void missingFileEndsInLoggedErrorAndReleasedTrack() throws Exception {
		ShadowLog.clear();
		HostActivity host = play(new File("/nonexistent/missing.pcm"));
		// Waiting for both the log entry and the cleared field avoids depending on which of the
		// two the playing thread does first.
		TestHost.waitFor(() -> ShadowLog.getLogsForTag(host.audioPlayer.TAG).size() == 1 && host.audioPlayer.audioTrack == null);
		ShadowLog.LogItem first = ShadowLog.getLogsForTag(host.audioPlayer.TAG).get(0);
		assertEquals(Log.ERROR, first.type);
		assertTrue(first.throwable instanceof FileNotFoundException);
	}
}
