package com.beldeto.lornevik.photo;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.beldeto.core.activity.BaseCommonActivityWithFragment;
import com.beldeto.lornevik.application.ZHApplication;
import com.beldeto.lornevik.ui.login.LoginActivity;
import com.beldeto.lornevik.view.TopTitleLayout;
import com.lornevik.zhhh.R;

/**
 * 边走边拍：首页"拍拍"标签(HandsPhotoFragMent)的单独页面
 */
public class HandsPhotoActivity extends BaseCommonActivityWithFragment {

	private TopTitleLayout titleLayout;

	@Override
	protected void preparedCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_hands_photo);
	}

	@Override
	protected void initView() {
		titleLayout = (TopTitleLayout) findViewById(R.id.title_layout);
		titleLayout.setTitle("边走边拍");
		titleLayout.getLeftButton().setVisibility(View.VISIBLE);
		titleLayout.getLeftButton().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// 朋友圈
		titleLayout.getRightButton().setVisibility(View.VISIBLE);
		titleLayout.getRightButton().setImageResource(R.drawable.taking_pictures_firend);
		titleLayout.getRightButton().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!ZHApplication.getInstance().getIslogin()) {
					startActivity(new Intent(HandsPhotoActivity.this, LoginActivity.class));
				} else {
					startActivity(new Intent(HandsPhotoActivity.this,
							OtherhandsPhotoActivity.class));
				}
			}
		});
		getSupportFragmentManager().beginTransaction()
				.replace(R.id.hands_photo_content, new HandsPhotoFragMent()).commit();
	}

	@Override
	protected void initData() {
	}
}
