package com.beldeto.lornevik.view;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.beldeto.core.activity.BaseCommonActivityWithFragment;
import com.beldeto.core.util.AppUtil;
import com.lornevik.zhhh.R;

/**
 * 放大显示二维码：传入"codevalue"(二维码内容)和"codetxt"(显示在二维码下方的数字码)，点击任意处关闭
 */
public class ImageShowerActivty extends BaseCommonActivityWithFragment {

	private View showerLayout;
	private ImageView codeImage;
	private TextView codeText;

	@Override
	protected void preparedCreate(Bundle savedInstanceState) {
		setContentView(R.layout.image_shower);
	}

	@Override
	protected void initView() {
		showerLayout = findViewById(R.id.image_shower_layout);
		codeImage = (ImageView) findViewById(R.id.image_shower_code);
		codeText = (TextView) findViewById(R.id.image_shower_text);
		showerLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	protected void initData() {
		String codeValue = getIntent().getStringExtra("codevalue");
		String codeTxt = getIntent().getStringExtra("codetxt");
		int size = getDesW() * 4 / 5;
		AppUtil.createQRImage(codeValue, codeImage, size, size);
		codeText.setText(codeTxt == null ? "" : codeTxt);
	}
}
