/*
 * Obtains an image from the camera or the gallery, optionally crops it, shrinks it and saves it as
 * a per-index upload file, reporting the outcome through PickerCallback. startPicker records the
 * target path and index, then shows a source dialog, launches the camera or opens the gallery. The
 * host activity must pass its results to onActivityResult2, which dispatches on request code 0 for
 * the camera, 3 for the crop and 10 for the gallery. Saving runs on a SaveImageThread that posts
 * back to ImagePickerHandler. imagePath, uploadIndex and cropAfterPick are set for each pick and
 * read by the result path and the helper classes.
 */
package com.cysara.feike.control.media;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.widget.Toast;

import com.app.lib.util.App;
import com.app.lib.util.LogUtil;
import com.cysara.feike.common.ImageUtils;
import com.cysara.feike.control.callback.PickerCallback;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.InputStream;

public class ImagePicker {
	final String TAG = ImagePicker.class.getSimpleName();

	/**
	 * Set by startPicker. The camera writes here, the crop step reads from here, and this path is
	 * reported on success.
	 */
	String imagePath;
	int uploadIndex;
	Activity activity;
	PickerCallback callback;

	/**
	 * Pick modes: 0 shows the source dialog, 1 opens the camera directly, and the literal 2 opens
	 * the gallery.
	 */
	private final int MODE_DIALOG = 0;
	private final int MODE_CAMERA = 1;

	/**
	 * Set on every startPicker call; showPicker always passes true.
	 */
	private boolean cropAfterPick;

	/**
	 * Built with the picker itself, so it binds to the looper of the constructing thread, which
	 * must have one. The callbacks run on that thread.
	 */
	Handler handler = new ImagePickerHandler(this);

	public ImagePicker(Activity hostActivity, PickerCallback pickerCallback) {
		this.activity = hostActivity;
		this.callback = pickerCallback;
	}

	public void showPicker(int uploadIndex, int pickMode) {
		startPicker(uploadIndex, pickMode, true);
	}

	public void startPicker(int uploadIndex, int pickMode, boolean crop) {
		cropAfterPick = crop;

		try {
			// The path is fixed before dispatch, so the dialog buttons, which run later, still use
			// this index. Example: uploadIndex 2 gives a file named upload2.jpg.
			String imageDir = App.getDiskCacheDir(activity, "/HotWind/upload/");
			imagePath = imageDir + "upload" + uploadIndex + ".jpg";
			this.uploadIndex = uploadIndex;

			switch (pickMode) {
				case MODE_DIALOG:
					showSourceDialog();
					break;
				case MODE_CAMERA:
					capturePhoto();
					break;
				// Uses request code 10, the same code as the dialog's gallery button.
				case 2:
					Intent pickImageIntent = new Intent(Intent.ACTION_PICK, null);
					pickImageIntent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
					activity.startActivityForResult(pickImageIntent, 10);
					break;
				default:
					break;
			}
		} catch (Exception e) {
			LogUtil.error(TAG, e);
		}
	}

	/**
	 * 调用系统的照相机拍照
	 */
	final void capturePhoto() {
		try {
			Intent captureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			// The camera writes the full image to imagePath. Request code 0 makes
			// onActivityResult2 read from that file instead of the result intent.
			captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(imagePath)));
			// 传递此参数，拍照完成后可在onActivityResult()中获取到
			captureIntent.putExtra("return-data", true);
			activity.startActivityForResult(captureIntent, 0);
		} catch (Exception e) {
			LogUtil.error(TAG, e);
		}
	}

	/**
	 * 弹出选择照片来源对话框
	 */
	private void showSourceDialog() {
		try {
			new AlertDialog.Builder(activity).setTitle("添加图片").setNegativeButton("相册", new PickFromGalleryListener(this)).setPositiveButton("拍照", new CaptureListener(this)).show();
		} catch (Exception e) {
			LogUtil.error(TAG, e);
		}
	}

	/**
	 * 启动系统裁剪界面对照片进行剪裁
	 * 
	 * @param imageUri
	 *            要剪裁的照片路径
	 */
	public void cropImage(Uri imageUri, int itemClickPosition, int itemClickId) {
		// Asks for a square 150×150 result returned inline in the intent. Request code 3 sends it
		// to saveBitmapAsync.
		Intent cropIntent = new Intent("com.android.camera.action.CROP");
		cropIntent.setDataAndType(imageUri, "image/*");
		cropIntent.putExtra("crop", "true");
		cropIntent.putExtra("aspectX", 1);
		cropIntent.putExtra("aspectY", 1); // 裁剪框比例
		cropIntent.putExtra("outputX", 150);
		cropIntent.putExtra("outputY", 150); // 输出图片大小

		cropIntent.putExtra("return-data", true);
		activity.startActivityForResult(cropIntent, 3);
	}

	/**
	 * 异步保存图片到磁盘
	 * 
	 * @param bitmap
	 *            要保存的图片
	 */
	private void saveBitmapAsync(Bitmap bitmap) {
		new SaveImageThread(this, bitmap).start();
	}

	/**
	 * 从指定Intent中提取跟页面UI显示图片相关的图片资源
	 * 
	 * @param intent
	 *            带有跟页面UI显示图片相关的图片信息
	 */
	private void handleResultIntent(Intent intent) {
		// Takes the bitmap from the intent's "data" extra and passes it through scaleAndSave.
		Bundle extras = intent.getExtras();
		if (null != extras && null != extras.getParcelable("data")) {
			Bitmap selectedImage = extras.getParcelable("data");
			// 对拍照后所得到的图片进行缩放
			scaleAndSave(selectedImage);
		} else {
			// With no bitmap in the extras a null bitmap is passed on, which the save thread reports
			// as a failure.
			saveBitmapAsync(null);
		}
	}

	/**
	 * 处理拍照、相册选择和裁剪的返回结果
	 * 
	 * @param requestCode
	 * @param resultCode
	 * @param intent
	 */
	public void onActivityResult2(int requestCode, int resultCode, Intent intent) {
		Bitmap resultBitmap = null;
		LogUtil.debug("test", "requestCode: " + requestCode + "       resultCode: " + resultCode);
		// Cancelled results are dropped without calling the callback.
		if (resultCode == Activity.RESULT_OK) {
			try {
				switch (requestCode) {
					// Camera result: with cropping, the written file goes to the crop screen.
					// Without cropping, success is posted at once, because the camera has already
					// written imagePath and no save thread runs.
					case 0:
						if (cropAfterPick) {
							cropImage(Uri.fromFile(new File(imagePath)), 400, 300);
						} else {
							Message message = handler.obtainMessage();
							message.what = 0;
							Bundle bundle = new Bundle();
							bundle.putString("KEY_MESSAGE", "图片保存成功！");
							message.setData(bundle);
							handler.sendMessage(message);
						}
						break;
					case 3:
						// Crop result: a null intent does nothing, while a missing bitmap still
						// reaches saveBitmapAsync as null and is reported as a failure.
						if (null != intent) {
							Bundle extras = intent.getExtras();
							if (null != extras) {
								resultBitmap = extras.getParcelable("data");
							}
							saveBitmapAsync(resultBitmap);
						}
						break;
					case 10:
						if (null != intent) {
							// Gallery result without a URI falls back to a bitmap in the extras.
							// With cropping, that bitmap is first written to imagePath so the crop
							// screen has a file URI to open, and the break skips scaleAndSave.
							if (intent.getData() == null) {
								Bundle extras = intent.getExtras();
								if (null != extras && null != extras.get("data")) {
									Bitmap source = (Bitmap) extras.get("data");
									if (cropAfterPick) {
										ImageUtils.saveBitmap(source, imagePath);
										source.recycle();
										cropImage(Uri.fromFile(new File(imagePath)), 400, 300);
										break;
									}
									scaleAndSave(source);
								} else {
									Toast.makeText(activity, "添加图片失败", Toast.LENGTH_SHORT).show();
								}
								break;
							}
							if (cropAfterPick) {
								cropImage(intent.getData(), 400, 300);
							} else {
								Uri imageUri = intent.getData();
								LogUtil.debug(ImagePicker.class.getName(), "onActivityResult() REQUEST_CODE_PICK: imageUri = " + imageUri);
								// A content URI is decoded in two passes, bounds first and then
								// pixels with inSampleSize. The stream is reopened between passes
								// because the first pass consumes it.
								if ("content".equals(imageUri.getScheme())) {
									InputStream inputStream = activity.getContentResolver().openInputStream(imageUri);
									BitmapFactory.Options options = new BitmapFactory.Options();
									// 先只读取图片尺寸，用于计算采样率
									options.inJustDecodeBounds = true;
									Bitmap bitmap = BitmapFactory.decodeStream(inputStream, null, options);
									// Example for a 3000×4000 (w×h) image: scaleHeight 5 and
									// scaleWidth 6.25 give a max of 6.25 and log2 ≈ 2.64, rounded
									// up to 3, so inSampleSize is 8, the next power of two at or
									// above the ratio. Images within 480×800 keep the default.
									float scaleHeight = options.outHeight / 800f;
									float scaleWidth = options.outWidth / 480f;
									LogUtil.debug(TAG, "options.outHeight = " + options.outHeight + "; options.outWidth = " + options.outWidth);
									LogUtil.debug(TAG, "scaleHeight = " + scaleHeight + "; scaleWidth = " + scaleWidth);
									if (scaleHeight > 1 || scaleWidth > 1) {
										double sampleSize = Math.max(scaleHeight, scaleWidth);
										double logSampleSize = Math.log(sampleSize);
										double log2 = Math.log(2);
										double exponent = Math.ceil(logSampleSize / log2);
										double pow = Math.pow(2.0, exponent);
										options.inSampleSize = (int) pow;
										LogUtil.debug(TAG, "sampleSize = " + sampleSize);
										LogUtil.debug(TAG, "logSampleSize = " + logSampleSize + "; log2 = " + log2 + "; exponent = " + exponent + "; pow = " + pow);
										LogUtil.debug(TAG, "inSampleSize = " + options.inSampleSize);
									}
									options.inJustDecodeBounds = false;
									inputStream.close();
									inputStream = activity.getContentResolver().openInputStream(imageUri);
									bitmap = BitmapFactory.decodeStream(inputStream, null, options);
									inputStream.close();
									LogUtil.debug(ImagePicker.class.getName(), "selectedImage = " + bitmap);
									saveBitmapAsync(bitmap);
								} else {
									// Other schemes, such as file, fall back to a bitmap in the
									// extras.
									handleResultIntent(intent);
								}
							}
						}
						break;
					default:
						break;
				}
			} catch (Exception e) {
				// Exceptions are logged and reported through MobclickAgent, and the callback is
				// not notified.
				LogUtil.error(TAG, e.getMessage(), null);
				MobclickAgent.reportError(activity, e);
			}
		}
	}

	/**
	 * 压缩并保存图片到手机。
	 * 
	 * @param bitmap
	 */
	private void scaleAndSave(Bitmap bitmap) {
		Bitmap resultBitmap;
		Matrix matrix = new Matrix();
		float scaleWidth = 0;
		float scaleHeight = 0;
		int originalWidth = bitmap.getWidth();
		int originalHeight = bitmap.getHeight();
		// Fits the image inside 480×480 with the smaller factor, keeping the aspect ratio.
		// Example: 960×640 gives factors 0.5 and 0.75, so 0.5 is used and the result is 480×320.
		// The original is recycled once the copy exists.
		if (originalWidth > 480F || originalHeight > 480F) {
			scaleWidth = 480F / bitmap.getWidth();
			scaleHeight = 480F / bitmap.getHeight();
			scaleWidth = scaleHeight = Math.min(scaleWidth, scaleHeight);
			matrix.postScale(scaleWidth, scaleHeight);
			resultBitmap = Bitmap.createBitmap(bitmap, 0, 0, originalWidth, originalHeight, matrix, true);
			bitmap.recycle();
			saveBitmapAsync(resultBitmap);
		} else {
			// 如果选择的或拍摄的图片宽高都不大于目标尺寸则不做缩放
			saveBitmapAsync(bitmap);
		}
	}
}
