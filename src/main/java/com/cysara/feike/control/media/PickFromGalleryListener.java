/*
 * Gallery button of the picker's source dialog. It closes the dialog and opens the system image
 * picker over external media with request code 10, the code onActivityResult2 treats as a gallery
 * result, and logs any error under the picker's tag.
 */
package com.cysara.feike.control.media;

import android.content.DialogInterface;
import android.content.Intent;
import android.provider.MediaStore;

import com.app.lib.util.LogUtil;

class PickFromGalleryListener implements DialogInterface.OnClickListener {
	final ImagePicker picker;

	PickFromGalleryListener(ImagePicker imagePicker) {
		this.picker = imagePicker;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		try {
			dialog.dismiss();
			Intent pickImageIntent = new Intent(Intent.ACTION_PICK, null);
			pickImageIntent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
			picker.activity.startActivityForResult(pickImageIntent, 10);
		} catch (Exception e) {
			LogUtil.error(picker.TAG, e);
		}
	}
}
