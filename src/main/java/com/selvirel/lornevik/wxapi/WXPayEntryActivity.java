package com.selvirel.lornevik.wxapi;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.beldeto.core.activity.BaseCommonActivityWithFragment;
import com.beldeto.core.util.ActivityUtil;
import com.beldeto.core.util.LogUtil;
import com.beldeto.core.util.share.Constants;
import com.beldeto.lornevik.constant.ActionCode;
import com.beldeto.lornevik.model.MyorderInfo;
import com.beldeto.lornevik.model.OrderInfoDetail;
import com.beldeto.lornevik.view.TopTitleLayout;
import com.lornevik.zhhh.R;
import com.tencent.mm.sdk.constants.ConstantsAPI;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * 微信支付（待付款订单的支付与支付结果）。
 * 由待付款页面打开：入参 "orderInfo"（MyorderInfo）、"orderinfodetail"（OrderInfoDetail）；
 * 微信把支付结果带回本页（handleIntent -> onResp）。只有微信答复支付成功（ERR_OK）才算已支付，
 * 此时关闭待付款页面并刷新我的订单；取消、失败或未装微信时订单仍为待付款。
 */
public class WXPayEntryActivity extends BaseCommonActivityWithFragment implements IWXAPIEventHandler {

	private IWXAPI api;

	private TopTitleLayout titleLayout;
	// 产品名称
	private TextView titleView;
	// 订单编号
	private TextView orderView;
	// 数量
	private TextView noView;
	// 总费用
	private TextView totalView;
	// 支付结果
	private TextView resultView;
	// 微信支付
	private Button payButton;

	// 订单数据
	private MyorderInfo info;
	// 订单详细数据
	private OrderInfoDetail orderinfodetail;

	// 是否已支付成功
	private boolean paid = false;

	@Override
	protected void preparedCreate(Bundle savedInstanceState) {
		setContentView(R.layout.pay_result);
		api = WXAPIFactory.createWXAPI(this, Constants.WEIXIN_APP_ID);
		api.handleIntent(getIntent(), this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setIntent(intent);
		api.handleIntent(intent, this);
	}

	@Override
	protected void initView() {
		titleLayout = (TopTitleLayout) findViewById(R.id.wxpay_title);
		titleLayout.setTitle("微信支付");
		titleLayout.getLeftButton().setVisibility(View.VISIBLE);
		titleView = (TextView) findViewById(R.id.wxpay_order_name);
		orderView = (TextView) findViewById(R.id.wxpay_order_sn);
		noView = (TextView) findViewById(R.id.wxpay_order_num);
		totalView = (TextView) findViewById(R.id.wxpay_order_price);
		resultView = (TextView) findViewById(R.id.wxpay_result);
		payButton = (Button) findViewById(R.id.wxpay_button);
		payButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				pay();
			}
		});
	}

	@Override
	protected void initData() {
		info = (MyorderInfo) getIntent().getSerializableExtra("orderInfo");
		orderinfodetail = (OrderInfoDetail) getIntent().getSerializableExtra("orderinfodetail");
		if (info == null) {
			// 微信带回结果时没有订单数据
			payButton.setVisibility(View.GONE);
			return;
		}
		orderView.setText(info.getOrderSn());
		if (orderinfodetail != null) {
			titleView.setText(orderinfodetail.getName());
			noView.setText(orderinfodetail.getNum());
			if (orderinfodetail.getFactPrice() != null) {
				totalView.setText("¥" + orderinfodetail.getFactPrice());
			}
		}
		resultView.setText("待付款");
	}

	/**
	 * 发起微信支付
	 */
	private void pay() {
		if (paid || info == null) {
			return;
		}
		if (!api.isWXAppInstalled()) {
			resultView.setText("未安装微信，无法使用微信支付，订单仍为待付款");
			ActivityUtil.showToastView(this, "请先安装微信");
			return;
		}
		api.registerApp(Constants.WEIXIN_APP_ID);
		PayReq req = new PayReq();
		req.appId = Constants.WEIXIN_APP_ID;
		req.extData = info.getOrderId();
		req.transaction = "pay" + System.currentTimeMillis();
		if (api.sendReq(req)) {
			resultView.setText("正在等待微信支付结果...");
		} else {
			resultView.setText("无法打开微信支付，订单仍为待付款");
			ActivityUtil.showToastView(this, "无法打开微信支付");
		}
	}

	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp resp) {
		LogUtil.DEBUG("WXPayEntryActivity onResp errCode = " + resp.errCode);
		if (resp.getType() != ConstantsAPI.COMMAND_PAY_BY_WX) {
			return;
		}
		if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
			paid = true;
			resultView.setText("支付成功");
			payButton.setVisibility(View.GONE);
			ActivityUtil.showToastView(this, "支付成功");
			// 关闭待付款页面，刷新我的订单
			sendBroadcast(new Intent(ActionCode.INTENT_FINISH_ACT));
			sendBroadcast(new Intent(ActionCode.INTENT_REFRESH_ORDERLIST));
		} else if (resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
			resultView.setText("支付已取消，订单仍为待付款");
			ActivityUtil.showToastView(this, "支付已取消");
		} else {
			resultView.setText("支付失败，订单仍为待付款");
			ActivityUtil.showToastView(this, "支付失败");
		}
	}
}
