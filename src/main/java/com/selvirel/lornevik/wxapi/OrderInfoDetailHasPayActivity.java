/*
 * Shows a paid order passed in through the "orderinfo" intent extra and lets the user page through
 * its voucher codes. initData fills the text views from that order, copies its number-code list
 * into codeImageList and shows entry 0 through initCodeView. The left and right arrows move the
 * shared position index and call initCodeView again. For a code with status "1" the runnable draws
 * a QR image from codevalue, and tapping it opens ImageShowerActivty. GetOrderInfoDetailsTask then
 * fetches the order lines and fills the title, count and prices. initData writes into views that
 * initView looks up, so initView must have run first.
 */
package com.selvirel.lornevik.wxapi;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.Selection;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.beldeto.core.activity.BaseCommonActivityWithFragment;
import com.beldeto.core.http.HttpApiException.HttpApiException;
import com.beldeto.core.http.HttpApiException.HttpParseException;
import com.beldeto.core.http.HttpApiException.NetworkUnavailableException;
import com.beldeto.core.task.CommonAsyncTask;
import com.beldeto.core.util.ActivityUtil;
import com.beldeto.core.util.AppUtil;
import com.beldeto.core.util.DateUtil;
import com.beldeto.core.util.ItiYan_DateUtil;
import com.beldeto.core.util.LogUtil;
import com.beldeto.core.util.StringUtil;
import com.beldeto.core.view.TimeTextView;
import com.beldeto.lornevik.application.ZHApplication;
import com.beldeto.lornevik.constant.ZHConstant;
import com.beldeto.lornevik.httpapi.HttpApi;
import com.beldeto.lornevik.model.MyorderInfo;
import com.beldeto.lornevik.model.NumCode;
import com.beldeto.lornevik.model.OrderInfoDetail;
import com.beldeto.lornevik.view.ImageShowerActivty;
import com.beldeto.lornevik.view.TopTitleLayout;
import com.lornevik.zhhh.R;

import java.util.ArrayList;
import java.util.List;

public class OrderInfoDetailHasPayActivity extends BaseCommonActivityWithFragment {

	private TopTitleLayout titleLayout;
	
	private TextView titleView;
	
	private TextView orderdate;
	
	private TextView priceView;
	
	private TextView noView;
	
	private TextView totalView;
	
	private TextView statusView;
	
	private TextView orderView;
	
	private TextView orderwayView;
	
	private TextView orderaddressView;
	
	private TextView orderpay;
	
	private TextView ordername;
	
	private TextView orderidcard;
	
	private TextView orderphone;
	
	private ImageView codeimage;
	
	private TextView code_index;
	
	private TextView code_name;
    
	private EditText codeTextView;
	private TimeTextView timeTextView;
	
	private ImageView codehide;
	
	private Button button;
	
	private String type;
	
	private MyorderInfo info;
	
	private TextView orderpersontype;
	
	private TextView ordercanusetime;
	
	private TextView textVieworder15;
	
	/**
	 * Voucher code that the runnable turns into a QR image. initCodeView sets it, and only for a
	 * code whose status is "1".
	 */
	private String codevalue;
	/**
	 * Codes copied from the order in initData. Every page operation indexes into this list.
	 */
	private List<NumCode> codeImageList = new ArrayList<NumCode>();
	/**
	 * Index in codeImageList of the code on screen. The arrow listeners change it and pass it to
	 * initCodeView.
	 */
	private int position = 0;
	/**
	 * Size of codeImageList, or -1 when the order carries no codes. In that case the code layout
	 * is hidden.
	 */
	private int length = -1;
	private View erwei_code_layout;
	private ImageView img_left,img_right,zoom_btn;
	
	/**
	 * Draws the QR image for codevalue into codeimage, sized from getDesW()/2 by getDesH()/4.
	 * Callers invoke it through Thread.run(), which executes it on the calling thread, so the
	 * image is drawn before the call returns.
	 */
	Runnable runnable = new Runnable() {
		          public void run() {
		        	AppUtil.createQRImage(codevalue, codeimage, getDesW()/2, getDesH()/4);
		          }
	};
	
	@Override
	protected void preparedCreate(Bundle savedInstanceState) {

		setContentView(R.layout.activity_orderinfohaspay);
	}

	@Override
	protected void initView() {

		titleLayout = (TopTitleLayout)this.findViewById(R.id.head);
		titleLayout.setTitle("订单详情");
		titleLayout.getLeftButton().setVisibility(View.VISIBLE);
		titleView = (TextView)this.findViewById(R.id.ordertitle);
		priceView = (TextView)this.findViewById(R.id.orderprice);
		noView = (TextView)this.findViewById(R.id.bycout);
		code_name = (TextView)this.findViewById(R.id.code_name);
		code_index = (TextView)this.findViewById(R.id.code_index);
		totalView = (TextView)this.findViewById(R.id.totalprice);
		statusView = (TextView)this.findViewById(R.id.orderstatus);
		orderView = (TextView)this.findViewById(R.id.orderid);
		orderwayView = (TextView)this.findViewById(R.id.orderway);
		orderaddressView = (TextView)this.findViewById(R.id.orderaddress);
		orderpay = (TextView)this.findViewById(R.id.orderpayway);
		ordername = (TextView)this.findViewById(R.id.orderperson);
		orderphone = (TextView)this.findViewById(R.id.orderphone);
		orderidcard = (TextView)this.findViewById(R.id.orderpersonno);
		orderdate = (TextView)this.findViewById(R.id.orderdata);
		codeimage = (ImageView)this.findViewById(R.id.code);
		codehide = (ImageView)this.findViewById(R.id.hasuser);
		codeTextView=(EditText)findViewById(R.id.turecode);
		// Regroups the voucher code into blocks of four separated by spaces, and keeps the cursor
		// next to the character it was beside.
		codeTextView.addTextChangedListener(new TextWatcher() {

			
	    	// Length before the current edit, captured in beforeTextChanged and compared in
	    	// onTextChanged to detect a real change.
	    	int beforeTextLength = 0;  
            int onTextLength = 0;  
            boolean isChanged = false;  
              
            int location = 0;//记录光标的位置  
            private char[] tempChar;  
            private StringBuffer buffer = new StringBuffer();  
            // Number of spaces before the edit. afterTextChanged uses it to work out how far the
            // cursor must move.
            int konggeNumberB = 0;  
              
            @Override  
            public void onTextChanged(CharSequence s, int start, int before, int count) {  
                onTextLength = s.length();  
                buffer.append(s.toString());  
                // Reformatting is armed only when the length changed and the text has at least 4
                // characters. The !isChanged test stops recursion: setText inside afterTextChanged
                // re-enters this method while isChanged is still true, so the flag flips to false
                // and the nested afterTextChanged does nothing.
                if(onTextLength != beforeTextLength && onTextLength > 3 && !isChanged){  
                    isChanged = true;  
                }else {  
                    isChanged = false;  
                }  
            }  
              
            @Override  
            public void beforeTextChanged(CharSequence s, int start, int count,  
                    int after) {  
                beforeTextLength = s.length();  
                // Clears the copy of the old text so that onTextChanged leaves the buffer holding
                // only the new text.
                if(buffer.length() > 0){  
                    buffer.delete(0, buffer.length());  
                }  
                konggeNumberB = 0;  
                for(int i =0;i<s.length();i++){  
                    if(s.charAt(i) == ' '){  
                        konggeNumberB++;  
                    }  
                }  
            }  
              
            @Override  
            public void afterTextChanged(Editable s) {  
                if(isChanged){  
                    location = codeTextView.getSelectionEnd();  
                    int index = 0;  
                    // Strips every space first, so the grouping below always starts from the bare
                    // characters.
                    while(index < buffer.length()){  
                        if(buffer.charAt(index) == ' '){  
                            buffer.deleteCharAt(index);  
                        }else {  
                            index++;  
                        }  
                    }  
                      
                    index = 0;  
                    int konggeNumberC = 0;  
                    while(index < buffer.length()){  
                        // Inserting at 4, 9, 14 and 19 gives groups of four. For example,
                        // "12345678" becomes "1234 5678". After four spaces no more are added, so
                        // characters past the twentieth stay ungrouped.
                        if((index == 4 || index == 9 || index == 14 || index == 19)){  
                            buffer.insert(index, ' ');  
                            konggeNumberC++;  
                        }  
                        index++;  
                    }  
                      
                    // When grouping added spaces, the cursor moves right by that many. For
                    // example, typing the fifth digit makes one new space, so the cursor shifts
                    // one extra place. When spaces disappear, the cursor is not moved left.
                    if(konggeNumberC > konggeNumberB){
                        location += (konggeNumberC - konggeNumberB);  
                    }  
                      
                    tempChar = new char[buffer.length()];  
                    buffer.getChars(0, buffer.length(), tempChar, 0);  
                    String str = buffer.toString();  
                    // Clamps the cursor to the range 0..length so that setSelection gets a valid
                    // offset.
                    if(location > str.length()){  
                        location = str.length();  
                    }else if(location < 0){  
                        location = 0;  
                    }  
                      
                    codeTextView.setText(str);  
                    Editable etable = codeTextView.getText();  
                    Selection.setSelection(etable, location);  
                    isChanged = false;  
                }  
            }  
		});
		timeTextView=(TimeTextView)findViewById(R.id.timeview);
		
		orderpersontype= (TextView)this.findViewById(R.id.orderpersontype);
		ordercanusetime=(TextView)this.findViewById(R.id.ordercanusertime);
		textVieworder15=(TextView)findViewById(R.id.order15);
		erwei_code_layout = findViewById(R.id.erwei_code_layout);
		
		/**
		 * 设置二维码显示View的边距
		 */
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(erwei_code_layout.getLayoutParams());
		// Indents the QR layout by one seventh of getDesW() on each side. For example, 1080 gives
		// margins of 154.
		lp.setMargins(getDesW()/7, 0, getDesW()/7, 0);
		erwei_code_layout.setLayoutParams(lp);
		button = (Button)this.findViewById(R.id.qpay);
		// The pay button stays hidden on this screen but still takes up its layout space.
		button.setVisibility(View.INVISIBLE);
		img_left = (ImageView)findViewById(R.id.img_left);
		img_right = (ImageView)findViewById(R.id.img_right);
		zoom_btn = (ImageView)findViewById(R.id.zoom_btn);
	}

	/**
	 * Shows code number position+1 of the total, such as "(2/3)", along with its goods name and
	 * voucher text. It then picks the label, timer and QR image from the code's status string.
	 */
	private void initCodeView(final int position){
		code_index.setText("("+(position+1)+"/"+codeImageList.size()+")");
		code_name.setText(codeImageList.get(position).getGoodsName());
		codeTextView.setText(codeImageList.get(position).getPftVoucherCode());

		if(codeImageList.get(position).getStatus().equals("2")){
			textVieworder15.setText(Html.fromHtml("<font color=#b00000>已使用</font>"));
			timeTextView.setVisibility(View.GONE);
		}else if(codeImageList.get(position).getStatus().equals("3")){
			textVieworder15.setText(Html.fromHtml("<font color=#b00000>已过期</font>"));	
			timeTextView.setVisibility(View.GONE);
		}else if(codeImageList.get(position).getStatus().equals("1")&&info!=null && info.getRemainTime()!=null&&!info.getRemainTime().equals("")){
			if(Long.parseLong(info.getRemainTime())>0){
				timeTextView.setVisibility(View.VISIBLE);
				textVieworder15.setVisibility(View.VISIBLE);
				textVieworder15.setText("剩余时间:");
				// Converts seconds to milliseconds in int arithmetic, so seconds above 2,147,483
				// would not give the true product. The timer is started only if it is not already
				// running, so paging between codes does not start it twice.
				timeTextView.setTimes(ItiYan_DateUtil.formatForMinus(Long.parseLong((Integer.parseInt(info.getRemainTime())*1000)+"")));
				if(!timeTextView.isRun())
				{
					timeTextView.run();
				}
			}else{
				timeTextView.setVisibility(View.GONE);
				textVieworder15.setVisibility(View.GONE);
			}
			
		
		}
		
		// Only status "1" gets a live QR image and zoom button. Other statuses show the used
		// drawable with clicks disabled.
		if(codeImageList.get(position).getStatus().equals("1")){
			/**
			 * 生成二维码
			 */
			this.codevalue=codeImageList.get(position).getPftVoucherCode();
			Thread thread = new Thread(runnable);
			thread.run();
			codeimage.setEnabled(true);
			zoom_btn.setEnabled(true);
			// The listeners capture this call's position and replace the ones set for the previous
			// code, so a tap always opens the code on screen.
			codeimage.setOnClickListener(new OnClickListener() {
	
				@Override
				public void onClick(View arg0) {
					Intent intent = new Intent(OrderInfoDetailHasPayActivity.this, ImageShowerActivty.class);
		    		intent.putExtra("codevalue",codeImageList.get(position).getPftVoucherCode());
		    		intent.putExtra("codetxt", codeImageList.get(position).getPftVoucherCode());
					startActivity(intent);
				}
			});
			zoom_btn.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					Intent intent = new Intent(OrderInfoDetailHasPayActivity.this, ImageShowerActivty.class);
		    		intent.putExtra("codevalue",codeImageList.get(position).getPftVoucherCode());
		    		intent.putExtra("codetxt", codeImageList.get(position).getPftVoucherCode());
					startActivity(intent);
				}
			});
			 zoom_btn.setVisibility(View.VISIBLE);
		}else{
			codeimage.setEnabled(false);
			zoom_btn.setEnabled(false);
			codeimage.setImageResource(R.drawable.order_management_used);
			zoom_btn.setVisibility(View.GONE);
		}
		
	}
	
	@Override
	protected void initData() {

		// Expects a MyorderInfo under "orderinfo". There is no fallback if the extra is missing.
		Bundle bundle = this.getIntent().getExtras();
		info = (MyorderInfo)bundle.get("orderinfo");
		type = info.getStatus();
		orderaddressView.setText(info.getGetWay());
		orderpay.setText(ZHConstant.getPayType().get(info.getPayType()));
		ordername.setText(info.getGetPerson());
		orderphone.setText(info.getContactPhone());
		orderidcard.setText(info.getCredentialsCode());
		orderdate.setText(ItiYan_DateUtil.formatDateStrToOtherStrmy(info.getCreateDate()));
		statusView.setText(info.getStatusName());
		orderView.setText(info.getOrderSn());
		//可用时间：
		ordercanusetime.setText(ItiYan_DateUtil.formatDateStrToOtherStr6(info.getReserveEndDate()));
		// A null or empty list leaves length at -1, which takes the hide-layout branch below.
		if(info.getNumberCodeList() != null && info.getNumberCodeList().size() > 0){
			codeImageList.addAll(info.getNumberCodeList());
			length = codeImageList.size();
		}
		if(length > 0){
			initCodeView(0);
			// The arrows are shown only when there is more than one code.
			if(length == 1){
				img_left.setVisibility(View.GONE);
				img_right.setVisibility(View.GONE);
			}else{
				img_left.setVisibility(View.VISIBLE);
				img_right.setVisibility(View.VISIBLE);
			}
		}else{
			erwei_code_layout.setVisibility(View.GONE);
		}

		img_left.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// Steps back one code. If that would go below 0, or the code there has an empty
				// number code, position resets to 0 and a toast reports there is no previous code,
				// without redrawing.
				position = position-1;
				if(position>=0 && !StringUtil.isEmpty(codeImageList.get(position).getNumberCode())){
					LogUtil.DEBUG("****position****"+position);
					initCodeView(position);
				}else{
					LogUtil.DEBUG("****position****"+position);
					position = 0;
					ActivityUtil.showToastView(OrderInfoDetailHasPayActivity.this, "没有上一张了");
				}
			}
		});
		
		img_right.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// Steps forward one code. Past the end, or onto an entry with an empty number
				// code, position is clamped to length-1 and a toast reports there is no next code.
				position = position+1;
				if(position<=length-1 && !StringUtil.isEmpty(codeImageList.get(position).getNumberCode())){
					LogUtil.DEBUG("****position****"+position);
					LogUtil.DEBUG("****length****"+length);
					initCodeView(position);
				}else{
					LogUtil.DEBUG("****position****"+position);
					LogUtil.DEBUG("****length****"+length);
					position = length-1;
					ActivityUtil.showToastView(OrderInfoDetailHasPayActivity.this, "没有下一张了");
				}
			}
		});
		orderpersontype.setText(ZHConstant.getCredentialsType().get(info.getCredentialsType()));
		// codehide is shown only when the order status equals the paid-status literal.
		if(!type.equals("已支付")&&!type.equals("已支付")){
			codehide.setVisibility(View.GONE);
		}else{
			codehide.setVisibility(View.VISIBLE);
		}
		// Fetches the order lines in the background. The result arrives later in
		// onAfterDoInBackgroup.
		new GetOrderInfoDetailsTask(this,info.getOrderId()).execute();
		// Redraws the QR from codevalue, which at this point holds the first code's voucher only
		// if that code has status "1". Otherwise codevalue is still unset.
		Thread thread = new Thread(runnable);
		thread.run();

		// The remaining-time row is always hidden here. The countdown shown by initCodeView lives
		// in the code layout instead.
		findViewById(R.id.activity_orderinfohaspay_remainder_time_layout).setVisibility(
				View.GONE);
		// Hides the end-date row when the order has no reserve end date.
		if(info.getReserveEndDate()==null||info.getReserveEndDate().equals("")){
			
			findViewById(R.id.activity_orderinfohaspay_abort_time_layout).setVisibility(
				View.GONE);
		}
		// Category "11" reveals the start-date row and relabels order8. Category "10" relabels it
		// and replaces the end date with the start date. Categories "12" and "14" hide the label.
		if(info.getCategoryId()!=null&&info.getCategoryId().equals("11")){
			findViewById(R.id.activity_orderinfohaspay_in_hotel_layout).setVisibility(
					View.VISIBLE);
			((TextView)findViewById(R.id.order8)).setText("离店时间：");
			//入住时间：
			((TextView)findViewById(R.id.activity_orderinfohaspay_in_hotel_textview)).setText(ItiYan_DateUtil.formatDateStrToOtherStr6(info.getReserveStartDate()));
		}
		//出游时间：
		if(info.getCategoryId()!=null&&info.getCategoryId().equals("10")){
			((TextView)findViewById(R.id.order8)).setText("出游时间：");
			ordercanusetime.setText(DateUtil.formateYMDDate(info.getReserveStartDate()));
		}
		if(info.getCategoryId()!=null&&info.getCategoryId().equals("12")){
			
			((TextView)findViewById(R.id.order8)).setVisibility(View.GONE);
		}
		if(info.getCategoryId()!=null&&info.getCategoryId().equals("14")){
			
			((TextView)findViewById(R.id.order8)).setVisibility(View.GONE);
		}
	}
	
	/**
	 * Loads the order's line items for orderid and copies the first item's name, count and prices
	 * into the views.
	 */
	class GetOrderInfoDetailsTask extends CommonAsyncTask<List<OrderInfoDetail>>{
		
	
		private Context context;
		private String orderid;
		
		public GetOrderInfoDetailsTask(Context context,String orderid) {
			super(context);
			this.context = context;
			this.orderid=orderid;
			
		}
		
		@Override
		public void onAfterDoInBackgroup(List<OrderInfoDetail> v) {
	
			// Only the first item is shown. An empty or null result leaves those views unchanged.
			if(v!=null&&v.size()>0){
				titleView.setText(v.get(0).getName());
				noView.setText(v.get(0).getNum());
				// Prefixes the yuan sign to the unit price and the total as returned, with no
				// number formatting.
				priceView.setText("¥" + v.get(0).getFactUnitPrice());
				totalView.setText("¥" + v.get(0).getFactPrice());
				
			}
		
			
		}

		@Override
		public List<OrderInfoDetail> onDoInBackgroup() throws NetworkUnavailableException, HttpApiException, HttpParseException {
			// Runs off the UI thread. It casts the application's API object to HttpApi, and
			// network or parse failures surface as the declared exceptions.
			return ((HttpApi)ZHApplication.getInstance().getApi()).getOrderInfoDetailInfo(orderid);
		}

		
		
	}
}
