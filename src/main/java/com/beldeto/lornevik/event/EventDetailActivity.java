/*
 * Shows one activity's details: image, name, address, date, join type, HTML description, related
 * activities, videos and a preview of comments. All of these are loaded by QueryEventDetailTask
 * for the id held in the shared field activityId. initData reads that id from the Intent and
 * starts the task. On success initUI fills the views and the result is kept in info, which the
 * click handlers read for the name, coordinates and address; on a null result the screen closes.
 * Tapping a related activity in the grid replaces activityId and loads that activity into the same
 * screen, and a comment posted with result code 1002 reloads it.
 */
package com.beldeto.lornevik.event;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewAnimator;

import com.beldeto.core.activity.BaseCommonActivityWithFragment;
import com.beldeto.core.http.HttpApiException.HttpApiException;
import com.beldeto.core.http.HttpApiException.HttpParseException;
import com.beldeto.core.http.HttpApiException.NetworkUnavailableException;
import com.beldeto.core.task.CommonAsyncTask;
import com.beldeto.core.util.MyGridView;
import com.beldeto.core.view.NoScrollListView;
import com.beldeto.lornevik.adapter.SightReviewListAdapter;
import com.beldeto.lornevik.adapter.WangQiAdapter;
import com.beldeto.lornevik.application.ZHApplication;
import com.beldeto.lornevik.homefourmodules.VideoTasteActivity;
import com.beldeto.lornevik.httpapi.HttpApi;
import com.beldeto.lornevik.map.GDAddressLocationMapActivity;
import com.beldeto.lornevik.model.ActivityInfo;
import com.beldeto.lornevik.model.CommentListInfo;
import com.beldeto.lornevik.model.CultureVideoInfo;
import com.beldeto.lornevik.model.EventDetailInfo;
import com.beldeto.lornevik.photo.PhotoUpLoadActivity;
import com.beldeto.lornevik.ui.login.LoginActivity;
import com.beldeto.lornevik.view.TopTitleLayout;
import com.lornevik.zhhh.R;

import java.util.ArrayList;
import java.util.List;

//活动详情
public class EventDetailActivity extends BaseCommonActivityWithFragment {

	/**
	 * Request code for the comment upload screen; onActivityResult uses it to decide on a reload.
	 */
	public static final int REQUEST_COMMENT = 1001;

	private ImageView img;
	private TextView title;
	private TextView adds;
	private TextView time;
	private View meitu_layout;
	private View shiping_layout;
	private View scenery_pot_layout;
	private MyGridView gridView;
	private TextView canyu_text;
	WebView introduce_des;

	private TopTitleLayout topTitleLayout;
	private WangQiAdapter wangqiAdapter;

	// 评论
	ViewAnimator mReviewAnimator;
	TextView mIwantoReview;
	SightReviewListAdapter mReviewListAdapter;
	TextView mReviewNum;
	TextView mLookMoreReview;
	NoScrollListView mReviewList;

	// 活动视频
	private ArrayList<CultureVideoInfo> mCultureVideoList = new ArrayList<CultureVideoInfo>();

	/**
	 * Last detail returned by the task, set after initUI; it stays null until the first load
	 * succeeds.
	 */
	EventDetailInfo info;
	private String activityId;

	@Override
	protected void preparedCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_event_detail);

	}

	@Override
	protected void initView() {
		// 初始化控件
		img = (ImageView) findViewById(R.id.img);
		title = (TextView) findViewById(R.id.title);
		adds = (TextView) findViewById(R.id.adds);
		time = (TextView) findViewById(R.id.time);
		meitu_layout = findViewById(R.id.meitu_layout);
		shiping_layout = findViewById(R.id.shipin_layout);
		scenery_pot_layout = findViewById(R.id.scenery_pot_layout);
		gridView = (MyGridView) findViewById(R.id.img_gridview);
		// Selecting a related activity switches the screen to it: activityId is replaced, then the
		// detail is fetched again and initUI redraws every section.
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				ActivityInfo info = (ActivityInfo) wangqiAdapter
						.getItem(position);
				activityId = info.getActivityId();
				new QueryEventDetailTask(EventDetailActivity.this,
						R.string.loading).execute();
			}
		});
		canyu_text = (TextView) findViewById(R.id.canyu_text);
		introduce_des = (WebView) findViewById(R.id.introduce_des);
		topTitleLayout = (TopTitleLayout) findViewById(R.id.head);
		topTitleLayout.getLeftButton().setVisibility(View.VISIBLE);
		topTitleLayout.getLeftButton().setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						EventDetailActivity.this.finish();
					}
				});
		wangqiAdapter = new WangQiAdapter(this);
		gridView.setAdapter(wangqiAdapter);

		// 评论
		{
			mReviewAnimator = (ViewAnimator) findViewById(R.id.tickets_detail_animator_review);
			// Child 0 stays on screen until a load brings at least one comment, when initUI
			// switches to child 1.
			mReviewAnimator.setDisplayedChild(0);
			mIwantoReview = (TextView) findViewById(R.id.tickets_detail_i_wanto_review);
			mIwantoReview.setOnClickListener(new View.OnClickListener() {
				public void onClick(View view) {
					// Only logged-in users reach the upload screen; others are sent to
					// LoginActivity, which is started without awaiting a result.
					if (ZHApplication.getInstance().getIslogin()) {
						Intent intent = new Intent(
								EventDetailActivity.this,
								PhotoUpLoadActivity.class);
						intent.putExtra("fromCommentEventActivity", true);
						intent.putExtra("shopName", info.getActivityName());
						intent.putExtra("shopId", activityId);
						startActivityForResult(intent, REQUEST_COMMENT);
					} else {
						Intent intent = new Intent(
								EventDetailActivity.this, LoginActivity.class);
						startActivity(intent);
					}
				}
			});

			// 我要点评按钮
			findViewById(R.id.tickets_detail_i_wanto_review1)
			.setOnClickListener(new View.OnClickListener() {
				public void onClick(View view) {
					Intent intent = new Intent(
							EventDetailActivity.this,
							PhotoUpLoadActivity.class);
					intent.putExtra("fromCommentEventActivity", true);
					intent.putExtra("shopName", info.getActivityName());
					intent.putExtra("shopId", activityId);
					startActivityForResult(intent, REQUEST_COMMENT);
				}
			});

			mReviewNum = (TextView) findViewById(R.id.tickets_detail_review_num);

			mLookMoreReview = (TextView) findViewById(R.id.tickets_detail_animator_textview_lookmore);
			// Opens the full paged comment list, passing the activity id and name under the shopId
			// and shopName keys that CommentEventListActivity reads.
			mLookMoreReview.setOnClickListener(new View.OnClickListener() {
				public void onClick(View view) {
					Intent intent = new Intent(
							EventDetailActivity.this,
							CommentEventListActivity.class);
					intent.putExtra("shopName", info.getActivityName());
					intent.putExtra("shopId", activityId);
					startActivity(intent);
				}
			});

			mReviewListAdapter = new SightReviewListAdapter(this);
			mReviewList = (NoScrollListView) findViewById(R.id.tickets_detail_animator_noscrolllistview);
			mReviewList.setAdapter(mReviewListAdapter);
		}

		meitu_layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(EventDetailActivity.this,
						EventPhotoActivity.class);
				intent.putExtra("activityId", activityId);
				startActivity(intent);
			}
		});

		shiping_layout.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(EventDetailActivity.this,
						VideoTasteActivity.class);
				// Passes the list filled by the latest initUI; before the first load it is empty.
				intent.putExtra("cultureVideoList", mCultureVideoList);
				startActivity(intent);

			}
		});

		// 位置
		scenery_pot_layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Sends the loaded coordinates and a two-line label of name and address to the map
				// screen, with "10" as fromtype.
				Intent intent = new Intent(EventDetailActivity.this,
						GDAddressLocationMapActivity.class);
				intent.putExtra("lat", info.getLatitude());
				intent.putExtra("fromtype", "10");
				intent.putExtra("lon", info.getLongitude());
				intent.putExtra("name",
						"名称：" + info.getActivityName() + "\n" + "地址："
								+ info.getActivityAddress());
				startActivity(intent);
			}
		});

		final RelativeLayout  lookmoreExpand=(RelativeLayout)findViewById(R.id.showlight_intro);
		final RelativeLayout lookmoreBurron=(RelativeLayout)findViewById(R.id.activity_event_detail_lookmore_button);
		// Tapping the intro area sets the WebView height to twice the intro layout's height, for
		// example a 100 px layout gives a 200 px WebView, and reveals the expand button.
		lookmoreExpand.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				introduce_des.getLayoutParams().height=lookmoreExpand.getLayoutParams().height*2;
		 	lookmoreBurron.setVisibility(View.VISIBLE);
			}
		});
		// The expand button hides itself and lets the WebView fill its parent, showing the whole
		// description.
		lookmoreBurron.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				lookmoreBurron.setVisibility(View.GONE);
				introduce_des.getLayoutParams().height=ViewGroup.LayoutParams.MATCH_PARENT;
				
			}
		});
	}

	@Override
	protected void initData() {
		// 初始化获取数据
		activityId = getIntent().getStringExtra("activityId");
		new QueryEventDetailTask(this, R.string.loading).execute();
	}

	class QueryEventDetailTask extends CommonAsyncTask<EventDetailInfo> {

		public QueryEventDetailTask(Context context, int progressText) {
			super(context, progressText);
		}

		@Override
		public EventDetailInfo onDoInBackgroup()
				throws NetworkUnavailableException, HttpApiException,
				HttpParseException {
			// Fetches the detail for activityId as it stands when the task runs.
			return ((HttpApi) mApplication.getApi())
					.QueryEventInfoTask(activityId);
		}

		@Override
		public void onAfterDoInBackgroup(EventDetailInfo detail) {

			// A null detail closes the screen; otherwise initUI gets the new detail as its
			// parameter and info is updated right after.
			if (detail != null) {
				initUI(detail);
				info = detail;
			} else {
				EventDetailActivity.this.finish();
			}
		}
	}

	// 初始化UI
	private void initUI(EventDetailInfo info) {

		setImage(img, info.getImg1(), R.drawable.default_big, 1);
		title.setText(info.getActivityName());
		adds.setText(info.getActivityAddress());
		time.setText("活动时间:" + info.getActivityDate());
		canyu_text.setText(info.getJoinType());
		// Shows the content as HTML in UTF-8 with no base URL.
		introduce_des.loadDataWithBaseURL(null, info.getContent(), "text/html",
				"utf-8", null);
		topTitleLayout.getTitleView().setText(info.getActivityName());
		wangqiAdapter.clear();
		// getActRelaList must not return null, since size() is called on it; the grid is refilled
		// only when the list is non-empty.
		if (info.getActRelaList().size() > 0) {
			wangqiAdapter.addAll(info.getActRelaList());
		}

		wangqiAdapter.notifyDataSetChanged();
		mCultureVideoList.clear();
		mCultureVideoList.addAll(info.getActVideoList());

		// 评论
		mReviewListAdapter.clear();
		// The adapter is cleared first; when the remark list is non-empty it is filled with a copy
		// of that list, the count from getActivityRemarkCount is shown as "共N条", and the animator
		// switches to the list. An empty list leaves the adapter empty and the animator on its
		// current child.
		if (info.getActivityRemarkList().size() > 0) {
			mReviewListAdapter.addAll(info.getActivityRemarkList());
			String reviewNum = info.getActivityRemarkCount();
			mReviewNum.setText("共" + reviewNum + "条");

			mReviewListAdapter.clear();
			List<CommentListInfo> list = new ArrayList<CommentListInfo>();

			list.addAll(info.getActivityRemarkList());
			mReviewListAdapter.addAll(list);

			mReviewAnimator.setDisplayedChild(1);
		}
		mReviewListAdapter.notifyDataSetChanged();

	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Reloads the whole detail after a comment is posted, so the preview and count reflect the
		// new comment.
		if (requestCode == REQUEST_COMMENT && resultCode == 1002) {
			new QueryEventDetailTask(this, R.string.loading).execute();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
}
