/*
 * Drives ImagePicker through the host. Dialog taps or direct startPicker calls start camera,
 * gallery or crop screens, and the test answers them through the activity shadow. It then checks
 * which screen starts next, the image the host shows, the saved file and the toast on failure.
 */
package com.cysara.feike.control.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.ImageView;

import com.cysara.feike.view.activity.HostActivity;
import com.winnovo.feiclass.hotwind.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class ImagePickerTest {
	static final String CROP = "com.android.camera.action.CROP";

	HostActivity host;
	ShadowActivity shadow;

	@Before
	public void setUp() throws Exception {
		// Each test starts from page 0 with options loaded.
		host = FilterPopupTest.loaded(HostActivity.class, 0);
		shadow = shadowOf(host);
	}

	/** Taps 添加图片, then 拍照 (positive) or 相册 (negative); returns the screen that starts. */
	IntentForResult fromDialog(int button) {
		host.findViewById(R.id.host_add_image).performClick();
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("添加图片", shadowOf(dialog).getTitle());
		assertEquals(button == DialogInterface.BUTTON_POSITIVE ? "拍照" : "相册", dialog.getButton(button).getText());
		dialog.getButton(button).performClick();
		// The dialog button's listener runs from a posted message, so the looper is idled before
		// the started screen is read.
		shadowOf(Looper.getMainLooper()).idle();
		return shadow.getNextStartedActivityForResult();
	}

	/** Answers the started screen with RESULT_OK; returns the screen started next, if any. */
	IntentForResult answer(IntentForResult started, Intent result) {
		// receiveResult calls the host's onActivityResult, which forwards the result to the
		// picker.
		shadow.receiveResult(started.intent, Activity.RESULT_OK, result);
		return shadow.getNextStartedActivityForResult();
	}

	/** Waits for the host to show a saved image; returns its size and clears the slot. */
	String shown() throws Exception {
		ImageView slot = host.findViewById(R.id.host_image);
		TestHost.waitFor(() -> slot.getDrawable() != null);
		Bitmap bitmap = ((BitmapDrawable) slot.getDrawable()).getBitmap();
		// Clearing the slot means the next wait needs a newly saved image.
		slot.setImageDrawable(null);
		return bitmap.getWidth() + "x" + bitmap.getHeight();
	}

	static byte[] jpeg(int width, int height) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 80, out);
		return out.toByteArray();
	}

	static Intent withBitmap(int width, int height) {
		return new Intent().putExtra("data", Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888));
	}

	@Test
	public void dialogStartsCameraOrGallery() {
		IntentForResult camera = fromDialog(DialogInterface.BUTTON_POSITIVE);
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
		assertEquals(0, camera.requestCode);
		assertEquals(Uri.fromFile(new File(host.imagePicker.imagePath)), camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT));

		IntentForResult gallery = fromDialog(DialogInterface.BUTTON_NEGATIVE);
		assertEquals(Intent.ACTION_PICK, gallery.intent.getAction());
		assertEquals("image/*", gallery.intent.getType());
		assertEquals(10, gallery.requestCode);
	}

	@Test
	public void cameraResultCropsOrReportsItsFile() throws Exception {
		// After the dialog's camera choice, the camera result starts a crop of imagePath with
		// request code 3.
		IntentForResult crop = answer(fromDialog(DialogInterface.BUTTON_POSITIVE), null);
		assertEquals(CROP, crop.intent.getAction());
		assertEquals(3, crop.requestCode);
		assertEquals(Uri.fromFile(new File(host.imagePicker.imagePath)), crop.intent.getData());

		// A direct startPicker(1, 1, false) starts the camera with no dialog. A 200x100 JPEG at
		// imagePath then ends the flow without a crop and is shown at full size.
		host.imagePicker.startPicker(1, 1, false);
		IntentForResult camera = shadow.getNextStartedActivityForResult();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
		Files.write(new File(host.imagePicker.imagePath).toPath(), jpeg(200, 100));
		assertNull(answer(camera, null));
		assertEquals("200x100", shown());
	}

	@Test
	public void galleryResultIsSampledOrScaledAndSaved() throws Exception {
		Uri uri = Uri.parse("content://media/external/images/media/7");
		byte[] photo = jpeg(2448, 3264);
		// The content resolver shadow serves the 2448x3264 JPEG for this URI on every open.
		shadowOf(host.getContentResolver()).registerInputStreamSupplier(uri, () -> new ByteArrayInputStream(photo));

		host.imagePicker.startPicker(1, 2, false);
		IntentForResult gallery = shadow.getNextStartedActivityForResult();
		assertNull(answer(gallery, new Intent().setData(uri)));
		// Both sides are divided by 8: 2448 / 8 = 306 and 3264 / 8 = 408, on screen and in the
		// saved file.
		assertEquals("306x408", shown());
		BitmapFactory.Options saved = new BitmapFactory.Options();
		saved.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(host.imagePicker.imagePath, saved);
		assertEquals(306, saved.outWidth);
		assertEquals(408, saved.outHeight);

		// A result carrying a data bitmap instead of a URI is halved: 960x640 becomes 480x320.
		assertNull(answer(gallery, withBitmap(960, 640)));
		assertEquals("480x320", shown());

		// Through the dialog, the same gallery URI starts a crop of that URI instead.
		IntentForResult crop = answer(fromDialog(DialogInterface.BUTTON_NEGATIVE), new Intent().setData(uri));
		assertEquals(CROP, crop.intent.getAction());
		assertEquals(uri, crop.intent.getData());
	}

	@Test
	public void cropResultIsSavedOrReportedEmpty() throws Exception {
		IntentForResult crop = answer(fromDialog(DialogInterface.BUTTON_POSITIVE), null);
		// A 150x150 bitmap from the crop is saved and shown unchanged.
		answer(crop, withBitmap(150, 150));
		assertEquals("150x150", shown());

		// A crop result with no bitmap ends in the 待保存图片为空！ toast through onImageSaveFailed.
		answer(crop, new Intent());
		TestHost.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("待保存图片为空！", ShadowToast.getTextOfLatestToast());
	}
}
