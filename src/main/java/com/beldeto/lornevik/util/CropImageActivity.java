package com.beldeto.lornevik.util;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.beldeto.core.activity.BaseCommonActivityWithFragment;
import com.beldeto.core.util.ActivityUtil;
import com.beldeto.lornevik.view.TopTitleLayout;
import com.lornevik.zhhh.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 裁剪图片：传入"PATH"(原图路径)，确认后把居中的正方形区域存成新图片，
 * 以RESULT_OK和"PATH"(新图片路径)返回
 */
public class CropImageActivity extends BaseCommonActivityWithFragment {

	/** 裁剪后的最大边长 */
	private static final int MAX_SIZE = 640;

	private TopTitleLayout titleLayout;
	private ImageView cropImage;
	private Bitmap bitmap;

	@Override
	protected void preparedCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_crop_image);
	}

	@Override
	protected void initView() {
		titleLayout = (TopTitleLayout) findViewById(R.id.title_layout);
		titleLayout.setTitle("裁剪图片");
		titleLayout.getLeftButton().setVisibility(View.VISIBLE);
		titleLayout.getLeftButton().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setResult(RESULT_CANCELED);
				finish();
			}
		});
		cropImage = (ImageView) findViewById(R.id.crop_image);
		findViewById(R.id.crop_cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setResult(RESULT_CANCELED);
				finish();
			}
		});
		findViewById(R.id.crop_ok).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				saveCrop();
			}
		});
	}

	@Override
	protected void initData() {
		String path = getIntent().getStringExtra("PATH");
		bitmap = path == null ? null : decode(path);
		if (bitmap == null) {
			ActivityUtil.showToastView(this, "无法读取这张图片");
			setResult(RESULT_CANCELED);
			finish();
			return;
		}
		cropImage.setImageBitmap(bitmap);
	}

	/**
	 * 按最大边长缩小读取图片
	 */
	private Bitmap decode(String path) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		int sample = 1;
		while (options.outWidth / (sample * 2) >= MAX_SIZE
				&& options.outHeight / (sample * 2) >= MAX_SIZE) {
			sample *= 2;
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = sample;
		return BitmapFactory.decodeFile(path, options);
	}

	/**
	 * 保存居中的正方形区域并返回其路径
	 */
	private void saveCrop() {
		int size = Math.min(bitmap.getWidth(), bitmap.getHeight());
		Bitmap square = Bitmap.createBitmap(bitmap,
				(bitmap.getWidth() - size) / 2, (bitmap.getHeight() - size) / 2,
				size, size);
		if (size > MAX_SIZE) {
			square = Bitmap.createScaledBitmap(square, MAX_SIZE, MAX_SIZE, true);
		}
		File dir = getExternalCacheDir() != null ? getExternalCacheDir() : getCacheDir();
		File out = new File(dir, "crop_" + System.currentTimeMillis() + ".jpg");
		FileOutputStream fos = null;
		try {
			fos = new FileOutputStream(out);
			square.compress(Bitmap.CompressFormat.JPEG, 90, fos);
		} catch (IOException e) {
			e.printStackTrace();
			ActivityUtil.showToastView(this, "保存图片失败");
			return;
		} finally {
			if (fos != null) {
				try {
					fos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		Intent data = new Intent();
		data.putExtra("PATH", out.getPath());
		setResult(RESULT_OK, data);
		finish();
	}
}
