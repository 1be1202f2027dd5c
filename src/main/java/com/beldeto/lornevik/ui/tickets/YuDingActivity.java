/*
 * Runs an order form for a product whose details (price, title, validity, price calendar and a
 * "fromtype" category code) arrive as Intent extras. The fromtype code chooses which form sections
 * are shown and how empty fields are checked. Quantity changes and calendar picks keep the total
 * in step with the unit price held in lastPrice. On submit, the form is copied into the shared
 * yuding_Info and YudingTask sends it in the background; on success it opens the pay-detail
 * screen, except for fromtype "11". For "11", the reserve dates written by onActivityResult reach
 * the request, while other codes overwrite them from txt_time at submit.
 */
package com.beldeto.lornevik.ui.tickets;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.beldeto.core.activity.BaseCommonActivityWithFragment;
import com.beldeto.core.http.HttpApiException.HttpApiException;
import com.beldeto.core.http.HttpApiException.HttpParseException;
import com.beldeto.core.http.HttpApiException.NetworkUnavailableException;
import com.beldeto.core.model.BaseResult;
import com.beldeto.core.task.CommonAsyncTask;
import com.beldeto.core.util.ActivityUtil;
import com.beldeto.core.util.ItiYan_DateUtil;
import com.beldeto.core.util.LogUtil;
import com.beldeto.core.util.SharedPreferenceException;
import com.beldeto.core.util.StringUtil;
import com.beldeto.core.view.wheel.WheelUtil;
import com.beldeto.core.view.wheel.WheelView;
import com.beldeto.lornevik.application.ZHApplication;
import com.beldeto.lornevik.clander.CalendarActivity;
import com.beldeto.lornevik.httpapi.HttpApi;
import com.beldeto.lornevik.model.CreatOrder;
import com.beldeto.lornevik.model.MyorderInfo;
import com.beldeto.lornevik.model.PriceList;
import com.beldeto.lornevik.model.YuDingInfo;
import com.beldeto.lornevik.view.TopTitleLayout;
import com.selvirel.lornevik.wxapi.OrderInfoDetailWillPayActivity;
import com.lornevik.zhhh.R;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

public class YuDingActivity extends BaseCommonActivityWithFragment {

	private TextView ticket_type; // 票务类型

	/**
	 * Date-wheel panel inflated without a parent in initYudingView and handed to initWheelView
	 * together with txt_time.
	 */
	private View mViewStartDate = null;

	private TextView txt_dinggou; // 订购数量
	private TextView txt_dinggou_name; // 订购数量
	private TextView txt_time; // 订购日期
	private TextView txt_price; // 票价
	private TextView txt_sub; // 提交订单

	private Button btn_order_reduce; // 减
	private Button btn_order_add; // 加

	private EditText ed_txt_get_way; // 取票人
	private EditText ed_txt_phone; // 手机号

	private EditText num_txt; // 订购数量

	private EditText ed_card_code; // 证件编号

	private TextView txt_card_type; // 证件类型
	private TextView txt_tip; // 提示

	private TextView all_price; // 总价

	private TextView txt_getticket;// 领取方式

	private TextView yuding_title_name; // 预定标题名称

	private TextView txt_all_price;// 总计
	private TopTitleLayout topTitleLayout;

	private TextView amount_all; // 总额

	private TextView tickets_type; // 票类型
	
	/**
	 * Labels for the single-choice dialog in setCardType; txt_card is the index of the selected
	 * entry and starts at the first one.
	 */
	private String card[] = { "身份证", "军官证", "护照", "港澳通行证", "驾照", "其它" };

	private int txt_card = 0;

	/**
	 * Holds exactly one CreatOrder at submit time; it is cleared and refilled on every tap so
	 * repeated submits never stack goods.
	 */
	private ArrayList<CreatOrder> orderInfo = new ArrayList<CreatOrder>(); // 订单下单信息

	private View chuyou_choice_layout;

	/**
	 * Replaced by the "pricelist" extra, which may be null; passed to CalendarActivity and sorted
	 * and summed in onActivityResult.
	 */
	private List<PriceList> list = new ArrayList<PriceList>();

	/**
	 * Single reused order line whose quantity and recordId are rewritten on each submit.
	 */
	private CreatOrder order_Info = new CreatOrder();

	/**
	 * Request body shared by three places: the submit handler fills it, onActivityResult writes
	 * reserve dates into it, and YudingTask sends it and reads it back on success.
	 */
	private YuDingInfo yuding_Info = new YuDingInfo();

	private ZHApplication zhAPP = ZHApplication.getInstance();

	private String price;// 门票价格
	private String ticketname;// 门票名称
	private String title;// 门票标题
	private String buyWay;// 使用说明
	private String orderEndDate;// 订单终止日期
	private String isCombine;// 是否有联票
	private String validDuration;// 有效期时长
	private String validEndDate;// 有效期终止日期
	private String validStartDate;// 有效期起始日期
	private String validTime;// 预订时段
	private String isValidateCredent;// 是否需要确认身份证
	private String shopSeq;
	private String recordId;// 景点 门票编号
	/**
	 * Unit price used for every quantity-based total; it starts from the "price" extra and stays 0
	 * if that is empty or not numeric.
	 */
	private float lastPrice;

	/**
	 * Set in preparedCreate, so getInstance returns null until an instance has been created.
	 */
	private static YuDingActivity mYuDingActivity;
	public static YuDingActivity getInstance() {
		return mYuDingActivity != null ? mYuDingActivity : null;
	}

	@Override
	protected void preparedCreate(Bundle bundle) {

		setContentView(R.layout.yuding_layout);
		mYuDingActivity = this;
	}

	@Override
	protected void initView() {

		// Registers this screen with the application before building the form; a
		// SharedPreferenceException is only printed, leaving the screen as far as it got.
		ZHApplication.getInstance().setCurrentActivity(this);
		try {
			initYudingView();
		} catch (SharedPreferenceException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Reads every extra first, because later steps (visibility, totals, calendar launch) depend on
	 * fromtype, lastPrice and list. It then binds views, adapts the sections to fromtype, prefills
	 * a logged-in user and installs all listeners.
	 */
	private void initYudingView() throws SharedPreferenceException {
		price = getIntent().getStringExtra("price");
		if(!StringUtil.isEmpty(price)){
			try{
				// If parsing fails, lastPrice keeps its previous value (0 on first entry) and the
				// debug log prints that value.
				lastPrice = Float.parseFloat(price);
			}catch (Exception e) {
				LogUtil.DEBUG("lastPrice"+lastPrice);
			}
			
		}
		ticketname = getIntent().getStringExtra("ticketname");
		title = getIntent().getStringExtra("title");
		buyWay = getIntent().getStringExtra("buyWay");
		orderEndDate = getIntent().getStringExtra("orderEndDate");
		isCombine = getIntent().getStringExtra("isCombine");
		validDuration = getIntent().getStringExtra("validDuration");
		validEndDate = getIntent().getStringExtra("validEndDate");
		validStartDate = getIntent().getStringExtra("validStartDate");
		validTime = getIntent().getStringExtra("validTime");
		isValidateCredent = getIntent().getStringExtra("isValidateCredent");
		shopSeq = getIntent().getStringExtra("shopSeq");
		recordId = getIntent().getStringExtra("recordId");
		fromtype = getIntent().getStringExtra("fromtype");
		// Unchecked cast of the serialized price calendar; if the extra is absent, list is null
		// and both calendar taps do nothing.
		list = (List<PriceList>) getIntent().getSerializableExtra("pricelist");

		 mViewStartDate = mInflater.inflate(R.layout.choose_three,
		 null);
		 chuyou_choice_layout = findViewById(R.id.chuyou_choice_layout);
		 amount_all = (TextView) findViewById(R.id.amount_all);
		 txt_getticket = (TextView) findViewById(R.id.txt_getticket);
		 num_txt = (EditText) findViewById(R.id.num_txt);
		 // Listens to typed quantity; onTextChanged recomputes totals or warns, and
		 // afterTextChanged clamps the text into 1..99.
		 num_txt.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				String num_txt_str = num_txt.getText().toString().trim();
				int add_allnum;
				if(!StringUtil.isEmpty(num_txt_str)){
					add_allnum = Integer.parseInt(num_txt.getText().toString().trim());
					
					if(StringUtil.isEmpty(num_txt_str) || StringUtil.isEmpty(fromtype)){
						
					}else{
						if(fromtype.equals("10")){//门票
							if (add_allnum > 99){ 
								ActivityUtil.showToastView(YuDingActivity.this, "门票至多选择99张");
							}else if(add_allnum < 1){
								ActivityUtil.showToastView(YuDingActivity.this, "门票至少选择1张");
							}else if(add_allnum >= 1){
								// Rounds to cents through a float: 2 tickets at 10.5 give 21.0,
								// times 100 is 2100, rounded and divided back to 21.0, shown as
								// "21.0".
								all_price.setText(String.valueOf(Math.round((add_allnum * lastPrice) * 100f) / 100f + ""));
								amount_all.setText(String.valueOf(Math.round((add_allnum * lastPrice) * 100f) / 100f + ""));
							}
						}else{
							if (add_allnum > 99){ 
								ActivityUtil.showToastView(YuDingActivity.this, "订购数量过多");
							}else if(add_allnum < 1){
								ActivityUtil.showToastView(YuDingActivity.this, "订购数量不能为空哦");
							}else if(add_allnum >= 1){
								all_price.setText(String.valueOf(Math.round((add_allnum * lastPrice) * 100f) / 100f + ""));
								amount_all.setText(String.valueOf(Math.round((add_allnum * lastPrice) * 100f) / 100f + ""));
							}
						}
					}
						
					
				}else{
					if (fromtype != null) {
						if (fromtype.equals("10")) {// 门票
							ActivityUtil.showToastView(YuDingActivity.this,
									"门票张数不能为空");
						} else {
							ActivityUtil.showToastView(YuDingActivity.this,
									"订购数量不能为空");
						}
					}
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				// 数量限制在1到99之间
				String num_txt_str = num_txt.getText().toString().trim();
				int add_allnum;
				if(!StringUtil.isEmpty(num_txt_str)){
					add_allnum = Integer.parseInt(num_txt_str);
					if (add_allnum > 99){ 
						num_txt.setText("99");
					}else if(add_allnum < 1){
						num_txt.setText("1");
					}
				}
			}
		});
		 // Until the quantity changes, the payable amount shows the unit price string unchanged.
		 amount_all.setText(price);
		 txt_time = (TextView) findViewById(R.id.txt_time);
		 Calendar calendar = Calendar.getInstance();
		 // Year three ahead of now is passed as the wheel's start year; initWheelView clears
		 // txt_time afterwards, so it stays empty until a calendar result arrives.
		 int startYear = calendar.get(Calendar.YEAR) + 3;
		 int startMonth = calendar.get(Calendar.MONTH) + 1;
		 int startDay = calendar.get(Calendar.DAY_OF_MONTH);
		 initWheelView(mViewStartDate, txt_time, startYear, startMonth,
		 startDay);
		
		// Opens the price calendar for the start or visit date; the reply is handled under
		// CHOOS_CALENDAR.
		txt_time.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(YuDingActivity.this,
						CalendarActivity.class);
				if (list != null) {
					intent.putExtra("pricelist", (Serializable) list);
					startActivityForResult(intent, CHOOS_CALENDAR);
				}
			}
		});
		
		//酒店------出酒店-------------------------------
		findViewById(R.id.yuding_layout_out_hotel_out_date).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				Intent intent = new Intent(YuDingActivity.this, CalendarActivity.class);
				if (list != null) {
					intent.putExtra("pricelist", (Serializable) list);
					startActivityForResult(intent, OUT_HOTEL_CALENDAR);
				}
			}
		});
		//酒店------出酒店-------------------------------
		
		btn_order_reduce = (Button) findViewById(R.id.btn_order_reduce);
		btn_order_add = (Button) findViewById(R.id.btn_order_add);
		 topTitleLayout= (TopTitleLayout) findViewById(R.id.title_ticket);
		 topTitleLayout.getLeftButton().setVisibility(View.VISIBLE);
		 topTitleLayout.getTitleView().setText("填写订单");
		 topTitleLayout.getLeftButton().setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		 
		 tickets_type = (TextView) findViewById(R.id.tickets_type);// 门票类型
		 txt_all_price = (TextView) findViewById(R.id.txt_all_price);// 总计
		 txt_dinggou = (TextView) findViewById(R.id.txt_dinggou);
		 
		 txt_dinggou_name = (TextView) findViewById(R.id.txt_dinggou_name);// 订购张数
		 
		 ticket_type = (TextView) findViewById(R.id.ticket_type);// 票务类型
		 
		 
		 // No section changes apply when fromtype is empty, so the layout defaults stay as they
		 // are.
		 if (!StringUtil.isEmpty(fromtype)) {// 从预定界面传过来的值  
			 // Codes "10", "15" and "11" show the pick-up choice section; every other code hides
			 // it and relabels txt_getticket.
			 if(fromtype.equals("10") || fromtype.equals("15") || fromtype.equals("11")){// 需要选择取票方式
				 chuyou_choice_layout.setVisibility(View.VISIBLE);
			 }else{
				 chuyou_choice_layout.setVisibility(View.GONE);
				 txt_getticket.setText("领取方式");
			 }
			 if (fromtype.equals("10")) {// 门票
				 findViewById(R.id.yuding_layout_identity_hint).setVisibility(View.VISIBLE);
			 }
			 if(fromtype.equals("11")){// 显示出酒店日期
				 findViewById(R.id.yuding_layout_out_hotel).setVisibility(View.VISIBLE);
			 }else if(fromtype.equals("12")){//商圈订购数量为1  不可选择
				 findViewById(R.id.yuding_layout_order_count_layout).setVisibility(View.GONE);
				 findViewById(R.id.yuding_layout_order_count_textview).setVisibility(View.VISIBLE);
				 findViewById(R.id.yuding_layout_userinfo_title_layout).setVisibility(View.GONE);
				 findViewById(R.id.yuding_layout_userinfo_detail_layout).setVisibility(View.GONE);
			 }else if(fromtype.equals("14")){//不需要身份证
				 findViewById(R.id.yuding_layout_identity).setVisibility(View.GONE);
			 }
		 }

		 yuding_title_name = (TextView) findViewById(R.id.yuding_title_name);// 预定标题名称
		 txt_price = (TextView) findViewById(R.id.price);// 票价格
		 txt_card_type = (TextView) findViewById(R.id.card_type);// 证件类型
		 txt_tip = (TextView) findViewById(R.id.txt_tip);// 提示
		 txt_tip.setText(buyWay);
		 ed_txt_get_way = (EditText) findViewById(R.id.txt_get_way);// 取票人
		 ed_txt_phone = (EditText) findViewById(R.id.txt_phone);// 手机
		 ed_card_code = (EditText) findViewById(R.id.card_code);// 编号
		 all_price = (TextView) findViewById(R.id.all_price);

		yuding_title_name.setText(title);
		 
		 // Shown with a currency sign here; calendar results later replace it with the bare price
		 // string.
		 txt_price.setText("¥" + price);
		 all_price.setText(price);
		 txt_sub = (TextView) findViewById(R.id.txt_sub_order);// 提交
		 // The label always starts on the first card type, and submit always sends credentials
		 // type "1" regardless of the label.
		 txt_card_type.setText("身份证");
		
		//如果已经登录,自动添加用户信息
		if(zhAPP.getUser_2() != null){
			if(!StringUtil.isEmpty(zhAPP.getUser_2().getUserName())){
				ed_txt_get_way.setText(zhAPP.getUser_2().getUserName());
			}
			if(!StringUtil.isEmpty(zhAPP.getUser_2().getMobile())){
				ed_txt_phone.setText(zhAPP.getUser_2().getMobile());
			}
			if(!StringUtil.isEmpty(zhAPP.getUser_2().getCredentialsCode())){
				ed_card_code.setText(zhAPP.getUser_2().getCredentialsCode());
			}
		}
		 

		 

		 txt_sub.setOnClickListener(new View.OnClickListener() {
			 @Override
			 public void onClick(View v) {
				 // Copies the whole form into yuding_Info on each tap, so the request always
				 // reflects the latest input.
				 yuding_Info.setCategoryId(fromtype);
				 yuding_Info.setComments("");
				 yuding_Info.setGetPerson(ed_txt_get_way.getText().toString());// 取票人
				 yuding_Info.setContactPhone(ed_txt_phone.getText().toString());// 手机
				 yuding_Info.setCredentialsCode(ed_card_code.getText().toString());// 证件编号
				 yuding_Info.setCredentialsType("1");// 证件类型
				 yuding_Info.setGetWay(buyWay);//使用說明
				 yuding_Info.setValidDuration(validDuration);// 有效期时长
				 yuding_Info.setValidEndDate(validEndDate);// 有效期终止日期
				 yuding_Info.setValidStartDate(validStartDate);// 有效期起始日期
				 yuding_Info.setValidTime(validTime);// 预订时段
				 
				 // Codes other than "11" take both the reserve start and end from the single
				 // chosen date in txt_time. Code "11" keeps the range written by onActivityResult
				 // and adds end day and time from the Intent.
				 if(!fromtype.equals("11")){
					 yuding_Info.setReserveStartDate(ItiYan_DateUtil.formatDateStrToOtherStr9(txt_time.getText().toString()));// 使用开始日期
					 yuding_Info.setReserveEndDate(ItiYan_DateUtil.formatDateStrToOtherStr9(txt_time.getText().toString()));// 使用结束日期
				 }else{
					 yuding_Info.setOrderEndDay(getIntent().getStringExtra("orderEndDay"));
					 yuding_Info.setOrderEndTime(getIntent().getStringExtra("orderEndTime"));
				 }
				 
				 
				 
				 yuding_Info.setOrderEndDate(orderEndDate);
				 yuding_Info.setIsCombine(isCombine);// 是否组合
				 yuding_Info.setIsValidateCredent(isValidateCredent);// 是否需要确认身份证
				 yuding_Info.setShopSeq(shopSeq);
				 order_Info.setNum(num_txt.getText().toString());// 订购数量
				 order_Info.setRecordId(recordId);// 景点编号-- 门票id
				 orderInfo.clear();
				 orderInfo.add(order_Info);
				 yuding_Info.setOrderGoodsList(orderInfo);
				 yuding_Info.setOrderType("1");
				 // When quantity, name or phone is empty, only code "12" still sends the order;
				 // every other code gets the incomplete-form toast instead.
				 if(StringUtil.isEmpty(num_txt.getText().toString()) || StringUtil.isEmpty(ed_txt_get_way.getText().toString()) || StringUtil.isEmpty(ed_txt_phone.getText().toString())){
					 if(fromtype.equals("12")){//商圈预定
						 YudingTask yudingTask = new YudingTask(YuDingActivity.this);
						 yudingTask.execute();
					 }else{
						 ActivityUtil.showToastView(YuDingActivity.this, "请填写完整的订单信息！");
					 }
					 
				 }else{
					 YudingTask yudingTask = new YudingTask(YuDingActivity.this);
					 yudingTask.execute();
				 }
			 }
		 });
		 // An empty quantity counts as 0, so the first tap gives 1; setting the text also fires
		 // the watcher, which recomputes the same totals.
		 btn_order_add.setOnClickListener(new View.OnClickListener() {
			@Override
			
			public void onClick(View arg0) {
				String num_str = num_txt.getText().toString().trim();
				int num = StringUtil.isEmpty(num_str) ? 0 : Integer.parseInt(num_str);
				if (num == 99) {
					ActivityUtil.showToastView(YuDingActivity.this,
							"门票至多选择99张");
				} else {
					num++;
					num_txt.setText(String.valueOf(num));
					all_price.setText((String.valueOf(Math.round((num * lastPrice) * 100f) / 100f + "")));
					amount_all.setText(String.valueOf(Math.round((num * lastPrice) * 100f) / 100f + ""));
					LogUtil.DEBUG("num * (int)lastPrice" + num * lastPrice + "  " + num + "  " + lastPrice);
				}

			
			}
		});
		
		// An empty quantity counts as 1, so a tap then only shows the minimum warning.
		btn_order_reduce.setOnClickListener(new View.OnClickListener() {
			@Override
			
			public void onClick(View arg0) {
				String num_str = num_txt.getText().toString().trim();
				int num = StringUtil.isEmpty(num_str) ? 1 : Integer.parseInt(num_str);
				if (num == 1) {
					ActivityUtil.showToastView(YuDingActivity.this,
							"门票至少选择1张");
				} else {
					num--;
					num_txt.setText(String.valueOf(num));
					all_price.setText((String.valueOf(Math.round((num * lastPrice) * 100f) / 100f + "")));
					amount_all.setText(String.valueOf(Math.round((num * lastPrice) * 100f) / 100f + ""));
					LogUtil.DEBUG("num * (int)lastPrice" + num * lastPrice + "  " + num + "  " + lastPrice);
				}
			}
		});
		txt_card_type.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
			}
		});
	}

	@Override
	protected void initData() {
		
	}

	/**
	 * Finds the three wheels and the two buttons inside aViewDate and gives each wheel the
	 * selection drawable. It then passes them with the start date to WheelUtil.initWheelDatePicker
	 * and clears aTextView, so the field starts blank whatever the picker wrote.
	 */
	public void initWheelView(View aViewDate, TextView aTextView, int startYear,
			int startMonth, int startDay) {
		WheelView mWheelViewY = (WheelView) aViewDate
				.findViewById(R.id.wheelView1);
		WheelView mWheelViewM = (WheelView) aViewDate
				.findViewById(R.id.wheelView2);
		WheelView mWheelViewD = (WheelView) aViewDate
				.findViewById(R.id.wheelView3);
		Button okBtn = (Button) aViewDate.findViewById(R.id.okBtn);
		Button cancelBtn = (Button) aViewDate.findViewById(R.id.cancelBtn);
		
		mWheelViewY.setCenterSelectDrawable(getResources().getDrawable(
				R.drawable.wheel_select));
		mWheelViewM.setCenterSelectDrawable(getResources().getDrawable(
				R.drawable.wheel_select));
		mWheelViewD.setCenterSelectDrawable(getResources().getDrawable(
				R.drawable.wheel_select));
		WheelUtil.initWheelDatePicker(this, aTextView, mWheelViewY,
				mWheelViewM, mWheelViewD, okBtn, cancelBtn, startYear,
				startMonth, startDay, startYear, 5, false); 
		aTextView.setText("");
	}
	

	/**
	 * Shows a single-choice dialog over card with txt_card preselected; picking an entry stores
	 * its index, updates the label and closes, while the confirm button only closes.
	 */
	private void setCardType() {
		new AlertDialog.Builder(this).setTitle("票务类型")
				.setSingleChoiceItems(card, txt_card, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						txt_card = which;
						txt_card_type.setText(card[which]);
						dialog.dismiss();
					}

				}).setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				}).show();
	}
	/**
	 * Background order request; onDoInBackgroup sends yuding_Info through the application's
	 * HttpApi, and onAfterDoInBackgroup reacts to the returned result.
	 */
	public class YudingTask extends CommonAsyncTask<BaseResult> {

		Context mContext;

		public YudingTask(Context context) {
			super(context, R.string.yudingLoading);
			mContext = context;
		}

		@Override
		public void onAfterDoInBackgroup(BaseResult result) {
			// A null result does nothing and leaves the screen open. A getA value of "1" shows the
			// failure toast, and any other value is handled as success.
			if (result != null) {
				MyorderInfo orderInfo;
				if (result.getA().equals("1")) {
					ActivityUtil.showToastView(YuDingActivity.this,
							"下单失败，请填写正确的信息");
				} else {
					ActivityUtil.showToastView(YuDingActivity.this, "下单成功");
					// Code "11" shows the success toast and closes without opening the payment
					// screen.
					if (fromtype.equals("11")) {// 不跳转到等待支付页面
						
					} else {
						Intent intent = new Intent(context, OrderInfoDetailWillPayActivity.class);
						 orderInfo = new MyorderInfo();
						orderInfo.setPayType("1");
						orderInfo.setGetPerson(yuding_Info.getGetPerson());// 取票人
						orderInfo.setContactPhone(yuding_Info.getContactPhone());// 手机
						orderInfo.setCredentialsCode(yuding_Info.getCredentialsCode());// 证件编号
						orderInfo.setCredentialsType(yuding_Info.getCredentialsType());// 证件类型
						// Appending six zeros turns an eight-digit yyyyMMdd day into a
						// yyyyMMddHHmmss value at midnight.
						orderInfo.setReserveStartDate(yuding_Info.getReserveStartDate() + "000000");// 使用开始日期
						orderInfo.setReserveEndDate(yuding_Info.getReserveEndDate() + "000000");// 使用结束日期
						orderInfo.setCategoryId(yuding_Info.getCategoryId());// 类型
						Calendar calendar = Calendar.getInstance();
						int startYear = calendar.get(Calendar.YEAR);
						int startMonth = calendar.get(Calendar.MONTH) + 1;
						int startDay = calendar.get(Calendar.DAY_OF_MONTH);
						int startHour = calendar.get(Calendar.HOUR_OF_DAY);
						int startMinute = calendar.get(Calendar.MINUTE);
						int startSecond = calendar.get(Calendar.SECOND);
						
						// Builds the creation time as yyyyMMddHHmmss, padding single-digit parts:
						// month 3, day 7, hour 8 become "03", "07", "08".
						orderInfo.setCreateDate((startYear + ""
								+ (startMonth < 10 ? ("0" + startMonth) : startMonth)
								+ (startDay < 10 ? ("0" + startDay) : startDay)
								+ (startHour < 10 ? ("0" + startHour) : startHour)
								+ (startMinute < 10 ? ("0" + startMinute) : startMinute)
								+ (startSecond < 10 ? ("0" + startSecond) : startSecond))
								);// 订单创建时间yyyyMMddHHmmss
						orderInfo.setStatus("3");// 3待支付
						orderInfo.setGetWay(yuding_Info.getGetWay());
						// getD is parsed as a JSON object twice, once for orderId and once for
						// orderSn.
						String orderId = JSONObject.parseObject(result.getD()).getString("orderId");
						String orderSn = JSONObject.parseObject(result.getD()).getString("orderSn");
						orderInfo.setOrderId(orderId);// 订单ID
						orderInfo.setOrderSn(orderSn);// 订单SN
						intent.putExtra("orderinfo", orderInfo);
						mContext.startActivity(intent);
					}
					// Reached after every success, whether or not the payment screen was opened.
					finish();
				}
			}
		}

		@Override
		public BaseResult onDoInBackgroup() throws NetworkUnavailableException, HttpApiException, HttpParseException {
			// Sends whatever the submit handler last wrote into yuding_Info, including any reserve
			// dates set by onActivityResult.
			BaseResult result = ((HttpApi) zhAPP.getApi()).yuDingTask(yuding_Info);
			return result;
		}
	}

	private String fromtype;

	/**
	 * Request code for the start or visit date picked through txt_time.
	 */
	public static final int CHOOS_CALENDAR = 1;//门票,自由行选择日期
	/**
	 * Request code for the check-out date picked through the check-out row.
	 */
	public static final int OUT_HOTEL_CALENDAR = 2;//酒店出酒店日期
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		TextView totalDaysTextView = (TextView) findViewById(R.id.yuding_layout_out_hotel_total_days);
		SimpleDateFormat mSimpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
		// Both dates are parsed as UTC midnights, so their difference is always a whole number of
		// days with no daylight-saving shift.
		mSimpleDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
		TextView endDayTextView = (TextView) findViewById(R.id.yuding_layout_out_hotel_out_date);
		
		Collections.sort(list, new Comparator<PriceList>() {
			
			@Override
			public int compare(PriceList lhs, PriceList rhs) {
				// Eight-digit yyyyMMdd values fit in an int, so subtracting them sorts the days in
				// calendar order.
				return Integer.valueOf(lhs.getDate().trim()) - Integer.valueOf(rhs.getDate().trim());
			}
		});

		/*
		 * 保存date和price
		 */
		Map<String,String> priceMap = new HashMap<String,String>();
		for (PriceList priceList : list) {
			priceMap.put(priceList.getDate(), priceList.getPrice());
		}
		if (resultCode == RESULT_OK) {
			if (requestCode == CHOOS_CALENDAR) {// 门票和自由行选择出游日期
				if (data != null) {
					String dataTime = data.getStringExtra("data");
					String price = data.getStringExtra("price");
					txt_price.setText(price);
					txt_time.setText(dataTime);
					
					//总天数
					Date startDate;
					try {
						// If the check-out field does not hold a yyyy-MM-dd date yet, parsing
						// throws and the night count and sum are skipped, but the price update
						// below still runs.
						startDate = mSimpleDateFormat.parse(dataTime.toString().trim());
						Date endDate = mSimpleDateFormat.parse(endDayTextView.getText().toString().trim());
						Calendar startCalendar = Calendar.getInstance();
						Calendar endCalendar = Calendar.getInstance();
						startCalendar.setTime(startDate);
						endCalendar.setTime(endDate);
						// Milliseconds between the two midnights divided by one day: dates two
						// days apart give 172800000 / 86400000 = 2, shown as two nights; a
						// negative count asks for a new choice.
						long days = (endCalendar.getTimeInMillis() - startCalendar.getTimeInMillis())/(1000 * 60 * 60 * 24);
						if(days < 0){
							totalDaysTextView.setText("请重新选择日期");
						}else{
							totalDaysTextView.setText("共" + days + "晚");
						}
						
						 int startYear = startCalendar.get(Calendar.YEAR);
						 int startMonth = startCalendar.get(Calendar.MONTH) + 1;
						 int startDay = startCalendar.get(Calendar.DAY_OF_MONTH);
						 // Zero-padded yyyyMMdd key in the same form as the price calendar dates,
						 // so the range loop can match entries by string.
						 String startIndexDate = startYear + "" + (startMonth < 10?("0" + startMonth):startMonth) + (startDay < 10?("0" + startDay):startDay);
						 
						 
						 int endYear = endCalendar.get(Calendar.YEAR);
						 int endMonth = endCalendar.get(Calendar.MONTH) + 1;
						 int endDay = endCalendar.get(Calendar.DAY_OF_MONTH);
						 String endIndexDate = endYear + "" + (endMonth < 10?("0" + endMonth):endMonth) + (endDay < 10?("0" + endDay):endDay);
						 
						 
						 	yuding_Info.setReserveStartDate(startIndexDate);// 使用开始日期
							yuding_Info.setReserveEndDate(endIndexDate);// 使用结束日期
							Float sum = 0.0f;
							boolean isAdd = false;
							if(days > 0){
								// Walks the sorted calendar with a flag that turns on at the start
								// day and off at the end day, so the check-out night is excluded.
								// For days d1, d2, d3 priced 100, 120, 130 and a stay from d1 to
								// d3, the sum is 220. An empty price shows the fully-booked toast
								// and adds nothing, and the loop keeps going.
								for(PriceList priceList : list){//选择一个时间段时候的计算
									if(priceList.getDate().equals(startIndexDate)){
										isAdd = true;
									}
									
									if(priceList.getDate().equals(endIndexDate)){
										isAdd = false;
									}
									if(isAdd){
										if(TextUtils.isEmpty(priceList.getPrice())){
											ActivityUtil.showToastView(this,"您选择的日期范围，其中某日客房已满，不能预订，请重新选择！");
										}else{
											sum += Float.valueOf(priceList.getPrice());
										}
										
									}
								
								}
								all_price.setText(sum + "");
							}else{
								all_price.setText("");
							}
							
					} catch (ParseException e) {
						e.printStackTrace();
					}
					
					// A returned price becomes the new unit price. For every code except "11", the
					// quantity total then replaces the nightly sum in all_price; for "11" the sum
					// stays.
					if(price == null || price.equals("")){
						
					}else{
						lastPrice= Float.parseFloat(price);
						String cur_num = num_txt.getText().toString().trim();
						if(!"11".equals(fromtype) && !StringUtil.isEmpty(cur_num)){
							int num = Integer.parseInt(cur_num);
							all_price.setText(String.valueOf(Math.round((num * lastPrice) * 100f) / 100f + ""));
							amount_all.setText(String.valueOf(Math.round((num * lastPrice) * 100f) / 100f + ""));
						}
					}
				}
				
			}else if(requestCode == OUT_HOTEL_CALENDAR){//酒店出酒店日期选择
				if (data != null) {
					String dataTime = data.getStringExtra("data");
					String price = data.getStringExtra("price");
					
					endDayTextView.setText(dataTime);
					txt_price.setText(price);
					
					//总天数
					Date startDate;
					try {
						startDate = mSimpleDateFormat.parse(txt_time.getText().toString().trim());
						Date endDate = mSimpleDateFormat.parse(dataTime.toString().trim());
						Calendar startCalendar = Calendar.getInstance();
						Calendar endCalendar = Calendar.getInstance();
						startCalendar.setTime(startDate);
						endCalendar.setTime(endDate);
						long days = (endCalendar.getTimeInMillis() - startCalendar.getTimeInMillis())/(1000 * 60 * 60 * 24);
						if(days < 0){
							totalDaysTextView.setText("请重新选择日期");
						}else{
							totalDaysTextView.setText("共" + days + "晚");
						}
						
						 int startYear = startCalendar.get(Calendar.YEAR);
						 int startMonth = startCalendar.get(Calendar.MONTH) + 1;
						 int startDay = startCalendar.get(Calendar.DAY_OF_MONTH);
						 String startIndexDate = startYear + "" + (startMonth < 10?("0" + startMonth):startMonth) + (startDay < 10?("0" + startDay):startDay);
						 int endYear = endCalendar.get(Calendar.YEAR);
						 int endMonth = endCalendar.get(Calendar.MONTH) + 1;
						 int endDay = endCalendar.get(Calendar.DAY_OF_MONTH);
						 String endIndexDate = endYear + "" + (endMonth < 10?("0" + endMonth):endMonth) + (endDay < 10?("0" + endDay):endDay);
						 yuding_Info.setReserveStartDate(startIndexDate);// 使用开始日期
						 yuding_Info.setReserveEndDate(endIndexDate);// 使用结束日期
							Float sum = 0.0f;
							boolean isAdd = false;
							if(days > 0){
								for(PriceList priceList : list){//选择一个时间段时候的计算
									if(priceList.getDate().equals(startIndexDate)){
										isAdd = true;
									}
									
									if(priceList.getDate().equals(endIndexDate)){
										isAdd = false;
									}
									if(isAdd){
										if(TextUtils.isEmpty(priceList.getPrice())){
											ActivityUtil.showToastView(this,"您选择的日期范围，其中某日客房已满，不能预订，请重新选择！");
										}else{
											sum += Float.valueOf(priceList.getPrice());
										}
										
									}
									
								}
								all_price.setText(sum + "");
							}else{
								all_price.setText("");
							}
						
					} catch (ParseException e) {
						e.printStackTrace();
					}
					
					
					
				}
			}
		}

		// Called after the local handling, for every request code and result.
		super.onActivityResult(requestCode, resultCode, data);
	}

}
