/*
 * Shows another user's photo list: a header with their avatar and name, then one row per photo,
 * loaded page by page from the server. The caller supplies the user id, display name and avatar
 * URL as Intent extras under the INTENT_* keys. initView builds the views, adapter and listeners,
 * and initData reads the extras and starts the first load. A pull at the top calls refreshData and
 * a pull at the bottom calls getMore. Both run a getPhotoListTask that shares mRefresh and the
 * adapter with the activity. Tapping a photo row opens AlbumFullScreenActivity with that photo's
 * label, date and image list.
 */
package com.beldeto.lornevik.photo;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.beldeto.core.activity.BaseCommonActivityWithFragment;
import com.beldeto.core.adapter.BaseListAdapter;
import com.beldeto.core.http.HttpApiException.HttpApiException;
import com.beldeto.core.http.HttpApiException.HttpParseException;
import com.beldeto.core.http.HttpApiException.NetworkUnavailableException;
import com.beldeto.core.pullrefresh.PullToRefreshBase;
import com.beldeto.core.pullrefresh.PullToRefreshListView;
import com.beldeto.core.task.BaseListAsyncTask;
import com.beldeto.core.util.ItiYan_DateUtil;
import com.beldeto.core.util.RefreshInfo;
import com.beldeto.lornevik.adapter.HandsPhotoAdapter;
import com.beldeto.lornevik.application.ZHApplication;
import com.beldeto.lornevik.httpapi.HttpApi;
import com.beldeto.lornevik.model.PhotoInfo;
import com.beldeto.lornevik.ui.album.AlbumFullScreenActivity;
import com.beldeto.lornevik.view.TopTitleLayout;
import com.lornevik.zhhh.R;

import java.util.List;

public class OtherPhotoActivity extends
		BaseCommonActivityWithFragment implements View.OnClickListener {

	/**
	 * Keys that initData reads the user id, display name and avatar URL from, so a caller must put
	 * its extras under these names.
	 */
	public static String INTENT_USERID = "intent_userId";
	public static String INTENT_NAME = "intent_name";
	public static String INTENT_IMGURL = "intent_imgurl";

	private PullToRefreshListView list;

	private HandsPhotoAdapter handsphotoadapter;

	private TopTitleLayout titleLayout;

	private View first_hands_photo_headview;

	private ImageView photos_img;

	private TextView txt_name;

	/**
	 * Paging state shared by refreshData, getMore and the task. The refresh flag set just before
	 * each execute marks the request as a reload (true) or a next-page load (false).
	 */
	private RefreshInfo mRefresh = new RefreshInfo();

	/**
	 * These start empty and are overwritten in initData. A missing extra makes them null, because
	 * getStringExtra returns null for an absent key.
	 */
	private String userId = "";
	private String name = "";
	private String imgurl ="";

	@Override
	protected void preparedCreate(Bundle savedInstanceState) {
		setContentView(R.layout.hands_photo_layout);
	}

	@Override
	protected void initView() {
		list = (PullToRefreshListView) findViewById(R.id.list);

		// Inflated without a parent and added as the list header, so it scrolls with the rows and
		// takes list position 0.
		first_hands_photo_headview = getLayoutInflater()
				.inflate(R.layout.firsthead_hands_photo_layout, null);

		photos_img = (ImageView) first_hands_photo_headview
				.findViewById(R.id.bg_user_background);
		photos_img.setClickable(true);
		first_hands_photo_headview.setClickable(true);
		txt_name = (TextView) first_hands_photo_headview.findViewById(R.id.nickname);
		txt_name.setClickable(true);

		list.getActureListView().addHeaderView(first_hands_photo_headview);
		handsphotoadapter = new HandsPhotoAdapter(OtherPhotoActivity.this);
		list.setAdapter(handsphotoadapter);

		titleLayout = (TopTitleLayout) findViewById(R.id.title_layout);
		titleLayout.setTitle("边走边拍");
		first_hands_photo_headview.setEnabled(true);

		titleLayout.getLeftButton().setVisibility(View.VISIBLE);
		titleLayout.getLeftButton().setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						finish();
					}
				});

		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> arg0, View v, int position,
					long arg3) {
				// Adapter indexes are one less than list positions because of the header. For
				// example, tapping the first photo row gives position 1 and reads adapter item 0.
				// Tapping the header starts the activity with no extras.
				Intent intent = new Intent(OtherPhotoActivity.this,
						AlbumFullScreenActivity.class);
				// position 0 is the header view
				if(position >0){
					intent.putExtra("lable", ((PhotoInfo) handsphotoadapter.getItem(position-1)).getLabelName());
					// The time extra is createDate reformatted by ItiYan_DateUtil, not the raw
					// string.
					intent.putExtra("time", ItiYan_DateUtil.formatDateStrToOtherStr15(((PhotoInfo) handsphotoadapter.getItem(position-1)).getCreateDate()));
					intent.putExtra("piclist", ((PhotoInfo) handsphotoadapter.getItem(position-1)).getImgList());
				}
				startActivity(intent);
			}
		});

		list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {
			@Override
			public void onHeaderRefresh() {
				refreshData();
			}

			@Override
			public void onFooterRefresh() {
				getMore();
			}
		});
	}

	@Override
	public void onClick(View arg0) {
	}

	@Override
	protected void initData() {
		// Uses titleLayout, photos_img and txt_name, which are assigned in initView, so this must
		// run after it. The fixed title set there is replaced here by the user's name.
		userId = getIntent().getStringExtra(INTENT_USERID);
		name = getIntent().getStringExtra(INTENT_NAME);
		imgurl = getIntent().getStringExtra(INTENT_IMGURL);
		titleLayout.setTitle(name);
		setImage(photos_img, imgurl, R.drawable.default_small,
				1);
		txt_name.setText(name);
		refreshData();
	}

	/**
	 * 下拉刷新
	 */
	private void refreshData() {
		mRefresh.refresh = true;
		// Each pull builds a new task object, while the paging state and adapter stay shared.
		new getPhotoListTask(this, list, mRefresh, handsphotoadapter).execute();
	}

	/**
	 * 加载更多
	 */
	private void getMore() {
		mRefresh.refresh = false;
		new getPhotoListTask(this, list, mRefresh, handsphotoadapter).execute();
	}

	class getPhotoListTask extends BaseListAsyncTask<PhotoInfo> {

		public getPhotoListTask(Context context, PullToRefreshListView listView,
				RefreshInfo listRefresh, BaseListAdapter adapter) {
			super(context, listView, listRefresh, adapter);
		}

		@Override
		public List<PhotoInfo> onDoInBackgroup()
				throws NetworkUnavailableException, HttpApiException,
				HttpParseException {
			// The page number and page size come from mRefresh, and userId comes from initData's
			// extras.
			return ((HttpApi) ZHApplication.getInstance().getApi())
					.getOtherHandsPhotosList(mRefresh.page,mRefresh.getAvgpage(),userId);
		}

		@Override
		protected void onAfterRefresh(List<PhotoInfo> v) {

			// Clearing first makes the list hold exactly the returned rows, so a null or empty
			// result leaves it empty. The else branch clears the adapter a second time before
			// notifying.
			handsphotoadapter.clear();
			if (v != null && v.size() > 0) {
				handsphotoadapter.addAll(v);
				handsphotoadapter.notifyDataSetChanged();
			} else {
				handsphotoadapter.clear();
				handsphotoadapter.notifyDataSetChanged();
			}

			// The base handling runs only after the adapter already holds the new rows.
			super.onAfterRefresh(v);
		}

	}
}
