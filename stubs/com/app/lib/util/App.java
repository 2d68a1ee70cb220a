/*
 * Stand-in for the outside library's App helpers, which cannot be had: the disk cache folder and
 * saving a bitmap into it as JPEG.
 */
package com.app.lib.util;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class App {

	/**
	 * @return the folder dir under the external cache (the internal cache when there is none),
	 *         created, its path ending in '/'
	 */
	public static String getDiskCacheDir(Context context, String dir) {
		File cache = context.getExternalCacheDir();
		File folder = new File(cache != null ? cache : context.getCacheDir(), dir);
		folder.mkdirs();
		return folder.getPath() + "/";
	}

	public static void saveFile(Context context, String dir, String name, Bitmap bitmap) throws IOException {
		try (OutputStream out = new FileOutputStream(getDiskCacheDir(context, dir) + name)) {
			bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
	}
}
