/*
 * Shows three transport strings that the launching Intent carries under the keys "subway", "car"
 * and "bus", copying each into its matching text view below a title bar whose left button is made
 * visible. initData writes to the views that initView looks up, so initView must run before it.
 */
package com.beldeto.lornevik.ui.tickets;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.beldeto.core.activity.BaseCommonActivityWithFragment;
import com.beldeto.lornevik.view.TopTitleLayout;
import com.lornevik.zhhh.R;

public class TicketTraficActivity extends BaseCommonActivityWithFragment {
    private TopTitleLayout toptitlelayout;
    private TextView txt_traffic_subway;
    private TextView txt_traffic_car;
    private TextView txt_traffic_bus;
    private String car;
    private String subway;
    private String bus;

    @Override
    protected void preparedCreate(Bundle savedInstanceState) {
        setContentView(R.layout.ticket_trafic_layout);
    }

    @Override
    protected void initView() {
        toptitlelayout = (TopTitleLayout) findViewById(R.id.title);
        toptitlelayout.setTitle("交通出行");
        toptitlelayout.getLeftButton().setVisibility(View.VISIBLE);
        txt_traffic_subway = (TextView) findViewById(R.id.txt_traffic_subway);
        txt_traffic_car = (TextView) findViewById(R.id.txt_traffic_car);
        txt_traffic_bus = (TextView) findViewById(R.id.txt_traffic_bus);
    }

    @Override
    protected void initData() {
        // Each extra is read as a String. A missing key gives null, which TextView.setText shows
        // as empty text, so none of the three keys is required.
        car = getIntent().getStringExtra("car");
        bus = getIntent().getStringExtra("bus");
        subway = getIntent().getStringExtra("subway");
        txt_traffic_subway.setText(subway);
        txt_traffic_car.setText(car);
        txt_traffic_bus.setText(bus);
    }
}
