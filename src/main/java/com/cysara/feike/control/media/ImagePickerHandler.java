/*
 * Delivers save results on the picker's handler thread. what 0 reports the picker's imagePath as
 * saved, and what 1 passes the bundled message to the failure callback.
 */
package com.cysara.feike.control.media;

import android.os.Handler;
import android.os.Message;

class ImagePickerHandler extends Handler {
	final ImagePicker picker;

	ImagePickerHandler(ImagePicker imagePicker) {
		this.picker = imagePicker;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
			case 0: // 保存图片成功
				picker.callback.onImageSaved(picker.imagePath);
				break;
			case 1: // 保存图片失败
				picker.callback.onImageSaveFailed(msg.getData().getString("KEY_MESSAGE"));
				break;
			default:
				break;
		}
	}
}
