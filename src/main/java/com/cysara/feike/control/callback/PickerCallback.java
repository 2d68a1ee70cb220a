package com.cysara.feike.control.callback;

/**
 * 图片保存结果回调
 * <p>
 * Receives ImagePicker's outcome on the thread that created the picker.
 */
public interface PickerCallback {
	/** 图片保存成功，path为图片路径 */
	void onImageSaved(String path);

	/** 图片保存失败，message为失败原因 */
	void onImageSaveFailed(String message);
}
