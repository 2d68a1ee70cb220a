/*
 * Background thread that writes one bitmap through App.saveFile as upload<index>.jpg under
 * "/HotWind/upload/". It always posts exactly one message to the picker's handler.
 */
package com.cysara.feike.control.media;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Message;

import com.app.lib.util.App;
import com.app.lib.util.LogUtil;

class SaveImageThread extends Thread {
	final ImagePicker picker;
	private final Bitmap bitmap;

	SaveImageThread(ImagePicker imagePicker, Bitmap bitmap) {
		this.picker = imagePicker;
		this.bitmap = bitmap;
	}

	@Override
	public void run() {
		Message msg = picker.handler.obtainMessage();
		// The message starts as a failure (1) and switches to 0 only after the save returns. A
		// null bitmap or a thrown exception keeps it at 1 with a reason in the bundle.
		msg.what = 1;
		Bundle bundle = new Bundle();
		try {
			if (null != bitmap) {
				App.saveFile(picker.activity, "/HotWind/upload/", "upload" + picker.uploadIndex + ".jpg", bitmap);
				bundle.putString("KEY_MESSAGE", "图片保存成功！");
				msg.what = 0;
			} else {
				bundle.putString("KEY_MESSAGE", "待保存图片为空！");
			}
		} catch (Exception e) {
			LogUtil.error(picker.TAG, e);
			bundle.putString("KEY_MESSAGE", "图片保存失败！");
		} finally {
			msg.setData(bundle);
			picker.handler.sendMessage(msg);
		}
	}
}
