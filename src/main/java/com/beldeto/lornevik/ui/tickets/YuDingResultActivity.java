/*
 * Confirmation screen shown after an order is submitted, with two exits: the order list or the
 * home menu. The orders button starts PersonMyOrderActivity and finishes this screen, so pressing
 * back from the order list does not return here.
 */
package com.beldeto.lornevik.ui.tickets;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.beldeto.core.activity.BaseCommonActivityWithFragment;
import com.beldeto.core.util.IntentUtil;
import com.beldeto.lornevik.application.ZHApplication;
import com.beldeto.lornevik.ui.home.MenuAcitivity;
import com.beldeto.lornevik.ui.personal.PersonMyOrderActivity;
import com.beldeto.lornevik.view.TopTitleLayout;
import com.lornevik.zhhh.R;

public class YuDingResultActivity extends BaseCommonActivityWithFragment {

    private TopTitleLayout topTitleLayout;
    private Button btn_my_orders;
    private Button btn_go_home;

    @Override
    protected void preparedCreate(Bundle savedInstanceState) {
        setContentView(R.layout.yuding_result_layout);
    }

    @Override
    protected void initView() {
        ZHApplication.getInstance().setCurrentActivity(this);
        topTitleLayout = (TopTitleLayout) findViewById(R.id.title_ticket);
        topTitleLayout.getLeftButton().setVisibility(View.VISIBLE);
        topTitleLayout.getTitleView().setText("订单提交成功");

        btn_my_orders = (Button) findViewById(R.id.btn_my_orders);
        btn_go_home = (Button) findViewById(R.id.btn_go_home);
    }

    @Override
    protected void initData() {
        btn_my_orders.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                IntentUtil.startIntent(YuDingResultActivity.this, PersonMyOrderActivity.class);
                finish();
            }
        });

        btn_go_home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(YuDingResultActivity.this, MenuAcitivity.class);
                // With CLEAR_TOP, if MenuAcitivity is already in the task, every activity above it
                // is closed, this one included, and the task returns to the menu. Otherwise a new
                // menu is started on top and this screen stays beneath it.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
        });
    }
}
