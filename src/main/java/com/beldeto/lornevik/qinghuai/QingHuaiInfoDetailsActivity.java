/*
 * Shows the detail of one entry: the heading, date and source come from intent extras set by
 * QinghuaiListActivity, and the body HTML is fetched in a task and loaded into a WebView. initView
 * binds the views and builds the share button. initData reads the extras, fills the text views and
 * starts GetTravelInfoDetailsTask with the entry id. The share handler reads the name and dec
 * fields, so it shares whatever initData stored there.
 */
package com.beldeto.lornevik.qinghuai;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.webkit.WebSettings;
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

/**
 * 出行详情页面
 */
public class QingHuaiInfoDetailsActivity extends BaseCommonActivityWithFragment
{
    private TopTitleLayout topTitleLayout;

    private WebView textView;

    private TextView title;

    private TextView date;

    private TextView source;

    private String activityid;//活动ID

    /**
     * Holds the "title" extra; it is shown in the heading view and used as the share title.
     */
    private String name;

    /**
     * Holds the "dec" extra; it is used as the share text.
     */
    private String dec;

    private String datetime;

    private String from;

    /**
     * Replaced with the fetched body HTML once a detail result with a payload arrives.
     */
    private String url = "";

    @Override
    protected void preparedCreate(Bundle savedInstanceState)
    {
        // initView's lookups of title_Layout, intrc_detail, title, from and createdate depend on
        // this layout.
        setContentView(R.layout.activity_travel_info_detail);
    }

    //消息处理
    private Handler handler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            super.handleMessage(msg);
            int what = msg.what;

        }

    };

    @Override
    protected void initView()
    {
        topTitleLayout = (TopTitleLayout)findViewById(R.id.title_Layout);

        // 返回上级菜单
        topTitleLayout.setTitle("大美秦淮");
        topTitleLayout.getLeftButton().setImageResource(R.drawable.back);
        topTitleLayout.getLeftButton().setVisibility(View.VISIBLE);

        //分享
        topTitleLayout.getRightButton().setImageResource(
            R.drawable.details_top_share);
        topTitleLayout.getRightButton().setVisibility(View.VISIBLE);

        //点击分享按钮
        topTitleLayout.getRightButton().setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                // A new share dialog is built on each tap, so it picks up the current name and dec
                // values.
                OnekeyShare share = new OnekeyShare();
                // title标题，印象笔记、邮箱、信息、微信、人人网、QQ等使用  
                share.setTitle(name);

                // text是分享文本，所有平台都需要这个字段  
                share.setText(dec);
                share.setTitleUrl("http://download.example/app.apk");
                // url在微信、Facebook等平台中使用  
                share.setUrl("http://download.example/app.apk");
                // siteUrl是分享此内容的网站地址，仅在QQ空间使用  
                share.setSiteUrl("http://download.example/app.apk");
                // site是分享此内容的网站名称，仅在QQ空间使用  
                share.setSite("示例应用");
                // 是否直接分享 
                share.setSilent(false);
                // The dialog is shown with this activity as its context.
                share.show(QingHuaiInfoDetailsActivity.this);
            }
        });
        textView = (WebView)findViewById(R.id.intrc_detail);
        title = (TextView)findViewById(R.id.title);
        date = (TextView)findViewById(R.id.from);
        source = (TextView)findViewById(R.id.createdate); 
    }

    @Override
    protected void initData()
    {
        // These keys must match the ones put by QinghuaiListActivity's click handler: ActivityId,
        // title, dec, date and from.
        activityid = getIntent().getStringExtra("ActivityId");
        name=getIntent().getStringExtra("title");
        
        dec=getIntent().getStringExtra("dec");
        datetime=getIntent().getStringExtra("date");
        from=getIntent().getStringExtra("from");
        
        title.setText(name);
        // The raw "date" extra is reformatted through ItiYan_DateUtil before it is displayed.
        date.setText(ItiYan_DateUtil.formatDateStrToOtherStr3(datetime));
        source.setText(from);
        // The body fetch starts only after the extras have been read, because the task is built
        // with the activityid read above.
        new GetTravelInfoDetailsTask(this, activityid).execute();
    }

    /**
     * Holds its own copy of the id, passed in by initData, and writes its result into the outer
     * activity's WebView and url field.
     */
    class GetTravelInfoDetailsTask extends CommonAsyncTask<BaseResult>
    {
        public String activityid;

        public GetTravelInfoDetailsTask(Context context, String activityid)
        {
            super(context);
            this.activityid = activityid;
        }

        @Override
        public BaseResult onDoInBackgroup() throws NetworkUnavailableException,
            HttpApiException, HttpParseException
        {
            // Requests the detail for the id with an empty second argument; the body HTML comes
            // back through getD() on the result.
            BaseResult reuslt = ZHApplication.getInstance().getApi()
                .getNewTravellDetailInfo(activityid, "");
            return reuslt;
        }

        @Override
        public void onAfterDoInBackgroup(BaseResult result)
        {
            // When the result or its payload is null, nothing is loaded and the WebView keeps its
            // previous content.
            if (result != null && result.getD() != null)
            {
                String sText = result.getD();//s是Html格式文本  
                url = result.getD();
               WebSettings webSettings = textView.getSettings();
            
            
                // UTF-8 is declared both as the settings default and in the load call below, which
                // passes empty base and history URLs.
                webSettings.setDefaultTextEncodingName("utf-8");
                textView.loadDataWithBaseURL("", sText, "text/html", "UTF-8", "");   
            }
        }
    }
}
