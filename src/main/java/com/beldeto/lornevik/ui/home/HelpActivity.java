/*
 * Shows a pull-to-refresh list of help entries and lets the user phone one of them. A single
 * RefreshInfo with a page size of 10 is shared by each getHelpListTask. That task fetches a page
 * from HttpApi.getHelpList using the size and current page held there. Pulling the header runs
 * refreshData, and pulling the footer runs getMore. Tapping a row opens a confirmation dialog
 * showing that row's phone number, and confirming starts a call intent for it.
 */
package com.beldeto.lornevik.ui.home;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;

import com.beldeto.core.activity.BaseCommonActivityWithFragment;
import com.beldeto.core.adapter.BaseListAdapter;
import com.beldeto.core.http.HttpApiException.HttpApiException;
import com.beldeto.core.http.HttpApiException.HttpParseException;
import com.beldeto.core.http.HttpApiException.NetworkUnavailableException;
import com.beldeto.core.listener.ConfirmDialogListener;
import com.beldeto.core.pullrefresh.PullToRefreshBase;
import com.beldeto.core.pullrefresh.PullToRefreshListView;
import com.beldeto.core.task.BaseListAsyncTask;
import com.beldeto.core.util.IntentUtil;
import com.beldeto.core.util.RefreshInfo;
import com.beldeto.lornevik.adapter.HelpListAdapter;
import com.beldeto.lornevik.application.ZHApplication;
import com.beldeto.lornevik.httpapi.HttpApi;
import com.beldeto.lornevik.model.ListInfo;
import com.beldeto.lornevik.view.TopTitleLayout;
import com.lornevik.zhhh.R;

import java.util.List;

public class HelpActivity extends BaseCommonActivityWithFragment {
	private static String TAG = "EventListActivity";
	private PullToRefreshListView helpList;
	private HelpListAdapter helplistadapter;
	private TopTitleLayout titleLayout;
	private ZHApplication myApplication;
	/**
	 * Shared paging state: each task reads its page size and page from here, and the refresh flag
	 * is set on it just before each task runs.
	 */
	private RefreshInfo refresh = new RefreshInfo();

	@Override
	protected void preparedCreate(Bundle savedInstanceState) {
		setContentView(R.layout.help_list);
		myApplication = (ZHApplication) mApplication;
		titleLayout = (TopTitleLayout) findViewById(R.id.title_layout);
		titleLayout.setTitle("一键求助");
		titleLayout.getLeftButton().setVisibility(View.VISIBLE);
		titleLayout.getLeftButton().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				HelpActivity.this.finish();

			}
		});
		helpList = (PullToRefreshListView) findViewById(R.id.list);
		helplistadapter = new HelpListAdapter(HelpActivity.this);
		helpList.setAdapter(helplistadapter);
		helpList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {
			@Override
			public void onHeaderRefresh() {
				refreshData();
			}

			@Override
			public void onFooterRefresh() {
				getMore();
			}
		});
		// Must be set before the first refreshData call, since the task reads getAvgpage when it
		// fetches.
		refresh.setAvgpage(10);
		refreshData();

		helpList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					final int position, long id) {
				showSoundLogDialog(
						HelpActivity.this,
						((ListInfo) helplistadapter.getItem(position))
								.getPhoneNumber(), new ConfirmDialogListener() {

							@Override
							public void onPositive(DialogInterface dialog) {
								// The number is looked up again from the adapter at the clicked
								// position when the user confirms, not captured when the dialog
								// opened.
								HelpActivity.this
										.startActivity(IntentUtil
												.getCallIntent(((ListInfo) helplistadapter
														.getItem(position))
														.getPhoneNumber()));
								dialog.dismiss();
							}

							@Override
							public void onNegative(DialogInterface dialog) {
								dialog.dismiss();
							}
						});

			}
		});

	}

	/**
	 * Builds a call-confirmation dialog from the guide_login_popwindow layout, reusing its
	 * btn_wait button as "拨打" (call) and btn_login as "取消" (cancel). Each button dismisses the
	 * dialog first and then calls the listener, skipping it when the listener is null. Callers may
	 * therefore pass null to get a dialog that only closes.
	 */
	public static void showSoundLogDialog(Context context,
			String phoneNumber, final ConfirmDialogListener dialogListener) {
		WindowManager wm = (WindowManager) context.getApplicationContext()
				.getSystemService(Context.WINDOW_SERVICE);
		int width = wm.getDefaultDisplay().getWidth();
		int height = wm.getDefaultDisplay().getHeight();

		View popwindwow_view = LayoutInflater.from(context).inflate(
				R.layout.guide_login_popwindow, null);
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		final AlertDialog dialog = builder.create();
		Button btn_camera = (Button) popwindwow_view
				.findViewById(R.id.btn_wait);
		btn_camera.setText("拨打");
		Button btn_cancel = (Button) popwindwow_view
				.findViewById(R.id.btn_login);
		btn_cancel.setText("取消");
		TextView title = (TextView) popwindwow_view
				.findViewById(R.id.toptitle);
		TextView phonenum = (TextView) popwindwow_view.findViewById(R.id.title1);
		title.setText("确定拨打电话？");
		phonenum.setText(phoneNumber);
		btn_camera.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				dialog.dismiss();
				if (dialogListener != null) {
					dialogListener.onPositive(dialog);
				}
			}
		});

		btn_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				dialog.dismiss();
				if (dialogListener != null) {
					dialogListener.onNegative(dialog);
				}
			}
		});

		dialog.show();
		WindowManager.LayoutParams params = dialog.getWindow()
				.getAttributes();
		// The dialog is three quarters of the screen width: a 1080-pixel-wide screen gives 1080 -
		// 270 = 810. The height value read above is not applied.
		params.width = width - width / 4;
		// The transparent window background leaves only the inflated layout's own drawing visible.
		dialog.getWindow().setBackgroundDrawableResource(
				android.R.color.transparent);
		dialog.getWindow().setAttributes(params);
		// The custom view goes straight onto the dialog's window after show(), replacing the
		// builder's empty content.
		dialog.getWindow().setContentView(popwindwow_view);
		dialog.getWindow().setGravity(Gravity.CENTER);
	}

	@Override
	protected void initView() {
	}

	@Override
	protected void initData() {

	}

	/**
	 * Loads one page of ListInfo rows for the list. The list view, shared RefreshInfo and adapter
	 * are handed to BaseListAsyncTask, which runs onDoInBackgroup.
	 */
	class getHelpListTask extends BaseListAsyncTask<ListInfo> {

		public getHelpListTask(Context context, PullToRefreshListView listView,
				RefreshInfo listRefresh, BaseListAdapter adapter) {
			super(context, listView, listRefresh, adapter);
		}

		@Override
		public List<ListInfo> onDoInBackgroup()
				throws NetworkUnavailableException, HttpApiException,
				HttpParseException {
			// The page size and page number come from the outer activity's RefreshInfo, the same
			// object passed to the constructor.
			return ((HttpApi) mApplication.getApi())
					.getHelpList(refresh.getAvgpage(), refresh.page);
		}
	}

	private void refreshData() {
		// The flag is set on the shared RefreshInfo before execute, so the new task sees it;
		// getMore sets it false instead.
		refresh.refresh = true;
		new getHelpListTask(HelpActivity.this, helpList, refresh,
				helplistadapter).execute();

	}

	private void getMore() {
		refresh.refresh = false;
		new getHelpListTask(HelpActivity.this, helpList, refresh,
				helplistadapter).execute();
	}

}
