/*
 * Shows and edits the logged-in user's profile. initData fills the fields from the application's
 * cached user. Gender is picked in a single-choice dialog, the birthday on a three-wheel date
 * view, and the address in a child screen whose reply comes back through onActivityResult. The
 * save button validates the fields, copies every field into both the cached user and the info
 * object, and starts PostAddressInfo to post info. Only a "0" reply stores info as the user,
 * broadcasts a change action and closes the screen. Back asks for confirmation before leaving.
 */
package com.beldeto.lornevik.ui.personal;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.beldeto.core.activity.BaseCommonActivityWithFragment;
import com.beldeto.core.http.HttpApiException.HttpApiException;
import com.beldeto.core.http.HttpApiException.HttpParseException;
import com.beldeto.core.http.HttpApiException.NetworkUnavailableException;
import com.beldeto.core.listener.DialogOnPositiveListener;
import com.beldeto.core.task.CommonAsyncTask;
import com.beldeto.core.util.ActivityUtil;
import com.beldeto.core.util.ItiYan_DateUtil;
import com.beldeto.core.util.SharedPreferenceException;
import com.beldeto.core.util.StringUtil;
import com.beldeto.core.view.wheel.WheelUtil;
import com.beldeto.core.view.wheel.WheelView;
import com.beldeto.lornevik.application.ZHApplication;
import com.beldeto.lornevik.constant.ActionCode;
import com.beldeto.lornevik.httpapi.HttpApi;
import com.beldeto.lornevik.model.UserInfo;
import com.beldeto.lornevik.ui.login.LoginActivity;
import com.beldeto.lornevik.view.TopTitleLayout;
import com.lornevik.zhhh.R;

import java.util.Calendar;

public class PersonInfoActivity extends BaseCommonActivityWithFragment
		implements View.OnClickListener {

	/**
	 * Request code for the address screen; onActivityResult switches on the result code and also
	 * expects 1 there.
	 */
	private static int OK = 1;
	private TopTitleLayout topTitleLayout;

	private TextView user_birthtime;
	private TextView user_sex;
	private RelativeLayout sexrel;
	private RelativeLayout typerel;
	
	private TextView my_phone;
	private EditText my_mail;
	private EditText my_name;
	private EditText my_realname;
	private EditText my_idno;
	private TextView my_add;
	private TextView my_credentialsType;
	private RelativeLayout address_re;

	private String cityid;
	private String provinceId;
	private String address;
	private String cityname;
	private String provincename;
	/**
	 * Array index doubles as the stored sex code: 0 is 女 and 1 is 男, matching the "1" check in
	 * initUseData.
	 */
	private String[] genders = { "女", "男" };
	/**
	 * Index is the credentials type code minus one, so index 0 (身份证) is saved as "1".
	 */
	private String[] idttypes = { "身份证", "军官证", "护照","港澳通行证","驾照","其它" };

	/**
	 * -1 means no choice, so the dialog opens with nothing checked; saving unchanged writes sex
	 * "-1" and credentials type "0".
	 */
	private int mySex = -1;
	private int myidtype = -1;
	
	/**
	 * Read once when the activity object is built and shared by all handlers and the inner task.
	 */
	private ZHApplication lapp=ZHApplication.getInstance();
	
	@Override
	protected void preparedCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_personinfo);
	}
	/**
	 * Starts the login screen without finishing this one, so initView continues building this
	 * screen underneath.
	 */
	private void CheckIfLogin(){
	if(!ZHApplication.getInstance().getIslogin()){
		Intent intent=new Intent(this,LoginActivity.class);
		startActivity(intent);
	}	
  }
	@Override 
	protected void initView() {
		CheckIfLogin();
		// Must be inflated before initWheelStartDateView at the end of initView, and is the view
		// shown by showDialog(1, ...) on a birthday tap.
		mViewStartDate = mInflater.inflate(R.layout.choose_three, null);
		// 设置标题
		topTitleLayout = (TopTitleLayout) findViewById(R.id.head);
		topTitleLayout.setTitle("个人资料");

		topTitleLayout.getLeftButton().setVisibility(View.VISIBLE);
		topTitleLayout.getLeftButton().setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						try {
							// Only opens the unsaved-changes confirmation; nothing is saved on
							// this path.
							checkIfneedSave();
						} catch (SharedPreferenceException e) {
							e.printStackTrace();
						}
					}
				});

		topTitleLayout.getRight_text().setVisibility(View.VISIBLE);
		topTitleLayout.getRight_text().setText("保存");
		topTitleLayout.getRight_text().setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Checks run in order and the first failure shows a toast and stops the
						// save. Email and ID number are checked only when non-empty; the phone is
						// always checked.
						if (!StringUtil.isMobile(my_phone.getText().toString())) {
							ActivityUtil.showToastView(PersonInfoActivity.this,
									"手机号码格式不对");
						}else if (!my_mail.getText().toString().equals("")&&!StringUtil
								.isEmail(my_mail.getText().toString())) {
							ActivityUtil.showToastView(PersonInfoActivity.this,
									"邮件地址格式不对");						
						}else if (!StringUtil.isEmpty(my_idno.getText().toString())
								&&!StringUtil
								.chechCertificateNum(my_idno.getText().toString())) {
							ActivityUtil.showToastView(PersonInfoActivity.this,
									"身份证号格式不正确");	
						}
						else {
							try {
								// Each value is set both on a fresh getUser_2() result and on
								// info, so both carry the edits whether or not the getter returns
								// the same instance.
								info=lapp.getUser_2();
								lapp.getUser_2().setEmail(my_mail.getText().toString());
								info.setEmail(my_mail.getText().toString());
								lapp.getUser_2().setUserName(my_realname.getText().toString());
								info.setUserName(my_realname.getText().toString());
								lapp.getUser_2().setNickName(my_name.getText().toString());
								info.setNickName(my_name.getText().toString());
								// Converts the dialog index back to the stored code, e.g. index 2
								// (护照) becomes "3".
								lapp.getUser_2().setCredentialsType((myidtype+1)+"");
								info.setCredentialsType((myidtype+1)+"");
								lapp.getUser_2().setCredentialsCode(my_idno.getText().toString());
								info.setCredentialsCode(my_idno.getText().toString());

								// The full address text set here is overwritten below by the
								// address field, so the detail-only address is what gets posted.
								lapp.getUser_2().setAddress(my_add.getText().toString());
								info.setAddress(my_add.getText().toString());
								lapp.getUser_2().setSex(mySex+"");
								info.setSex(mySex+"");
								// Strips dashes from the shown date, e.g. "1990-05-12" becomes
								// "19900512".
								lapp.getUser_2().setBirthday(user_birthtime.getText().toString().replace("-", ""));
								info.setBirthday(user_birthtime.getText().toString().replace("-", ""));
								
								
								lapp.getUser_2().setCityId(cityid);
								info.setCityId(cityid);
								lapp.getUser_2().setProvinceId(provinceId);
								info.setProvinceId(provinceId);
								lapp.getUser_2().setCityName(cityname);
								info.setCityName(cityname);
								lapp.getUser_2().setProvinceName(provincename);
								info.setProvinceName(provincename);
								
								lapp.getUser_2().setAddress(address);
								info.setAddress(address);
							} catch (SharedPreferenceException e) {
								e.printStackTrace();
							}
							// Runs even if a SharedPreferenceException cut the copy short, posting
							// whatever info holds at that point.
							PostAddressInfo postAddress = new PostAddressInfo(
									PersonInfoActivity.this);
							postAddress.execute();
						}

					}
				});

		user_birthtime = (TextView) findViewById(R.id.user_birthtime);
		// Taps on these views go to onClick, which dispatches on the view id.
		user_birthtime.setOnClickListener(this);
		user_sex = (TextView) findViewById(R.id.user_sex);
		user_sex.setOnClickListener(this);
		sexrel = (RelativeLayout) findViewById(R.id.sexrel);
		sexrel.setOnClickListener(this);
        
		typerel=(RelativeLayout) findViewById(R.id.userinfo_credentialsType);
		typerel.setOnClickListener(this);
		
		my_phone = (TextView) findViewById(R.id.user_phone_value);

		my_mail = (EditText) findViewById(R.id.user_mail_value);

		my_name = (EditText) findViewById(R.id.user_nickname);
		my_realname = (EditText) findViewById(R.id.user_realname);
		my_idno = (EditText) findViewById(R.id.user_idno);
		my_add = (TextView) findViewById(R.id.user_address);
		my_credentialsType=(TextView) findViewById(R.id.user_credentialsType);
		
		address_re = (RelativeLayout) findViewById(R.id.address_re);
		address_re.setOnClickListener(this);
		initWheelStartDateView(mViewStartDate, user_birthtime);

	}
	   /**
	    * Does nothing when no cached user exists, leaving the fields blank and the selections at
	    * -1.
	    */
	   private void initUseData()
       throws SharedPreferenceException {
		if(lapp.getUser_2()!=null)
		{
			if(!StringUtil.isEmpty(lapp.getUser_2().getCredentialsType()))
			{
			  // Parses the stored code and shifts it to a dialog index, e.g. "1" becomes 0. A
			  // non-numeric code throws NumberFormatException, which is not caught here.
			  myidtype=Integer.parseInt(lapp.getUser_2().getCredentialsType());
			  myidtype--;
			}
			if(!StringUtil.isEmpty(lapp.getUser_2().getSex())){
				mySex=Integer.parseInt(lapp.getUser_2().getSex());
			}
			if(!StringUtil.isEmpty(lapp.getUser_2().getMobile()))
			{
				my_phone.setText(lapp.getUser_2().getMobile());
			}
			if(!StringUtil.isEmpty(lapp.getUser_2().getEmail()))
			{
				my_mail.setText(lapp.getUser_2().getEmail());

			}
			if(!StringUtil.isEmpty(lapp.getUser_2().getNickName()))
			{
			my_name.setText(lapp.getUser_2().getNickName());
			}
			if(!StringUtil.isEmpty(lapp.getUser_2().getUserName()))
			{
			my_realname.setText(lapp.getUser_2().getUserName());
			}
			if(!StringUtil.isEmpty(lapp.getUser_2().getCredentialsCode()))
			{
			my_idno.setText(lapp.getUser_2().getCredentialsCode());
			}
			if(!StringUtil.isEmpty(lapp.getUser_2().getProvinceName())&&
				!StringUtil.isEmpty(lapp.getUser_2().getCityName())&&
				!StringUtil.isEmpty(lapp.getUser_2().getAddress()))
			{
				// Shown only when province, city and detail are all present, joined without
				// separators.
				my_add.setText(lapp.getUser_2().getProvinceName()+lapp.getUser_2().getCityName()+lapp.getUser_2().getAddress());

			}
			   // Whenever a cached user exists, the label and the cached type are set to 身份证 and
			   // "1", whatever type was loaded above.
			   my_credentialsType.setText("身份证");
			   lapp.getUser_2().setCredentialsType("1");
			
			if(!StringUtil.isEmpty(lapp.getUser_2().getCityName()))
			{
				cityname=lapp.getUser_2().getCityName();
			}
			if(!StringUtil.isEmpty(lapp.getUser_2().getProvinceName()))
			{
				provincename=lapp.getUser_2().getProvinceName();
			}
			if(!StringUtil.isEmpty(lapp.getUser_2().getCityId()))
			{
				cityid=lapp.getUser_2().getCityId();
			}
			if(!StringUtil.isEmpty(lapp.getUser_2().getProvinceId()))
			{
				provinceId=lapp.getUser_2().getProvinceId();
			}
			if(!StringUtil.isEmpty(lapp.getUser_2().getAddress()))
			{
				address=lapp.getUser_2().getAddress();
			}
			if(!StringUtil.isEmpty(lapp.getUser_2().getSex())){
				// Any non-empty value other than "1" displays as 女.
				if(lapp.getUser_2().getSex().equals("1")){
					user_sex.setText("男");	
				}else{
					user_sex.setText("女");
				}
			}

			if(!StringUtil.isEmpty(lapp.getUser_2().getBirthday())){
				// Six zeros are appended to the stored birthday before ItiYan_DateUtil formats it
				// for display; save reverses only the dash insertion.
				user_birthtime.setText(ItiYan_DateUtil.formatDateStrToOtherStr3(lapp.getUser_2().getBirthday()+"000000"));
			}			
					
		}

	}
	@Override
	protected void initData() {
		try {
			initUseData();
		} catch (SharedPreferenceException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.address_re:
			// Passes the current location values so the address screen can start from them; the
			// reply arrives in onActivityResult.
			Intent intent = new Intent(PersonInfoActivity.this,PersonChangeAddressActivity.class);
			intent.putExtra("cityid", cityid);
			intent.putExtra("provinceId", provinceId);
			intent.putExtra("cityname", cityname);
			intent.putExtra("provincename", provincename);
			intent.putExtra("address", address);
			startActivityForResult(intent, OK);
			break;

		case R.id.sexrel:
			alertChooseGender();
			break;
		case R.id.user_sex:
			alertChooseGender();
			break;
		case R.id.user_birthtime:
			// Dialog id 1 with the wheel view inflated in initView.
			this.showDialog(1, mViewStartDate);
			break;
		default:
			break;
		}

	}
	/**
	 * Tapping an item sets mySex at once, even if the dialog is then dismissed without 确定; the
	 * button only refreshes the label.
	 */
	private void alertChooseGender() {
		new AlertDialog.Builder(this)
				.setTitle("性别")
				.setSingleChoiceItems(genders, mySex,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								mySex = which;
							}
						})
				.setPositiveButton("确定",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								if (mySex >= 0) {
									user_sex.setText(genders[mySex]);
								}
								dialog.dismiss();
							}
						}).show();
	}
	/**
	 * Same pattern as alertChooseGender for the credentials type, writing myidtype and the type
	 * label.
	 */
	private void alertChooseIdGender() {
		new AlertDialog.Builder(this)
				.setTitle("证件类型")
				.setSingleChoiceItems(idttypes, myidtype,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								myidtype = which;
							}
						})
				.setPositiveButton("确定",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								if (myidtype >= 0) {
									my_credentialsType.setText(idttypes[myidtype]);
								}
								dialog.dismiss();
							}
						}).show();
	}
	private View mViewStartDate = null;
	/**
	 * Hooks the year, month and day wheels in mDateView to textView through WheelUtil, seeding
	 * them with today's date.
	 */
	private void initWheelStartDateView(View mDateView, final TextView textView) {

		Calendar calendar = Calendar.getInstance();
		int year = calendar.get(Calendar.YEAR);
		// Calendar months start at 0, so this converts to 1–12, e.g. March is 2 and becomes 3.
		int month = calendar.get(Calendar.MONTH) + 1;
		int day = calendar.get(Calendar.DATE);

		WheelView mWheelViewY = (WheelView) mDateView
				.findViewById(R.id.wheelView1);
		WheelView mWheelViewM = (WheelView) mDateView
				.findViewById(R.id.wheelView2);
		WheelView mWheelViewD = (WheelView) mDateView
				.findViewById(R.id.wheelView3);
		Button okBtn = (Button) mDateView.findViewById(R.id.okBtn);
		Button cancelBtn = (Button) mDateView.findViewById(R.id.cancelBtn);

		mWheelViewY.setCenterSelectDrawable(getResources().getDrawable(
				R.drawable.wheel_select));
		// Sets the year wheel's item before WheelUtil initializes the wheels.
		mWheelViewY.setCurrentItem(1999);
		mWheelViewM.setCenterSelectDrawable(getResources().getDrawable(
				R.drawable.wheel_select));
		mWheelViewD.setCenterSelectDrawable(getResources().getDrawable(
				R.drawable.wheel_select));

		WheelUtil.initWheelDatePicker(this, textView, mWheelViewY, mWheelViewM,
				mWheelViewD, okBtn, cancelBtn, year, month, day, year - 40, 40,
				false);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Only result code 1 is handled. "addressall" must be present, or toString on null throws.
		switch (resultCode) {
		case 1:
			my_add.setText(data.getStringExtra("addressall").toString());
			// cityid and cityname are replaced even when empty; province id, detail address and
			// province name keep their old values if the reply leaves them empty.
			cityid = data.getStringExtra("cityid");
			if (!StringUtil.isEmpty(data.getStringExtra("provinceId"))) {
				provinceId = data.getStringExtra("provinceId");
			}
			cityname = data.getStringExtra("cityname");
			if (!StringUtil.isEmpty(data.getStringExtra("address"))) {
				address = data.getStringExtra("address");
			}
			if (!StringUtil.isEmpty(data.getStringExtra("provincename"))) {
				provincename = data.getStringExtra("provincename");
			}
			break;
		default:
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * onDoInBackgroup posts info through the application's HttpApi and returns the reply string,
	 * which CommonAsyncTask passes to onAfterDoInBackgroup.
	 */
	class PostAddressInfo extends CommonAsyncTask<String> {

		private Context context;

		public PostAddressInfo(Context context) {
			super(context);
			this.context = context;
		}

		@Override
		public void onAfterDoInBackgroup(String result) {

			// A null reply does nothing; any non-null reply other than "0" counts as failure and
			// keeps the screen open.
			if (result != null) {
		       if(result.equals("0"))
		       {
		    	   try {
		    		   // Caches info as the current user before the broadcast, so receivers of
		    		   // INTENT_CHANGE_PERSONINFO can read the new values.
		    		   lapp.setUser(info);
				} catch (SharedPreferenceException e) {
					e.printStackTrace();
				}
		    		ActivityUtil.showToastView(context, "修改成功");		           
					context.sendBroadcast(new Intent(ActionCode.INTENT_CHANGE_PERSONINFO));
					finish();
		       }else{
		    		ActivityUtil.showToastView(context, "修改失败");	
		       }
			}
		}

		@Override
		public String onDoInBackgroup() throws NetworkUnavailableException,
				HttpApiException, HttpParseException {
			return ((HttpApi) lapp.getApi()).postPersonInfoTask(info);
		}
	}
	/**
	 * Starts empty and is replaced by the cached user when save passes validation; PostAddressInfo
	 * posts this object.
	 */
	private UserInfo  info=new UserInfo();

	
	
	public void checkIfneedSave() throws SharedPreferenceException {		
		alertDailg();
	}
	public void alertDailg() 
	{
		// Only the positive choice finishes the screen; declining leaves the user on the form with
		// their edits.
		ActivityUtil.showConfrimDialog(PersonInfoActivity.this, "未保存是否返回？", new DialogOnPositiveListener() {
			
			@Override
			public void onPositive(DialogInterface dialog) {
				finish();
			}
		});
		
	}
}
