/*
 * Shows one item's detail screen. The title, description, date and source arrive as Intent extras
 * and go into TextViews. The HTML body is fetched in the background by the ActivityId extra and
 * rendered in a WebView. initView must run before initData, because initData writes to the views
 * that initView looks up. The header's share icon reads the name, dec and url fields at the moment
 * it is tapped, and url stays an empty string until a detail result arrives.
 */
package com.beldeto.lornevik.Lantern_Festival;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import cn.sharesdk.onekeyshare.OnekeyShare;

import com.beldeto.core.activity.BaseCommonActivityWithFragment;
import com.beldeto.core.http.HttpApiException.HttpApiException;
import com.beldeto.core.http.HttpApiException.HttpParseException;
import com.beldeto.core.http.HttpApiException.NetworkUnavailableException;
import com.beldeto.core.model.BaseResult;
import com.beldeto.core.task.CommonAsyncTask;
import com.beldeto.core.util.ItiYan_DateUtil;
import com.beldeto.lornevik.application.ZHApplication;
import com.beldeto.lornevik.view.TopTitleLayout;
import com.lornevik.zhhh.R;

public class LightShowListGetMoreActivity extends BaseCommonActivityWithFragment {
    private TopTitleLayout topTitleLayout;
    private WebView textView;
    private String activityid;
    private String name;
    private String dec;
    private String datetime;
    private String from;
    private TextView title, source;
    private TextView date;
    /**
     * Starts as an empty string and is replaced only when a detail result with a non-null payload
     * arrives.
     */
    private String url = "";

    @Override
    protected void preparedCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_travel_info_detail);
    }

    @Override
    protected void initView() {
        // Registers this screen with the application singleton as its current activity.
        ZHApplication.getInstance().setCurrentActivity(this);
        topTitleLayout = (TopTitleLayout) findViewById(R.id.title_Layout);
        topTitleLayout.setTitle("资讯详情");
        topTitleLayout.getLeftButton().setImageResource(R.drawable.back);
        topTitleLayout.getLeftButton().setVisibility(View.VISIBLE);
        topTitleLayout.getRight_first_image().setBackgroundResource(R.drawable.details_top_share);
        topTitleLayout.getRight_first_image().setVisibility(View.VISIBLE);
        topTitleLayout.getRight_first_image().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new share builder is created on every tap, so each share picks up the current
                // name, dec and url values.
                OnekeyShare oks = new OnekeyShare();
                oks.setTitle(name);
                oks.setText(dec);
                oks.setTitleUrl(url);
                oks.setUrl(url);
                oks.setSiteUrl(url);
                oks.setSite(name);
                // 启动分享GUI
                oks.setSilent(false);
                oks.show(LightShowListGetMoreActivity.this);
            }
        });
        textView = (WebView) findViewById(R.id.intrc_detail);
        title = (TextView) findViewById(R.id.title);
        date = (TextView) findViewById(R.id.from);
        source = (TextView) findViewById(R.id.createdate);
    }

    @Override
    protected void initData() {
        // getStringExtra returns null for any missing key, and those nulls reach setText and the
        // detail request unchanged.
        activityid = getIntent().getStringExtra("ActivityId");
        name = getIntent().getStringExtra("title");
        dec = getIntent().getStringExtra("dec");
        datetime = getIntent().getStringExtra("date");
        from = getIntent().getStringExtra("from");

        title.setText(name);
        // Only the date extra is reformatted by the date utility before display; the other texts
        // are shown as passed.
        date.setText(ItiYan_DateUtil.formatDateStrToOtherStr3(datetime));
        source.setText(from);
        new GetTravelInfoDetailsTask(this, activityid).execute();
    }

    class GetTravelInfoDetailsTask extends CommonAsyncTask<BaseResult> {


        public String activityid;


        public GetTravelInfoDetailsTask(Context context, String activityid) {
            super(context);
            this.activityid = activityid;
        }

        @Override
        public BaseResult onDoInBackgroup()
                throws NetworkUnavailableException, HttpApiException,
                HttpParseException {
            // Runs off the main thread; the second argument is always an empty string here.
            return ZHApplication.getInstance().getApi()
                    .getNewTravellDetailInfo(activityid, "");
        }

        @Override
        public void onAfterDoInBackgroup(BaseResult result) {
            // A null result or a null payload leaves the WebView blank and url empty.
            if (result != null && result.getD() != null) {

                String sText = result.getD();
                url = result.getD();

                textView.getSettings().setDefaultTextEncodingName("utf-8");

                // Empty base and history URLs make the WebView render the string directly as UTF-8
                // HTML, with no base against which relative links resolve.
                textView.loadDataWithBaseURL("", sText, "text/html", "UTF-8",
                        "");

            }

        }

    }

    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {

            // No message has its own case, so every message takes the default branch and then goes
            // to Handler's own handling.
            switch (msg.what) {

                default:
                    break;

            }


            super.handleMessage(msg);
        }

        ;
    };

}
