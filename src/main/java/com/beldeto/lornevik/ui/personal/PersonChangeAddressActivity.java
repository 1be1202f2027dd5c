/*
 * Lets the user pick a province and a city from lists fetched from the server, then returns them
 * with the street address to the calling screen. initData reads the current values from the intent
 * and starts QueryAreaTask loads. Each result fills either the province or the city list, together
 * with a parallel array of names for a single-choice dialog. Confirming a province clears the city
 * and loads that province's cities, and the city dialog opens only once cities are loaded. Both
 * the title's back button and the back key end the screen with result code ok and the chosen ids
 * and names.
 */
package com.beldeto.lornevik.ui.personal;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.beldeto.core.activity.BaseCommonActivityWithFragment;
import com.beldeto.core.http.HttpApiException.HttpApiException;
import com.beldeto.core.http.HttpApiException.HttpParseException;
import com.beldeto.core.http.HttpApiException.NetworkUnavailableException;
import com.beldeto.core.task.CommonAsyncTask;
import com.beldeto.core.util.ActivityUtil;
import com.beldeto.lornevik.application.ZHApplication;
import com.beldeto.lornevik.httpapi.HttpApi;
import com.beldeto.lornevik.model.AreaInfo;
import com.beldeto.lornevik.view.TopTitleLayout;
import com.lornevik.zhhh.R;

import java.util.ArrayList;
import java.util.List;

public class PersonChangeAddressActivity extends BaseCommonActivityWithFragment implements View.OnClickListener {
	private EditText text;
	private TopTitleLayout titleLayout;
	private TextView proView;
	private TextView citView;
	private TextView addView;
	private RelativeLayout pro_re;
	private RelativeLayout cit_re;
	/**
	 * Dialog labels: province is index-aligned with provin, and city with cityin.
	 */
	private String[] province;
	private String[] city;
	/**
	 * Indexes checked in the province and city dialogs; each is reused as the preselected item
	 * when its dialog opens again.
	 */
	private int pro;
	private int cit;
	private String address;
    private String cityid;
    private String provinceId;
    private String cityname;
    private String provincename;
    /**
     * Result code passed to setResult on leaving.
     */
    private int ok=1;
    private List<AreaInfo> provin =new ArrayList<AreaInfo>();
    private List<AreaInfo> cityin =new ArrayList<AreaInfo>();

	@Override
	protected void preparedCreate(Bundle arg0) {

		setContentView(R.layout.activity_changeaddress);
	}

	@Override
	protected void initView() {

		titleLayout = (TopTitleLayout) findViewById(R.id.head);
		titleLayout.setTitle("更改地址");
		titleLayout.getLeftButton().setVisibility(View.VISIBLE);
		// Builds the same result as onBackPressed. addressall joins province, city and address
		// with no separator, so "A", "B" and "C" give "ABC".
		titleLayout.getLeftButton().setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						address = addView.getText().toString();
						Intent intent = new Intent();
						intent.putExtra("addressall",proView.getText().toString()+citView.getText().toString()+addView.getText().toString());
						intent.putExtra("cityid", cityid);
						intent.putExtra("provinceId", provinceId);
						intent.putExtra("cityname", cityname);
						intent.putExtra("provincename", provincename);
						intent.putExtra("address", address);
						setResult(ok, intent);
						finish();
					}
				});
		proView = (TextView) findViewById(R.id.province_text);
		proView.setOnClickListener(this);
		citView = (TextView) findViewById(R.id.city);
		citView.setOnClickListener(this);
		addView = (TextView) findViewById(R.id.address);
		pro_re = (RelativeLayout) findViewById(R.id.province_re);
		pro_re.setOnClickListener(this);
		cit_re = (RelativeLayout) findViewById(R.id.city_re);
		cit_re.setOnClickListener(this);

	}
	 /**
	  * The back key returns the same extras as the title button, with address re-read from the
	  * address view.
	  */
	 public void onBackPressed() {
         address = addView.getText().toString();
			Intent intent = new Intent();
			intent.putExtra("addressall",proView.getText().toString()+citView.getText().toString()+addView.getText().toString());
			intent.putExtra("cityid", cityid);
			intent.putExtra("provinceId", provinceId);
			intent.putExtra("cityname", cityname);
			intent.putExtra("provincename", provincename);
			intent.putExtra("address", address);
	        setResult(ok, intent);
         finish();
         super.onBackPressed();
	    }

	@Override
	protected void initData() {
		Intent intent=getIntent();
		 // Each extra goes through checkvalue before use; the emptiness tests below compare its
		 // result with "".
		 cityid= ZHApplication.getInstance().getCheckValue().checkvalue(intent.getStringExtra("cityid"));
		 provinceId= ZHApplication.getInstance().getCheckValue().checkvalue(intent.getStringExtra("provinceId"));
		 cityname= ZHApplication.getInstance().getCheckValue().checkvalue(intent.getStringExtra("cityname"));
		 provincename= ZHApplication.getInstance().getCheckValue().checkvalue(intent.getStringExtra("provincename"));
		 address= ZHApplication.getInstance().getCheckValue().checkvalue(intent.getStringExtra("address"));
		 // The province level is loaded with id "0" in both branches. When a city id came in, the
		 // cities of the given province are also fetched, so the city dialog works without picking
		 // the province again.
		 if(cityid.equals("")){
			 new QueryAreaTask(this,"0",R.string.loading).execute();
		
		 }else{
		 new QueryAreaTask(this,"0",R.string.loading).execute();
		 new QueryAreaTask(this,provinceId,R.string.loading).execute();}
		 // Empty names are not written, so those views keep their existing text.
		 if(!provincename.equals("")){
			 proView.setText(provincename);
		 }
		 if(!cityname.equals("")){
			 citView.setText(cityname);
		 }
		 addView.setText(address);
	}

	/** 地址选择 **/
	private void alertChooseProvince() {

		new AlertDialog.Builder(this).setTitle("省会")
				.setSingleChoiceItems(province, pro, new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						pro = which;
					}
				})
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						// A new province invalidates the old city, so the city fields are emptied
						// before the new cities are fetched.
						if (pro >= 0) {
							proView.setText(province[pro]);
							provinceId = provin.get(pro).getId();
							provincename = provin.get(pro).getName();
							citView.setText("");
							cityid = "";
							cityname = "";
						}
						dialog.dismiss();
						 // When this task returns, the fetched cities replace cityin and city.
						 new QueryAreaTask(PersonChangeAddressActivity.this,provin.get(pro).getId(),R.string.loading).execute();
					
					}
				}).show();
	}

	private void alertChooseCity() {
		// Without loaded cities, a toast asks for a province first.
		if (cityin != null && cityin.size() > 0) {
			new AlertDialog.Builder(this).setTitle("城市")
					.setSingleChoiceItems(city, cit, new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							cit = which;
						}
					})
					.setPositiveButton("确定", new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							if (cit >= 0) {
								citView.setText(city[cit]);
								cityid = cityin.get(cit).getId();
								cityname = cityin.get(cit).getName();
							}
							dialog.dismiss();

						}
					}).show();
		} else {
			ActivityUtil.showToastView(this,"请选择省");
		}
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.province_re:
			alertChooseProvince();

			break;
		case R.id.city_re:

			alertChooseCity();
			break;

		default:
			break;
		}
	}

	/**
	 * Loads the areas under id: "0" gives provinces, and a province id gives its cities. A null or
	 * empty answer changes nothing, so the previous lists and dialog labels stay.
	 */
	class QueryAreaTask extends CommonAsyncTask<List<AreaInfo>> {

		private String id;

		public QueryAreaTask(Context context, String id, int dialogResId) {
			super(context, dialogResId);
			this.id = id;
		}

		@Override
		public List<AreaInfo> onDoInBackgroup()
				throws NetworkUnavailableException, HttpApiException,
				HttpParseException {
			// The query result is handed to onAfterDoInBackgroup.
			return ((HttpApi) mApplication.getApi())
					.queryArea(id);
		}

		@Override
		public void onAfterDoInBackgroup(final List<AreaInfo> ts) {
			if (ts != null && ts.size() > 0) {
				if (id != "0") {
					cityin = ts;
					setCityElments(ts);
				} else {
					provin = ts;
					setProvinceElments(ts);
				}
			}
		}

	}

	/** 查询的城市数据 **/
	public void setCityElments(List<AreaInfo> area) {
		city = new String[area.size()];
		// Resets the choice to the first city, since an index into an older city list no longer
		// matches.
		cit = 0;
		for (int i = 0; i < city.length; i++) {
			city[i] = area.get(i).getName();
		}

	}

	/** 查询的省会数据 **/
	public void setProvinceElments(List<AreaInfo> area) {
		// Names are copied in list order, so an index picked in the dialog maps to the same entry
		// of provin.
		province = new String[area.size()];
		for (int i = 0; i < province.length; i++) {

			province[i] = area.get(i).getName();

		}
	}

}
