/*
 * Launches the chosen activity once, waits for the filter options and prints every visible text of
 * the window. For each -Dtap text, it finds that text in the front window, clicks its nearest
 * clickable ancestor and runs the main looper for a second. It then prints the screen again and
 * any activity started for a result.
 */
package com.cysara.feike.control.media;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cysara.feike.view.activity.HostActivity;
import com.cysara.feike.view.activity.ReadActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAudioTrack;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

/**
 * The app's start under Robolectric, its host here (see README): launches HostActivity as the
 * launcher does, against the stand-in server of stubs/server on this machine, and prints the texts
 * that the screen shows once the filter options have loaded. -DpageType=1 picks micro-ask,
 * -Dactivity=ReadActivity the read page, -Daudio=FILE the file that 播放 plays (the bytes that reach the audio track are printed); -Dtap=分类,数学
 * taps the shown texts in turn, printing the screen after each, and the screen it starts.
 */
@RunWith(RobolectricTestRunner.class)
public class HostLauncher {

	@Test
	public void start() throws Exception {
		// Integer.getInteger reads the pageType system property, defaulting to 0.
		Intent intent = new Intent(Intent.ACTION_MAIN).putExtra(HostActivity.PAGE_TYPE, Integer.getInteger("pageType", 0));
		if (System.getProperty("audio") != null) {
			intent.setData(Uri.fromFile(new File(System.getProperty("audio"))));
		}
		// The host has no speaker: what reaches the audio track is printed instead.
		ShadowAudioTrack.addAudioDataListener((track, data, format) -> System.out.println("played " + data.length + " bytes"));
		boolean read = "ReadActivity".equals(System.getProperty("activity"));
		HostActivity host = FilterPopupTest.start(read ? ReadActivity.class : HostActivity.class, intent);
		TestHost.waitFor(() -> host.filterController.options != null);
		scan(host.getWindow().getDecorView(), null);

		// Without -Dtap, the split yields one empty string, which the loop skips.
		for (String text : System.getProperty("tap", "").split(",")) {
			View view = text.isEmpty() ? null : scan(screen(host), text);
			// A text not found in the front window is skipped without output.
			if (view == null) {
				continue;
			}
			// A found TextView may not be clickable itself, so the parent chain is climbed to the
			// first view that is.
			while (!view.isClickable()) {
				view = (View) view.getParent();
			}
			System.out.println("tap " + text);
			view.performClick();
			// The condition turns true only after a second, so waitFor keeps idling the main
			// looper that long, within its 10 s limit.
			long end = System.currentTimeMillis() + 1000;
			TestHost.waitFor(() -> System.currentTimeMillis() > end);
			scan(screen(host), null);
			// Peeking does not consume the recorded start; null is printed when none was recorded.
			System.out.println("started: " + shadowOf(host).peekNextStartedActivityForResult());
		}
	}

	/** The window in front: the dialog that shows, else the activity's. */
	static View screen(HostActivity host) {
		Dialog dialog = ShadowDialog.getLatestDialog();
		// A dismissed dialog can still be the latest one, so isShowing decides between the two
		// windows.
		return (dialog != null && dialog.isShowing() ? dialog.getWindow() : host.getWindow()).getDecorView();
	}

	/** Prints the texts that view shows; with a text, returns instead the shown view that reads it. */
	static View scan(View view, String text) {
		// A view that is not VISIBLE hides its whole subtree, so none of its texts are printed or
		// matched.
		if (view.getVisibility() != View.VISIBLE) {
			return null;
		}
		if (view instanceof TextView) {
			String shown = ((TextView) view).getText().toString();
			if (text == null) {
				System.out.println("[" + shown + "]");
			} else if (text.equals(shown)) {
				return view;
			}
		}
		// The search runs depth first in child order, and the first match ends it.
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			View found = scan(((ViewGroup) view).getChildAt(i), text);
			if (found != null) {
				return found;
			}
		}
		return null;
	}
}
