/*
 * Lets the user pick a parking lot from a server-loaded dropdown, adjust the spot count, and
 * publish it together with the device's current location. initView calls initMenu to build the
 * popup list. initData wires the listeners and starts GetParkinginfo to fill the list. Selecting
 * an item sets parkId and allno, which the count buttons and the send button depend on. Sending
 * calls loadLocation, which requests AMap updates and schedules a 10-second timeout (run). A fix
 * starts ChanageParkingInfo, and that task's completion calls stopLocation.
 */
package com.beldeto.lornevik.ui.leftfragment;

import android.content.Context;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.beldeto.core.activity.BaseCommonActivityWithFragment;
import com.beldeto.core.http.HttpApiException.HttpApiException;
import com.beldeto.core.http.HttpApiException.HttpParseException;
import com.beldeto.core.http.HttpApiException.NetworkUnavailableException;
import com.beldeto.core.model.BaseResult;
import com.beldeto.core.task.CommonAsyncTask;
import com.beldeto.core.util.ActivityUtil;
import com.beldeto.core.util.ItiYan_DateUtil;
import com.beldeto.lornevik.adapter.ListParkingAdapter;
import com.beldeto.lornevik.application.ZHApplication;
import com.beldeto.lornevik.httpapi.HttpApi;
import com.beldeto.lornevik.model.ParkingInfo;
import com.beldeto.lornevik.view.TopTitleLayout;
import com.beldeto.lornevik.wight.PopMenu;
import com.lornevik.zhhh.R;

import java.util.ArrayList;
import java.util.List;

public class BroadParkingActivity extends BaseCommonActivityWithFragment implements View.OnClickListener, AMapLocationListener, Runnable{
	private TopTitleLayout titleLayout;
	private PopupWindow popupWindow;
	private RelativeLayout rel;
	private Button btn_order_add,buttonsend,btn_order_reduce;
	private TextView titleText,park_no,park_remain,up_time;
	private EditText num_txt;
	private PopMenu PopMenu;
	private ListParkingAdapter adapter;
	private ListView listViewMenu;
	private List<ParkingInfo>infos=new ArrayList<ParkingInfo>();
	private int allno;
	private String[] parkingplace;
	private LocationManagerProxy aMapLocManager = null;
	private AMapLocation aMapLocation;// 用于判断定位超时
	private Handler handler = new Handler();
	private String laddress;
	private Double latitude,longitude;
	private String parkId;
	 /** 准备布局. */
	protected void preparedCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_broadparking);
	}

	@Override
	protected void initView() {
		ZHApplication.getInstance().setCurrentActivity(this);
		//初始化菜单
		initMenu();
		rel=(RelativeLayout)findViewById(R.id.clicktitle);
		titleLayout=(TopTitleLayout)findViewById(R.id.head);
		titleLayout.setTitle("车位发布");
		titleLayout.getLeftButton().setVisibility(View.VISIBLE);
		titleLayout.getLeftButton().setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		//下拉菜单textview
		titleText=(TextView)findViewById(R.id.title);
		//增加减少按钮
		btn_order_reduce=(Button)findViewById(R.id.btn_order_reduce);
		btn_order_add=(Button)findViewById(R.id.btn_order_add);
		
		//车位数量
		num_txt=(EditText)findViewById(R.id.num_txt);
		//总车位数
		park_no=(TextView) findViewById(R.id.parkno);
		//剩余车位数
		park_remain=(TextView) findViewById(R.id.parkremain);
		//发布按钮
		buttonsend=(Button)findViewById(R.id.send);
		buttonsend.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// parkId stays null until an item is picked from the dropdown, so publishing is
				// blocked before a selection.
				if(parkId == null){
					ActivityUtil.showToastView(BroadParkingActivity.this, "请先选择");
				}else{
					loadLocation();
				}
			}
		});
		//发布时间
		up_time=(TextView) findViewById(R.id.time);
	}

	@Override
	protected void initData() {
		//下拉菜单点击事件
		listViewMenu.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
					park_no.setText(adapter.getItem(position).getNum());
					park_remain.setText(adapter.getItem(position).getSurplusNum());
					num_txt.setText(adapter.getItem(position).getSurplusNum());
					titleText.setText(adapter.getItem(position).getName());
					// The lot's total becomes the upper bound for the add button. A non-numeric
					// value makes Integer.parseInt throw NumberFormatException.
					allno=Integer.parseInt(adapter.getItem(position).getNum());
					up_time.setText(ItiYan_DateUtil.formatDateStrToOtherStrmy(adapter.getItem(position).getCreateDate()));
					parkId=adapter.getItem(position).getParkId();
					PopMenu.dismiss();
			}

		}); 
		btn_order_add.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				String numStr=num_txt.getText().toString().trim();
				// An empty field counts as 0. With allno 20, a field of 5 becomes 6, while a field
				// of 20 only shows the toast. Before any selection allno is 0, so every add press
				// shows the toast.
				int num=numStr.length()==0?0:Integer.parseInt(numStr);
				if(num>=allno){
					ActivityUtil.showToastView(BroadParkingActivity.this, "请注意数量");
				}
				else{
					num++;
					num_txt.setText(String.valueOf(num));
				}
			}
		});
		btn_order_reduce.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				String numStr=num_txt.getText().toString().trim();
				int num=numStr.length()==0?0:Integer.parseInt(numStr);
				// This keeps the count from going below 0. A field of 1 becomes 0, and pressing
				// again at 0 only shows the toast.
				if(num==0){
					ActivityUtil.showToastView(BroadParkingActivity.this, "请注意数量");
				}
				else{
					num--;
					num_txt.setText(String.valueOf(num));
					}
				}
		});
		rel.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Opens the lot list as a dropdown anchored under the tapped title row.
				PopMenu.showAsDropDown(v);
			}
		});
		new GetParkinginfo(this).execute();

	}
	private void initMenu() {
		adapter=new ListParkingAdapter(this);
		View v=LayoutInflater.from(this).inflate(R.layout.samplelist, null);
		listViewMenu=(ListView)v.findViewById(R.id.list);
		listViewMenu.setAdapter(adapter);
		// The field is named the same as its class; it wraps the inflated list view as a popup.
		PopMenu=new PopMenu(v);
	}
	class GetParkinginfo extends CommonAsyncTask<List<ParkingInfo>>{

		public GetParkinginfo(Context context) {
			super(context);
		}

		@Override
		public void onAfterDoInBackgroup(List<ParkingInfo> list) {
				// A null or empty response clears the adapter, so the dropdown shows no lots.
				if(list != null && list.size() > 0){
					adapter.clear();
					adapter.addAll(list);
					adapter.notifyDataSetChanged();
				}else{
					adapter.clear();
					adapter.notifyDataSetChanged();
				}
		}

		@Override
		public List<ParkingInfo> onDoInBackgroup()
				throws NetworkUnavailableException, HttpApiException,
				HttpParseException {
			return ((HttpApi)ZHApplication.getInstance().getApi()).getParkingInfo(30, 1, "0", "0");
		}
		
	}

	/**
	 * 向服务端上传停车信息
	 */
	class ChanageParkingInfo extends CommonAsyncTask<BaseResult> {

		public ChanageParkingInfo(Context context) {
			super(context);
		}

		@Override
		public void onAfterDoInBackgroup(BaseResult result) {
			if (result != null) {
				// Only "0" is treated as success. On success the remaining count shows the
				// submitted number and the time shows the formatted getD value.
				if (result.getA().equals("0")) {
					park_remain.setText(num_txt.getText().toString());
					up_time.setText(ItiYan_DateUtil.formatDateStrToOtherStrmy(result.getD()));
					ActivityUtil.showToastView(BroadParkingActivity.this, "发布成功");
				}else{
					ActivityUtil.showToastView(BroadParkingActivity.this, "发布失败");
				}
			}else{
				ActivityUtil.showToastView(BroadParkingActivity.this, "发布失败");
			}
			// Runs for every outcome, including a null result, so location updates and the loading
			// dialog end when the upload finishes.
			stopLocation();
		}

		@Override
		public BaseResult onDoInBackgroup()
				throws NetworkUnavailableException, HttpApiException,
				HttpParseException {
			// Sends the selected parkId, the lot name shown in titleText, the total from park_no
			// and the count in num_txt. It also sends the coordinates and address stored by the
			// last location fix.
			return ZHApplication.getInstance().getApi().changeParkingInfo(parkId, titleText.getText().toString(), park_no.getText().toString(), num_txt.getText().toString(), longitude, latitude, laddress);
		}
	}
	 @Override   
	    protected void onPause() {
	        // Leaving the screen cancels any pending location request and closes the loading
	        // dialog.
	        stopLocation();//停止定位
	        super.onPause();
	    }
	     
	/**
	 * Left empty; only the AMapLocation overload below reacts to fixes.
	 */
	@Override
	public void onLocationChanged(Location location) {
		
	}

	@Override
	public void onProviderDisabled(String provider) {
		
	}

	@Override
	public void onProviderEnabled(String provider) {
		
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
		
	}

	@Override
	public void run() {
		// This is the timeout posted by loadLocation. After a successful fix aMapLocation is
		// non-null, so a late run does nothing.
		if(aMapLocation == null){
			ActivityUtil.showToastView(this, "定位失败，请点上拉重新定位！");
			stopLocation();
		}
	}
	// 定位成功后回调函数
	@Override
	public void onLocationChanged(AMapLocation location) {
		if (location != null) {
			// Each non-null fix stores the coordinates and starts an upload. Updates keep arriving
			// until stopLocation runs.
			aMapLocation = location;
			latitude=location.getLatitude();// 获取纬度
			longitude=location.getLongitude();// 获取经度
			laddress=location.getAddress(); // 地址
			new ChanageParkingInfo(this).execute();
		}
		// The dialog is dismissed even when the callback delivers null.
		dismissLoadingDialog();
	}
	@Override
	public void onClick(View v) {
		
	}
	
	
	/**
	 * 定位
	 */
	private void loadLocation() {
		showLoadingDialog(R.string.text_location);
		// Clearing the previous fix lets run() tell whether this attempt received one within the
		// timeout.
		aMapLocation = null;
		aMapLocManager = LocationManagerProxy.getInstance(this);
		// 最小时间 2000毫秒；最小距离 10米
		aMapLocManager.requestLocationUpdates("lbs", 2000, 10, this);
		// The posted Runnable is this activity, whose run() performs the timeout check.
		handler.postDelayed(this, 10 * 1000);// 设置超过10秒还没有定位到就停止定位
	}
	/**
	 * 停止定位
	 */
	private void stopLocation() {
		if (aMapLocManager != null) {
			aMapLocManager.removeUpdates(this);
			aMapLocManager.destory();
		}
		// Nulling the manager after the guarded release makes repeated calls from onPause, run and
		// the upload harmless.
		aMapLocManager = null;
		dismissLoadingDialog();
	}
}
