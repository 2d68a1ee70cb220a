/*
 * Static helpers that read screen metrics from the context's resources and write a bitmap to a
 * file as JPEG.
 */
package com.cysara.feike.common;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * 屏幕尺寸换算及图片保存工具
 */
public class ImageUtils {

	/** 屏幕高度（像素） */
	public static int getScreenHeight(Context context) {
		return context.getResources().getDisplayMetrics().heightPixels;
	}

	/** 状态栏高度（像素），取不到时为0 */
	public static int getStatusBarHeight(Context context) {
		Resources resources = context.getResources();
		int id = resources.getIdentifier("status_bar_height", "dimen", "android");
		return id > 0 ? resources.getDimensionPixelSize(id) : 0;
	}

	/** dp转为像素，四舍五入 */
	public static int dip2px(Context context, float dp) {
		// Adding 0.5 before the int cast rounds half up: at density 1.5, 45 dp gives 67.5 + 0.5 =
		// 68 px.
		return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	/** 以JPEG格式将图片保存到指定路径 */
	public static void saveBitmap(Bitmap bitmap, String path) throws IOException {
		// try-with-resources closes the stream even when compress throws; an IOException from
		// opening or closing reaches the caller.
		try (OutputStream out = new FileOutputStream(path)) {
			bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
	}
}
