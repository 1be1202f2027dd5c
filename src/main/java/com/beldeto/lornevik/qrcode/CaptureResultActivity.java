/*
 * Shows a scan result screen. The "code" string extra fills two text views, an optional "bitmap"
 * byte-array extra is decoded into the image view, and the title bar's left button closes the
 * screen.
 */
package com.beldeto.lornevik.qrcode;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.beldeto.core.activity.BaseCommonActivityWithFragment;
import com.beldeto.lornevik.view.TopTitleLayout;
import com.lornevik.zhhh.R;

public class CaptureResultActivity extends BaseCommonActivityWithFragment {

	private TextView text_all_result;
	private TextView text_detail_result;
	private ImageView imageView;
	private String qrode;
	private TopTitleLayout titleLayout;

	@Override
	protected void preparedCreate(Bundle savedInstanceState) {
		setContentView(R.layout.captrueresult_layout);
		titleLayout = (TopTitleLayout) findViewById(R.id.head_title);
		titleLayout.setTitle("扫描结果");
		titleLayout.getLeftButton().setVisibility(View.VISIBLE);
		titleLayout.getLeftButton().setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// The same string is shown in both the detail and the full-result text views.
		qrode = getIntent().getStringExtra("code");
		text_detail_result = (TextView) findViewById(R.id.text_detail_result);
		text_detail_result.setText(qrode);
		text_all_result = (TextView) findViewById(R.id.text_all_result);
		text_all_result.setText(qrode);
		imageView = (ImageView) findViewById(R.id.imge_bitmap);

		Intent intent = getIntent();
		if (intent != null) {
			// The image is optional. When the extra is absent, no bitmap is set and the image view
			// keeps whatever the layout gives it.
			byte[] bis = intent.getByteArrayExtra("bitmap");
			if (bis != null) {
				// The whole array is decoded, from offset 0 to bis.length. If the bytes are not a
				// decodable image, BitmapFactory returns null and the view is given no image.
				Bitmap bitmap = BitmapFactory.decodeByteArray(bis, 0,
						bis.length);
				imageView.setImageBitmap(bitmap);
			}
		}

	}

	/**
	 * All setup happens in preparedCreate, so initView and initData are left empty.
	 */
	@Override
	protected void initView() {

	}

	@Override
	protected void initData() {

	}

}
