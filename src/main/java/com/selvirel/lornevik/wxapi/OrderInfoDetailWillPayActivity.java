/*
 * Shows the details of an unpaid order and lets the user go on to payment. initData reads a
 * MyorderInfo from the intent extra "orderinfo", fills the contact, date, status and payment
 * labels, and adjusts the date rows by category id. It then starts GetOrderInfoDetailsTask to
 * fetch the order's detail list. When that returns, the first entry fills the name, count and
 * price views and is copied into orderinfodetail and info. The pay button forwards both objects to
 * WXPayEntryActivity, and an INTENT_FINISH_ACT broadcast closes the screen.
 */
package com.selvirel.lornevik.wxapi;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.beldeto.core.activity.BaseCommonActivityWithFragment;
import com.beldeto.core.http.HttpApiException.HttpApiException;
import com.beldeto.core.http.HttpApiException.HttpParseException;
import com.beldeto.core.http.HttpApiException.NetworkUnavailableException;
import com.beldeto.core.task.CommonAsyncTask;
import com.beldeto.core.util.DateUtil;
import com.beldeto.core.util.ItiYan_DateUtil;
import com.beldeto.lornevik.application.ZHApplication;
import com.beldeto.lornevik.constant.ActionCode;
import com.beldeto.lornevik.constant.ZHConstant;
import com.beldeto.lornevik.httpapi.HttpApi;
import com.beldeto.lornevik.model.MyorderInfo;
import com.beldeto.lornevik.model.OrderInfoDetail;
import com.beldeto.lornevik.view.TopTitleLayout;
import com.lornevik.zhhh.R;

import java.util.List;

/**
 * Function: (待付款页面)
 */
public class OrderInfoDetailWillPayActivity extends BaseCommonActivityWithFragment {

    /**
     * Holds the instance most recently assigned in preparedCreate; getInstance hands it out to
     * other code.
     */
    private static OrderInfoDetailWillPayActivity mOrderInfoDetailWillPayActivity = null;

    private TopTitleLayout titleLayout;

    //产品名称
    private TextView titleView;
    //下单时间
    private TextView orderdata1;
    //价格
    private TextView priceView;
    //订单状态
    private TextView statusView;
    //数量
    private TextView noView;
    //总费用
    private TextView totalView;
    //订单编号
    private TextView orderView;
    //游览方式
    private TextView orderwayView;
    //地点
    private TextView orderaddressView;
    //付款方式
    private TextView orderpay;
    //游客姓名
    private TextView ordername;
    //联系电话
    private TextView orderphone;
    //证件号码
    private TextView orderidcard;
    //出游日期
    private TextView orderdate;
    //证件类型
    private TextView orderpersontype;

    //保存订单数据
    private MyorderInfo info;

    //保存订单详细数据
    private OrderInfoDetail orderinfodetail = new OrderInfoDetail();

    //立即付款
    private Button button;

    /**
     * The ternary returns the field either way, so the result is null until preparedCreate has run
     * at least once.
     */
    public static OrderInfoDetailWillPayActivity getInstance() {
        return mOrderInfoDetailWillPayActivity != null ? mOrderInfoDetailWillPayActivity : null;
    }


    @Override
    protected void preparedCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_orderinfowillpay);//设置内容区域
        mOrderInfoDetailWillPayActivity = this;
        // Registered here and unregistered in onDestroy; keep the two paired so the receiver is
        // removed exactly once.
        registerReceiver(finshARec, new IntentFilter(ActionCode.INTENT_FINISH_ACT));
    }

    @Override
    protected void initView() {
        titleLayout = (TopTitleLayout) findViewById(R.id.head);
        titleLayout.setTitle("订单详情");
        titleLayout.getLeftButton().setVisibility(View.VISIBLE);
        titleView = (TextView) findViewById(R.id.ordertitle);
        priceView = (TextView) findViewById(R.id.orderprice);
        noView = (TextView) findViewById(R.id.bycout);
        orderdata1 = (TextView) findViewById(R.id.orderdata1);
        totalView = (TextView) findViewById(R.id.totalprice);
        statusView = (TextView) findViewById(R.id.orderstatus);
        orderView = (TextView) findViewById(R.id.orderid);
        orderwayView = (TextView) findViewById(R.id.orderway);
        orderaddressView = (TextView) findViewById(R.id.orderaddress);
        orderpay = (TextView) findViewById(R.id.orderpayway);
        ordername = (TextView) findViewById(R.id.orderperson);
        orderphone = (TextView) findViewById(R.id.orderphone);
        orderidcard = (TextView) findViewById(R.id.orderpersonno);
        orderdate = (TextView) findViewById(R.id.orderdata);
        orderpersontype = (TextView) findViewById(R.id.orderpersontype);

        button = (Button) findViewById(R.id.qpay);


        //button的点击事件
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // orderinfodetail is only filled once the detail task succeeds, so a tap before
                // then forwards the empty OrderInfoDetail created at field initialisation.
                Intent intent = new Intent(OrderInfoDetailWillPayActivity.this, WXPayEntryActivity.class);
                intent.putExtra("orderInfo", info);
                intent.putExtra("orderinfodetail", orderinfodetail);
                OrderInfoDetailWillPayActivity.this.startActivity(intent);
            }
        });

    }


    @Override
    protected void initData() {

        // The extra is read under the lowercase key "orderinfo"; the forwarded copy is put under
        // "orderInfo".
        info = (MyorderInfo) getIntent().getExtras().get("orderinfo");

        if (info != null) {
            // The pay type, status and credentials type are numeric or code values turned into
            // display text through the ZHConstant lookup maps.
            orderpay.setText(ZHConstant.getPayType().get(info.getPayType()));
            ordername.setText(info.getGetPerson());
            orderphone.setText(info.getContactPhone());
            orderidcard.setText(info.getCredentialsCode());
            orderdate.setText(DateUtil.formateYMDDate(info.getReserveStartDate()));
            orderdata1.setText(ItiYan_DateUtil.formatDateStrToOtherStrmy15(info.getCreateDate()));
            statusView.setText(ZHConstant.getStatus().get(info.getStatus()));
            orderView.setText(info.getOrderSn());
            orderwayView.setText(info.getGetWay());
            orderpersontype.setText(ZHConstant.getCredentialsType().get(info.getCredentialsType()));
            // Category "11" hides the pay button, shows the extra end-date row filled from
            // getReserveEndDate, and relabels the start date as check-in time.
            if (info.getCategoryId() != null && info.getCategoryId().equals("11")) {
                button.setVisibility(View.INVISIBLE);
                findViewById(R.id.activity_orderinfowillpay_outof_hotel_layout).setVisibility(View.VISIBLE);
                ((TextView) findViewById(R.id.activity_orderinfowillpay_outof_hotel_date_textview)).setText(DateUtil.formateYMDDate(info.getReserveEndDate()));
                ((TextView) findViewById(R.id.order12)).setText("入住时间：");
            }
            // Category "10" relabels the start date as travel time. Each category check first
            // tests for null, so an order without a category keeps the layout's default label.
            if (info.getCategoryId() != null && info.getCategoryId().equals("10")) {
                ((TextView) findViewById(R.id.order12)).setText("出游时间：");
            }
            // Categories "12" and "14" hide the date label entirely.
            if (info.getCategoryId() != null && info.getCategoryId().equals("12")) {
                ((TextView) findViewById(R.id.order12)).setVisibility(View.GONE);
            }
            if (info.getCategoryId() != null && info.getCategoryId().equals("14")) {
                ((TextView) findViewById(R.id.order12)).setVisibility(View.GONE);
            }
        }

        // The detail request is keyed on the order id from the intent. R.string.loading is handed
        // to CommonAsyncTask together with this activity as context.
        new GetOrderInfoDetailsTask(this, R.string.loading, info.getOrderId()).execute();

    }


    @Override
    protected void onDestroy() {
        // Undoes the registration made in preparedCreate before the base class tears down.
        unregisterReceiver(finshARec);
        super.onDestroy();
    }

    /**
     * Any broadcast matching INTENT_FINISH_ACT closes this screen; the intent's contents are
     * ignored.
     */
    private BroadcastReceiver finshARec = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent itent) {
            finish();
        }
    };


    /**
     * CommonAsyncTask calls onDoInBackgroup for the network request, and its result is then passed
     * to onAfterDoInBackgroup.
     */
    class GetOrderInfoDetailsTask extends CommonAsyncTask<List<OrderInfoDetail>> {

        private Context context;
        private String orderid;

        public GetOrderInfoDetailsTask(Context context, int resid, String orderid) {
            super(context, resid);
            this.context = context;
            this.orderid = orderid;
        }

        @Override
        public void onAfterDoInBackgroup(List<OrderInfoDetail> result) {
            // Only the first element is used. A null or empty list leaves the views,
            // orderinfodetail and info's fact price as they were.
            if (result != null && result.size() > 0) {
                titleView.setText(result.get(0).getName());
                noView.setText(result.get(0).getNum());
                // Both prices are shown with a ¥ prefix added to the server's value as is, with no
                // formatting.
                priceView.setText("¥" + result.get(0).getFactUnitPrice());
                totalView.setText("¥" + result.get(0).getFactPrice());

                //保存订单详细数据
                orderinfodetail.setNum(result.get(0).getNum());
                orderinfodetail.setName(result.get(0).getName());
                orderinfodetail.setFactPrice(result.get(0).getFactPrice());
                orderinfodetail.setFactUnitPrice(result.get(0).getFactUnitPrice());
                // Copying the fetched total into info means the payment screen receives the
                // server's current fact price rather than the value in the original extra.
                info.setFactPrice(result.get(0).getFactPrice());
            }
        }

        @Override
        public List<OrderInfoDetail> onDoInBackgroup() throws NetworkUnavailableException, HttpApiException, HttpParseException {
            // Casts the application's API object to HttpApi; the declared network, API and parse
            // exceptions pass up to CommonAsyncTask instead of being handled here.
            return ((HttpApi) ZHApplication.getInstance().getApi()).getOrderInfoDetailInfo(orderid);
        }
    }

}
