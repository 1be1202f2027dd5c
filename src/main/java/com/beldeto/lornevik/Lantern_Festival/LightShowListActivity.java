/*
 * Shows one lantern-festival activity and lets the user like it. initData fills the title, time
 * and header image from the Intent, wires the like controls and starts GetLanrenDetailTask1. That
 * task's result supplies the address, description, join rules, like count and the click handlers
 * for the map and details screens. ZanActivity sends a like and, on a "0" reply, raises the count
 * in peopleView by parsing its text. Both tasks use the activity id read from the Intent.
 */
package com.beldeto.lornevik.Lantern_Festival;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.beldeto.core.activity.BaseCommonActivityWithFragment;
import com.beldeto.core.http.HttpApiException.HttpApiException;
import com.beldeto.core.http.HttpApiException.HttpParseException;
import com.beldeto.core.http.HttpApiException.NetworkUnavailableException;
import com.beldeto.core.image.CacheImageUtil;
import com.beldeto.core.task.CommonAsyncTask;
import com.beldeto.core.util.StringUtil;
import com.beldeto.lornevik.application.ZHApplication;
import com.beldeto.lornevik.httpapi.HttpApi;
import com.beldeto.lornevik.map.GDAddressLocationMapActivity;
import com.beldeto.lornevik.model.TravelNews;
import com.beldeto.lornevik.ui.login.LoginActivity;
import com.beldeto.lornevik.view.TopTitleLayout;
import com.lornevik.zhhh.R;

import java.util.List;

/**
 * 灯会期间的活动
 */
public class LightShowListActivity extends BaseCommonActivityWithFragment {

	private TopTitleLayout titleLayout;
	//参与（需登录后点赞）
	private View apartin;
	/**
	 * Holds the like count followed by one suffix character, e.g. "12人"; ZanActivity parses this
	 * text back into a number.
	 */
	private TextView peopleView;
	private String activityid;
	//灯会的主题内容
	private TextView title;
    //活动的时间
	private TextView timeView;
	//活动的地址
	private TextView adress;
	//灯会的详情
	private TextView lightView;
	//活动的头图
	private ImageView headView;
	//灯会的参与情况
	private TextView introView;
	//查看灯会的详细信息
	private TextView  getmore;
	//导航
	private View btn_guide_way;
	private View address_layout;
	//内容
	private String name;
	private String time;
	private String pic;
	//点赞区域
	private LinearLayout zan_layout;

	@Override
	protected void preparedCreate(Bundle arg0) {
		setContentView(R.layout.activity_show);
	}

	@Override
	protected void initView() {

		ZHApplication.getInstance().setCurrentActivity(this);
		titleLayout = (TopTitleLayout) findViewById(R.id.head);
		titleLayout.setTitle("灯会期间活动");
		titleLayout.getLeftButton().setVisibility(View.VISIBLE);
		titleLayout.getLeftButton().setOnClickListener(
				new View.OnClickListener() {
					public void onClick(View arg0) {
						finish();
					}
				});
		address_layout = findViewById(R.id.address_layout);
		title = (TextView) findViewById(R.id.title);
		btn_guide_way = findViewById(R.id.btn_guide_way);
		adress = (TextView) findViewById(R.id.adress);
		timeView = (TextView) findViewById(R.id.time);
		introView = (TextView) findViewById(R.id.intrc_text);
		lightView = (TextView) findViewById(R.id.light_details);
		headView = (ImageView) findViewById(R.id.showimg);
		peopleView = (TextView) findViewById(R.id.people);
		apartin = findViewById(R.id.apartin);
		zan_layout = (LinearLayout) findViewById(R.id.zan_layout);
		getmore = (TextView) findViewById(R.id.getmore);
	}

	@Override
	protected void initData() {

		activityid = this.getIntent().getStringExtra("ActivityId");
		name = getIntent().getStringExtra("title");
		time = getIntent().getStringExtra("time");
		pic = getIntent().getStringExtra("pic");		
		// Loads the image from the "pic" extra into headView, with default_big as the placeholder.
		CacheImageUtil.setCacheImageLoad(this, R.drawable.default_big, 0, headView,pic);  // 显示图片
		timeView.setText(time);  // 显示活动时间
		title.setText(name);
		apartin.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View arg0) {
				// When the user is not logged in, this opens the login screen instead of sending
				// the like.
				if (!ZHApplication.getInstance().getIslogin()) {
					Intent intent = new Intent(LightShowListActivity.this, LoginActivity.class);
					startActivity(intent);
				}else {
					new ZanActivity(LightShowListActivity.this).execute();
				}
			}
		});
		// This area sends the like directly, without the login check that apartin uses.
		zan_layout.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				//点赞
				new ZanActivity(LightShowListActivity.this).execute();
			}
		});
		new GetLanrenDetailTask1(this, R.string.loading).execute();
	}
	
	//点赞的功能
	class ZanActivity extends CommonAsyncTask<String>{
		private Context context;
		public ZanActivity(Context context){
			super(context);
			this.context = context;
		}
		@Override
		public void onAfterDoInBackgroup(String r) {
			// Only the reply "0" counts as success. The last character is cut off and the rest is
			// parsed, e.g. "12人" becomes 12, and the view then shows "13人".
			if (r != null && r.equals("0")) {
				int no = Integer.parseInt(peopleView.getText().subSequence(0, peopleView.getText().length()-1).toString());
				no++;
				peopleView.setText(no+"人");
			}
		}

		@Override
		public String onDoInBackgroup() throws NetworkUnavailableException,HttpApiException, HttpParseException {
			// Sends the activity id, the title and "1" as the like request.
			return ZHApplication.getInstance().getApi().commentActivityTask(activityid, name, "1");
		}
		
	}
	
	//灯会
	class GetLanrenDetailTask1 extends CommonAsyncTask<List<TravelNews>> {
		public GetLanrenDetailTask1(Context context, int resid) {
			super(context, resid);
		}

		@Override
		public void onAfterDoInBackgroup(final List<TravelNews> r) {
			// Only the first item is used. With a null or empty result no texts are filled, and
			// the address, guide and more controls get no listener here.
			if (r != null && r.size() > 0) {
				adress.setText(r.get(0).getActivityAddress());
				lightView.setText(r.get(0).getActivityDesc());
				introView.setText(r.get(0).getJoinType());
				// The address row and the guide button open the same map screen, passing the first
				// item's coordinates and a two-line name and address label.
				address_layout.setOnClickListener(new View.OnClickListener() {
					
					public void onClick(View arg0) {
						Intent intent = new Intent(LightShowListActivity.this, GDAddressLocationMapActivity.class);
						intent.putExtra("lat", r.get(0).getLatitude());
						intent.putExtra("lon", r.get(0).getLongitude());
						intent.putExtra("name", "名称："+r.get(0).getActivityName()+"\n地址："+r.get(0).getActivityAddress());
						startActivity(intent);
					}
				});
				btn_guide_way.setOnClickListener(new View.OnClickListener() {
					
					public void onClick(View arg0) {
						Intent intent = new Intent(LightShowListActivity.this, GDAddressLocationMapActivity.class);
						intent.putExtra("lat", r.get(0).getLatitude());
						intent.putExtra("lon", r.get(0).getLongitude());
						intent.putExtra("name", "名称："+r.get(0).getActivityName()+"\n地址："+r.get(0).getActivityAddress());
						startActivity(intent);
					}
				});
				// An empty like count from the server is shown as "0人", so ZanActivity can still
				// parse the text.
				if (!StringUtil.isEmpty(r.get(0).getGoodAppraiseNum())) {
					peopleView.setText(r.get(0).getGoodAppraiseNum()+"人");
				}else{
					peopleView.setText("0人");
				}
				// Passes the extras that LanternShowDetailsActivity reads in its initData: id,
				// title, description, create date and source.
				getmore.setOnClickListener(new View.OnClickListener() {
					public void onClick(View arg0) {
						Intent intent = new Intent(LightShowListActivity.this, LanternShowDetailsActivity.class);
						intent.putExtra("ActivityId", r.get(0).getActivityId());
						intent.putExtra("title", r.get(0).getActivityName());
						intent.putExtra("dec", r.get(0).getActivityDesc());
						intent.putExtra("date", r.get(0).getCreateDate());
						intent.putExtra("from", r.get(0).getActivitySource());
						startActivity(intent);
					}
				});
				
			}
		}

		@Override
		public List<TravelNews> onDoInBackgroup() throws NetworkUnavailableException, HttpApiException, HttpParseException {
			// Passes fixed arguments, including "1605", together with this activity's id; only the
			// first item of the returned list is used.
			return ((HttpApi) ZHApplication.getInstance().getApi()).getActivityNews("", "1605", 1, 1, "", activityid);
		}
	}
}
