/*
 * Builds the left panel of the sliding menu, where each row opens a screen or closes the menu, and
 * shows report entries according to the signed-in user. initView finds the rows, wires their click
 * listeners and hides both report rows. onResume then sets the login label and, for a signed-in
 * user, calls closeRe to show at most one report row. onResume uses fields that initView assigns,
 * so it relies on the view having been built first.
 */
package com.beldeto.lornevik.ui.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.beldeto.core.activity.BaseFragment;
import com.beldeto.core.global.AppConfig;
import com.beldeto.core.http.HttpApiException.HttpApiException;
import com.beldeto.core.http.HttpApiException.HttpParseException;
import com.beldeto.core.http.HttpApiException.NetworkUnavailableException;
import com.beldeto.core.task.CommonAsyncTask;
import com.beldeto.core.util.LogUtil;
import com.beldeto.core.util.SharedPreferenceException;
import com.beldeto.core.util.StringUtil;
import com.beldeto.lornevik.Lantern_Festival.BroadcastReportActivity;
import com.beldeto.lornevik.application.ZHApplication;
import com.beldeto.lornevik.httpapi.HttpApi;
import com.beldeto.lornevik.map.GD_MapParkActivity;
import com.beldeto.lornevik.map.GD_MapToiletActivity;
import com.beldeto.lornevik.map.NearTrafficAddressLocationMapActivity;
import com.beldeto.lornevik.model.ListInfo;
import com.beldeto.lornevik.ui.assigner.AssignActivity;
import com.beldeto.lornevik.ui.leftfragment.BroadParkingActivity;
import com.beldeto.lornevik.ui.login.LoginActivity;
import com.beldeto.lornevik.ui.personal.PersonalActivity;
import com.beldeto.lornevik.ui.personal.SetupActivity;
import com.lornevik.zhhh.R;

import java.util.List;

public class LeftMenuFragment extends BaseFragment {

	private RelativeLayout login_layout;
	private RelativeLayout left_help_layout;
	private RelativeLayout service_layout;
	private RelativeLayout tohome_layout;
	private RelativeLayout search_toilet_layout;
	private RelativeLayout parking_layout;
	private RelativeLayout broadcast_layout;
	private RelativeLayout broadparking_layout;
	private TextView txt_login;
	private RelativeLayout near_traffic_layout;
	/**
	 * Application singleton kept as a field; the methods below call ZHApplication.getInstance()
	 * directly each time instead.
	 */
	private ZHApplication zhAPP = ZHApplication.getInstance();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return setRootView(inflater, R.layout.fragment_left);
	}

	/*
	 * 根据用户类型显示对应的上报入口
	 * */
	public void closeRe() throws SharedPreferenceException {
		// The user type picks the row: "4" shows the broadcast report row and "5" shows the
		// road-parking row. A null user, an empty type or any other value leaves both rows
		// unchanged. This method only ever makes a row visible; rows are hidden again only by
		// initView or by the logged-out branch of onResume.
		if (ZHApplication.getInstance().getUser_2()!=null
				&& !StringUtil.isEmpty(ZHApplication.getInstance().getUser_2().getUserType())) {
			if (ZHApplication.getInstance().getUser_2().getUserType().equals("4")) {
				broadcast_layout.setVisibility(View.VISIBLE);
			} else if (ZHApplication.getInstance().getUser_2().getUserType().equals("5")) {
				broadparking_layout.setVisibility(View.VISIBLE);
			}
		}
	}

	@Override
	protected void initView(View rootView) {
		txt_login = (TextView) rootView.findViewById(R.id.txt_login);
		
		LogUtil.DEBUG("AppConfig.getAppCookieKey()" + AppConfig.getAppCookieKey());
		// Sets the label once while the view is built; onResume repeats the same check, so the
		// label follows logins made while the fragment was paused.
		if (ZHApplication.getInstance().getIslogin()) {
			txt_login.setText("已登录");
		}else {
			txt_login.setText("点击登录");
		}
		left_help_layout = (RelativeLayout) rootView.findViewById(R.id.left_help_layout);
		login_layout = (RelativeLayout) rootView.findViewById(R.id.login_layout);
		near_traffic_layout = (RelativeLayout) rootView.findViewById(R.id.near_traffic_layout);
		search_toilet_layout = (RelativeLayout) rootView.findViewById(R.id.search_toilet_layout);
		tohome_layout = (RelativeLayout) rootView.findViewById(R.id.tohome_layout);

		left_help_layout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(), HelpActivity.class);
				startActivity(intent);
			}
		});
		
		login_layout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// One row serves two states: a logged-out user goes to the login screen, a
				// logged-in user goes to the personal page.
				if (!ZHApplication.getInstance().getIslogin()) {
					Intent intent = new Intent(getActivity(), LoginActivity.class);
					startActivity(intent);
				}else {
					Intent intent3 = new Intent(getActivity(),PersonalActivity.class);
					startActivity(intent3);
				}
			}
		});

		near_traffic_layout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(),NearTrafficAddressLocationMapActivity.class);
				startActivity(intent);
			}
		});
		
		search_toilet_layout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(),GD_MapToiletActivity.class);
				startActivity(intent);
			}
		});

		tohome_layout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Reaches the menu through the static MenuAcitivity.menuView and only acts while
				// the menu is open, so tapping "home" with the content already shown does nothing.
				if (MenuAcitivity.menuView.getSlidingMenu().isMenuShowing()) {
					MenuAcitivity.menuView.getSlidingMenu().showContent();
				}
			}
		});

		// Report rows start hidden; they stay hidden until onResume finds a logged-in user whose
		// type matches in closeRe.
		broadcast_layout = (RelativeLayout) rootView.findViewById(R.id.tobroadcast);
		broadcast_layout.setVisibility(View.GONE);
		broadcast_layout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent2 = new Intent(getActivity(),BroadcastReportActivity.class);
				startActivity(intent2);
			}
		});

		service_layout = (RelativeLayout) rootView.findViewById(R.id.service);
		service_layout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(),AssignActivity.class);
				startActivity(intent);
			}
		});

		parking_layout = (RelativeLayout)rootView.findViewById(R.id.parking);
		parking_layout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(),GD_MapParkActivity.class);
				startActivity(intent);
			}
		});
		
		rootView.findViewById(R.id.fragment_left_setting).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				 startActivity(new Intent(getActivity(),SetupActivity.class));
			}
		});

		broadparking_layout = (RelativeLayout) rootView.findViewById(R.id.tobroadcastroad);
		broadparking_layout.setVisibility(View.GONE);
		broadparking_layout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent2 = new Intent(getActivity(),BroadParkingActivity.class);
				startActivity(intent2);
			}
		});

		broadparking_layout.setVisibility(View.GONE);
		broadcast_layout.setVisibility(View.GONE);
		
	}
 
	@Override
	protected void initData() {

	}

	@Override
	public void onResume() {
		// Runs on every return to the fragment, so logging in or out in another activity is
		// reflected here. On logout both report rows are hidden, because closeRe can only show
		// rows, never hide them.
		if (ZHApplication.getInstance().getIslogin()) {
			txt_login.setText("已登录");
			try {
				closeRe();
			} catch (SharedPreferenceException e) {
				e.printStackTrace();
			}
		} else {
			txt_login.setText("点击登录");
			broadparking_layout.setVisibility(View.GONE);
			broadcast_layout.setVisibility(View.GONE);
		}
		super.onResume();
	}
	
	
	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Background task that fetches the toilet list through the app's HttpApi; its result handler
	 * is empty, so nothing is shown from the data.
	 */
	class GetToiletTask extends CommonAsyncTask<List<ListInfo>> {
		public GetToiletTask(Context context) {
			// The string resource is passed to the base task, which uses it as the loading
			// message.
			super(context, R.string.get_toliet_loading);
		}
		@Override
		public void onAfterDoInBackgroup(List<ListInfo> result) {
		}
		@Override
		public List<ListInfo> onDoInBackgroup()
				throws NetworkUnavailableException, HttpApiException,
				HttpParseException {
			return ((HttpApi) ZHApplication.getInstance().getApi()).getTolietList();
		}
	}
	
	
	
}
