/*
 * Dialog button handler that closes the photo-source dialog and starts camera capture on the
 * shared picker, logging any exception under the picker's tag.
 */
package com.cysara.feike.control.media;

import android.content.DialogInterface;

import com.app.lib.util.LogUtil;

class CaptureListener implements DialogInterface.OnClickListener {
	final ImagePicker picker;

	CaptureListener(ImagePicker imagePicker) {
		this.picker = imagePicker;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		try {
			dialog.dismiss();
			picker.capturePhoto();
		} catch (Exception e) {
			LogUtil.error(picker.TAG, e);
		}
	}
}
