/*
 * Shows the details of one performance event. initData first fills the views from intent extras,
 * then GetLanrenDetailTask1 fetches the event record, rewrites the address, time, description,
 * join type and like count, and stores the record in info. The map, address and more handlers read
 * info and do nothing until that fetch has stored it. The join button sends a logged-out user to
 * LoginActivity and otherwise runs ZanActivity, which raises the shown count by one on success.
 * The more link forwards the record to ShowDetailsInfoActivity.
 */
package com.beldeto.lornevik.ui.travelinfo;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.beldeto.core.activity.BaseCommonActivityWithFragment;
import com.beldeto.core.http.HttpApiException.HttpApiException;
import com.beldeto.core.http.HttpApiException.HttpParseException;
import com.beldeto.core.http.HttpApiException.NetworkUnavailableException;
import com.beldeto.core.image.CacheImageUtil;
import com.beldeto.core.task.CommonAsyncTask;
import com.beldeto.core.util.ActivityUtil;
import com.beldeto.core.util.StringUtil;
import com.beldeto.lornevik.application.ZHApplication;
import com.beldeto.lornevik.httpapi.HttpApi;
import com.beldeto.lornevik.map.GDAddressLocationMapActivity;
import com.beldeto.lornevik.model.TravelNews;
import com.beldeto.lornevik.task.ZanTask;
import com.beldeto.lornevik.ui.login.LoginActivity;
import com.beldeto.lornevik.view.TopTitleLayout;
import com.lornevik.zhhh.R;

import java.util.List;

public class ShowDetailsActivity extends BaseCommonActivityWithFragment {
	private TopTitleLayout titleLayout;
	private TextView title;
	private TextView adress;
	private TextView timeView;
	private TextView introView;
	private TextView lightView;
	private ImageView headView;
	private View partinButton;
	private TextView peopleview;
	private String activityid;
	private String name;
	private String dec;
	private String datetime;
	private String from;
	private String time;
	private String add;
	private String join;
	private String intro;
	private String pic;
	private RelativeLayout address_layout;
	private LinearLayout zan_layout;
	private RelativeLayout more_layout;

	@Override
	protected void preparedCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_show);
	}

	@Override
	protected void initView() {
		ZHApplication.getInstance().setCurrentActivity(this);
		titleLayout = (TopTitleLayout) findViewById(R.id.head);
		titleLayout.setTitle("演出活动");
		titleLayout.getLeftButton().setVisibility(View.VISIBLE);
		titleLayout.getLeftButton().setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						finish();
					}

				});
		title = (TextView) findViewById(R.id.title);
		adress = (TextView) findViewById(R.id.adress);
		timeView = (TextView) findViewById(R.id.time);
		introView = (TextView) findViewById(R.id.intrc_text);
		lightView = (TextView) findViewById(R.id.light_details);
		headView = (ImageView) findViewById(R.id.showimg);
		partinButton = findViewById(R.id.apartin);
		// btn_guide_way is the field declared at the end of the class; it stays a plain View
		// because only a click listener is attached to it.
		btn_guide_way=findViewById(R.id.btn_guide_way);
		peopleview = (TextView) findViewById(R.id.people);
		address_layout = (RelativeLayout) findViewById(R.id.address_layout);
		zan_layout = (LinearLayout) findViewById(R.id.zan_layout);
		more_layout = (RelativeLayout) findViewById(R.id.more);
	}

	@Override
	protected void initData() {
		// A missing extra yields null, and TextView.setText(null) below then shows empty text
		// rather than failing.
		activityid = getIntent().getStringExtra("ActivityId");
		name = getIntent().getStringExtra("title");
		dec = getIntent().getStringExtra("dec");
		datetime = getIntent().getStringExtra("date");
		from = getIntent().getStringExtra("from");

		time = getIntent().getStringExtra("time");
		add = getIntent().getStringExtra("add");
		join = getIntent().getStringExtra("join");
		intro = getIntent().getStringExtra("intro");
		pic = getIntent().getStringExtra("pic");
		CacheImageUtil.setCacheImageLoad(this, R.drawable.default_big, 0,
				headView, pic);
		// These texts are provisional: a non-empty detail result rewrites introView, lightView,
		// adress and timeView, while title keeps the intent value.
		introView.setText(join);
		lightView.setText(intro);
		adress.setText(add);
		timeView.setText(time);
		title.setText(name);

		partinButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The login screen is started without expecting a result, so after signing in the
				// user must tap join again.
				if (!ZHApplication.getInstance().getIslogin()) {
					Intent intent = new Intent(ShowDetailsActivity.this,
							LoginActivity.class);
					startActivity(intent);
				} else {
					new ZanActivity(ShowDetailsActivity.this).execute();

				}
			}
		});
		// This button and address_layout open the same map screen with the record's coordinates
		// and a two-line label built from its name and address.
		btn_guide_way.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				// details not loaded yet
				if (info == null) {
					return;
				}
				Intent intent=new Intent(ShowDetailsActivity.this,GDAddressLocationMapActivity.class);
				intent.putExtra("lat", info.getLatitude());
				intent.putExtra("lon", info.getLongitude());
				intent.putExtra("name", "名称："+info.getActivityName()+"\n地址："+info.getActivityAddress());
				startActivity(intent);
				
			}
			
		});
		address_layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (info == null) {
					return;
				}
				Intent intent = new Intent(ShowDetailsActivity.this,
						GDAddressLocationMapActivity.class);
				intent.putExtra("lat", info.getLatitude());
				intent.putExtra("lon", info.getLongitude());
				intent.putExtra("name", "名称："+info.getActivityName()+"\n地址："+info.getActivityAddress());
				startActivity(intent);
			}
		});
		zan_layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Unlike the join button, this handler does no login check itself; ZanTask is
				// handed name, activityid and peopleview, and anything it does with them happens
				// inside ZanTask.
				new ZanTask(ShowDetailsActivity.this, R.string.loading, name,
						activityid, "6", peopleview).execute();
			}
		});// 赞
		more_layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (info == null) {
					return;
				}
				// Passes the loaded record under the same five keys that
				// ShowDetailsInfoActivity.initData reads, so the keys in both activities must
				// change together.
				Intent intent = new Intent(ShowDetailsActivity.this,
						ShowDetailsInfoActivity.class);
				intent.putExtra("ActivityId", info.getActivityId());
				intent.putExtra("title", info.getActivityName());
				intent.putExtra("dec", info.getActivityDesc());
				intent.putExtra("date", info.getCreateDate());
				intent.putExtra("from", info.getActivitySource());
				startActivity(intent);
			}
		});
		// Started last, so every listener and every intent value is in place before the result
		// arrives.
		new GetLanrenDetailTask1(this).execute();
	}

	/**
	 * Loads the records for activityid in onDoInBackgroup and shows only the first entry in
	 * onAfterDoInBackgroup.
	 */
	class GetLanrenDetailTask1 extends CommonAsyncTask<List<TravelNews>> {
		public GetLanrenDetailTask1(Context context) {
			super(context);
		}

		@Override
		public void onAfterDoInBackgroup(List<TravelNews> result) {
			// A null or empty list leaves info null, so the map, address and more handlers stay
			// inert and the intent values stay on screen.
			if (result != null && result.size() > 0) {
				info = result.get(0);

				adress.setText("地点:" + result.get(0).getActivityAddress());
				timeView.setText("时间:" + result.get(0).getActivityDate());
				lightView.setText(result.get(0).getActivityDesc());
				introView.setText(result.get(0).getJoinType());
				// The count is always written with the same one-character suffix, and "0" plus
				// that suffix is used when it is empty; ZanActivity depends on this format when it
				// parses the number back.
				if (!StringUtil.isEmpty(result.get(0).getGoodAppraiseNum())) {
					peopleview.setText(result.get(0).getGoodAppraiseNum() + "人");
				} else {
					peopleview.setText("0人");
				}
			}
		}

		@Override
		public List<TravelNews> onDoInBackgroup()
				throws NetworkUnavailableException, HttpApiException,
				HttpParseException {
			// Only activityid varies per screen; every other argument is a fixed literal passed
			// straight to getActivityNews.
			return ((HttpApi) ZHApplication.getInstance().getApi())
					.getActivityNews("", "1608", 1, 1, "", activityid);
		}

	}

	/**
	 * Sends the participation request through commentActivityTask, and bumps the shown count only
	 * when the reply equals "0".
	 */
	class ZanActivity extends CommonAsyncTask<String> {
		private Context context;

		public ZanActivity(Context context) {
			super(context);
			this.context = context;
		}

		@Override
		public void onAfterDoInBackgroup(String result) {
			if (result != null && result.equals("0")) {
				ActivityUtil.showToastView(context, "谢谢参与");
				// Drops the last character of the count text and parses the rest, so "12人" gives
				// 12, and then 13 is written back as "13人".
				int no=Integer.parseInt(peopleview.getText().subSequence(0, peopleview.getText().length()-1).toString());
				no++;
				peopleview.setText(no+"人");
			}
		}

		@Override
		public String onDoInBackgroup() throws NetworkUnavailableException,
				HttpApiException, HttpParseException {
			return ZHApplication
					.getInstance()
					.getApi()
					.commentActivityTask(activityid,
							name, "1");
		}
	}

	
	/**
	 * Holds the first fetched record; it is null until GetLanrenDetailTask1 succeeds, and every
	 * handler that reads it checks for null first.
	 */
	TravelNews info;
	private View btn_guide_way;
}
