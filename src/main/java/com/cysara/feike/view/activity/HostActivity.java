/*
 * Builds the filter controller, the image picker and, when the intent carries a URI, an audio
 * player. It then routes clicks, back presses and activity results to them. It shows what they
 * report: filter params as text, the saved image in an ImageView and save failures as a toast. The
 * public fields let the tests reach these parts.
 */
package com.cysara.feike.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.app.lib.net.RequestManager;
import com.cysara.feike.control.callback.FilterCallback;
import com.cysara.feike.control.callback.PickerCallback;
import com.cysara.feike.control.media.AudioPlayer;
import com.cysara.feike.control.media.FilterPopupController;
import com.cysara.feike.control.media.ImagePicker;
import com.winnovo.feiclass.hotwind.R;

import java.io.File;
import java.util.LinkedHashMap;

/**
 * 筛选页面：筛选栏、添加图片和播放音频
 * <p>
 * The launcher activity. The intent's int extra PAGE_TYPE picks the filter options (0 micro-class,
 * 1 micro-ask) and its data, a file URI, names the audio file that 播放 plays.
 */
public class HostActivity extends Activity implements FilterCallback, PickerCallback, View.OnClickListener {
	public static final String PAGE_TYPE = "pageType";

	public RequestManager requestManager = new RequestManager();
	public FilterPopupController filterController;
	public ImagePicker imagePicker;
	public AudioPlayer audioPlayer;

	/** 显示选中图片 */
	private ImageView imageSlot;
	/** 显示当前筛选参数 */
	private TextView paramsText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_host);
		imageSlot = findViewById(R.id.host_image);
		paramsText = findViewById(R.id.host_params);
		findViewById(R.id.host_add_image).setOnClickListener(this);
		findViewById(R.id.host_play).setOnClickListener(this);

		// The page type comes from getPageType, so a subclass such as ReadActivity can fix it
		// without an intent extra.
		filterController = new FilterPopupController(this, this, getPageType());
		imagePicker = new ImagePicker(this, this);
		Uri audio = getIntent().getData();
		// Without intent data, audioPlayer stays null and tapping 播放 does nothing.
		if (audio != null) {
			audioPlayer = new AudioPlayer(new File(audio.getPath()));
		}
	}

	/** 筛选页面的数据类型 */
	protected int getPageType() {
		return getIntent().getIntExtra(PAGE_TYPE, 0);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.host_add_image:
				// Opens the 添加图片 dialog; the tests show 拍照 starting the camera with request code 0
				// and 相册 starting the gallery with 10.
				imagePicker.showPicker(0, 0);
				break;
			case R.id.host_play:
				if (audioPlayer != null) {
					audioPlayer.play();
				}
				break;
			default:
				break;
		}
	}

	@Override
	public void onBackPressed() {
		// 筛选窗体显示时返回键只关闭窗体
		if (filterController.dismissIfShowing()) {
			super.onBackPressed();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Every result, whatever its request code, is handed to the picker.
		imagePicker.onActivityResult2(requestCode, resultCode, data);
	}

	@Override
	public void onFilterChanged(LinkedHashMap<String, Object> params) {
		// LinkedHashMap.toString keeps insertion order, giving text such as {sort=new}.
		paramsText.setText(params.toString());
	}

	@Override
	public void onImageSaved(String path) {
		imageSlot.setImageBitmap(BitmapFactory.decodeFile(path));
	}

	@Override
	public void onImageSaveFailed(String message) {
		Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
	}
}
