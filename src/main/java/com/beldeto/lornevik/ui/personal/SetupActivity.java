package com.beldeto.lornevik.ui.personal;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.beldeto.core.activity.BaseCommonActivityWithFragment;
import com.beldeto.core.util.ActivityUtil;
import com.beldeto.lornevik.application.ZHApplication;
import com.beldeto.lornevik.task.getUpdateTask;
import com.beldeto.lornevik.view.TopTitleLayout;
import com.lornevik.zhhh.R;

/**
 * 设置：推送通知、显示图片、清除缓存、检查更新、关于我们
 */
public class SetupActivity extends BaseCommonActivityWithFragment {

	private ZHApplication zhAPP = ZHApplication.getInstance();
	private TopTitleLayout titleLayout;
	private CheckBox pushBox;
	private CheckBox imgBox;

	@Override
	protected void preparedCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_setup);
	}

	@Override
	protected void initView() {
		titleLayout = (TopTitleLayout) findViewById(R.id.title_layout);
		titleLayout.setTitle("设置");
		titleLayout.getLeftButton().setVisibility(View.VISIBLE);
		titleLayout.getLeftButton().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		pushBox = (CheckBox) findViewById(R.id.setup_push);
		imgBox = (CheckBox) findViewById(R.id.setup_img);
		findViewById(R.id.setup_clear_cache).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				zhAPP.cleanAllFile();
				ActivityUtil.showToastView(SetupActivity.this, "缓存已清除");
			}
		});
		findViewById(R.id.setup_check_update).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				new getUpdateTask(SetupActivity.this).execute();
			}
		});
		findViewById(R.id.setup_about).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(SetupActivity.this, AboutUsActivity.class));
			}
		});
	}

	@Override
	protected void initData() {
		// 推送开关下次启动时生效(启动页按此开启推送)
		pushBox.setChecked(zhAPP.isEnablePushNotification());
		pushBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				zhAPP.enablePushNotification(isChecked);
			}
		});
		imgBox.setChecked(zhAPP.isEnableImg());
		imgBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				zhAPP.enableImg(isChecked);
			}
		});
	}
}
