/*
 * Shows a customer-service question list with two tabs: the public online questions and the user's
 * own questions. It also lets the user send a new question and opens a bottom popup for calling
 * support by phone. Each list load goes through GeAskOnlineListTask, which reads the shared paging
 * state in mRefresh and the class-wide type code. A successful AddMessageTask clears the input and
 * reloads the list. The popup and its dimming view are tied together: showing the popup shows the
 * dim layer, and any dismissal hides it.
 */
package com.beldeto.lornevik.ui.assigner;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.beldeto.core.activity.BaseCommonActivityWithFragment;
import com.beldeto.core.adapter.BaseListAdapter;
import com.beldeto.core.http.HttpApiException.HttpApiException;
import com.beldeto.core.http.HttpApiException.HttpParseException;
import com.beldeto.core.http.HttpApiException.NetworkUnavailableException;
import com.beldeto.core.pullrefresh.PullToRefreshBase;
import com.beldeto.core.pullrefresh.PullToRefreshListView;
import com.beldeto.core.task.BaseListAsyncTask;
import com.beldeto.core.task.CommonAsyncTask;
import com.beldeto.core.util.ActivityUtil;
import com.beldeto.core.util.AppUtil;
import com.beldeto.core.util.IntentUtil;
import com.beldeto.core.util.RefreshInfo;
import com.beldeto.core.util.StringUtil;
import com.beldeto.lornevik.adapter.AskOnlineAdapter;
import com.beldeto.lornevik.application.ZHApplication;
import com.beldeto.lornevik.httpapi.HttpApi;
import com.beldeto.lornevik.model.AskInfo;
import com.beldeto.lornevik.view.TopTitleLayout;
import com.lornevik.zhhh.R;

import java.util.List;

public class AssignActivity extends BaseCommonActivityWithFragment
{
    private PullToRefreshListView    askOnlineList;
    private PullToRefreshListView    myAskList;
    /**
     * Paging state used by every list request. Its refresh flag tells a pull-down apart from a
     * load-more, avgpage is the page size (set to 5 in initData), and page is sent with each
     * query.
     */
    private RefreshInfo              mRefresh = new RefreshInfo();
    private RefreshInfo              refreshInfo = new RefreshInfo();
    private AskOnlineAdapter         askonlineadapter;
    private TextView                 line_one;
    private TextView                 line_two;
    private ZHApplication            lapp = ZHApplication.getInstance();
    private EditText                 editText;
    private Button                   btn;
    private RadioGroup               askGroup;
    /**
     * Tab code: "0" for online questions, "1" for the user's own questions. It is static, so there
     * is one value for the whole class, and the list task reads it when it builds its query.
     */
    private static String                        type;
    private TopTitleLayout           topTitleLayout;
    private PopupWindow              popupWindow;
    private TextView                 callView;
    private TextView                 cancelView;
    private View                     black_alpha_view;
    
    @Override
    protected void preparedCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_ask_info);
    }
    
    @Override
    protected void initView()
    {
        ZHApplication.getInstance().setCurrentActivity(this);
        // The popup is built before the phone icon's listener can show it and before initData
        // attaches its dismiss listener, which would fail on a null popupWindow.
        initPopwindow();
        black_alpha_view = findViewById(R.id.black_alpha_view);
        topTitleLayout = (TopTitleLayout)findViewById(R.id.head);
        topTitleLayout.setTitle("客服咨询");
        topTitleLayout.getLeftButton().setVisibility(View.VISIBLE);
        topTitleLayout.getLeftButton().setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View arg0) {
                AssignActivity.this.finish();
            }
        });
        topTitleLayout.getRight_first_image().setVisibility(View.VISIBLE);
        topTitleLayout.getRight_first_image().setBackgroundResource(R.drawable.customer_servic_phone);
        topTitleLayout.getRight_first_image().setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View arg0) {
                // The dimming view appears together with the popup. The dismiss listener set in
                // initData hides it again, so closing the popup by cancel or by tapping the dim
                // layer always clears it.
                black_alpha_view.setVisibility(View.VISIBLE);
                popupWindow.showAtLocation(arg0, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            }
        });
        askGroup = (RadioGroup) findViewById(R.id.ask_group);
        line_one = (TextView) findViewById(R.id.line_one);
        line_two = (TextView) findViewById(R.id.line_two);
        // The second tab's underline starts hidden so the first tab looks selected, which matches
        // type "0".
        line_two.setVisibility(View.INVISIBLE);
        askOnlineList = (PullToRefreshListView) findViewById(R.id.askonline_list);
        askonlineadapter = new AskOnlineAdapter(this);
        askOnlineList.setAdapter(askonlineadapter);
        askOnlineList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                    int position, long id) {
            }
        });
        // Both pulls use the same task and differ only in mRefresh.refresh: true from a header
        // pull, false from a footer pull.
        askOnlineList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {

            @Override
            public void onHeaderRefresh() {
                refreshAskOnlineData();
            }

            @Override
            public void onFooterRefresh() {
                getAskOnlineData();
            }
        });
        editText = (EditText) findViewById(R.id.question);
        btn = (Button) findViewById(R.id.btn_ask);
        btn.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                
                // Text that StringUtil reports as empty never reaches the network; the user sees a
                // toast instead.
                if(!StringUtil.isEmpty(editText.getText().toString()))
                {
                    AppUtil.HideKeyBoard(AssignActivity.this, editText.getWindowToken(), 0);
                    // The input is read again here for the task and is cleared only after the
                    // server answers "0", so a failed send keeps the text.
                    new AddMessageTask(AssignActivity.this, editText.getText().toString()).execute();
                }
                else
                {
                	ActivityUtil.showToastView(AssignActivity.this, "请先输入内容！");
                }
            }
        });
		askOnlineList.setVisibility(View.VISIBLE);
		// The first load starts as soon as the views exist and uses whatever value type holds at
		// that moment.
		refreshAskOnlineData();
     
    }
    
    /**
     * Every reload passes through here: the initial load, header pulls, tab switches and
     * successful sends. It marks the request as a refresh before starting a new list task.
     */
    private void refreshAskOnlineData()
    {
        mRefresh.refresh = true;
        new GeAskOnlineListTask(this, askOnlineList,mRefresh, askonlineadapter,type).execute();
    }
    
    /**
     * The footer pull sends the same page size and type, but with refresh set to false.
     */
    private void getAskOnlineData()
    {
        mRefresh.refresh = false;
        new GeAskOnlineListTask(this, askOnlineList,mRefresh, askonlineadapter,type).execute();
   
    }
    
    /**
     * Builds the phone popup from R.layout.fragment_service, with a dial action on the number text
     * and a cancel action that only dismisses.
     */
    private void initPopwindow()
    {
        popupWindow=new PopupWindow(this);
        
        View v = LayoutInflater.from(this).inflate(R.layout.fragment_service, null, false);
        callView = (TextView)v.findViewById(R.id.callphone);
        callView.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View arg0) {
                
                // The number dialed is whatever text the callphone view shows, so changing that
                // text in the layout changes the number called.
                startActivity(IntentUtil.getDialIntent(callView.getText().toString()));
            }
        });
        cancelView = (TextView)v.findViewById(R.id.cancel);
        cancelView.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View arg0) {
                popupWindow.dismiss();
            }
        });
        
        popupWindow.setContentView(v);
        
        v.setFocusable(true);
        v.setFocusableInTouchMode(true);
        
        popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        // Taps outside the popup are not handled by the popup itself; the dimming view's click
        // listener in initData dismisses it.
        popupWindow.setOutsideTouchable(false);
    }

    /**
     * Needs initView to have run first, because it uses askGroup, black_alpha_view and popupWindow
     * created there. Resets type to "0" and the page size to 5.
     */
    @Override
    protected void initData()
    {
        type = "0";
        mRefresh.setAvgpage(5);
        askGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() { 
            @Override 
            public void onCheckedChanged(RadioGroup group, 
                    int checkedId) { 
                // Each branch moves the underline, sets type and only then refreshes, since the
                // task reads the static type when its query is built. Any other checked id is
                // ignored.
                switch (checkedId) { 
                case R.id.ask_online: 
                    line_one.setVisibility(View.VISIBLE);
                    line_two.setVisibility(View.INVISIBLE);
                    type = "0";
                    refreshAskOnlineData();
                    break; 
                case R.id.my_ask: 
                    line_one.setVisibility(View.INVISIBLE);
                    line_two.setVisibility(View.VISIBLE);
                    type = "1";
                    refreshAskOnlineData();
                    break; 
                } 
            } 
        }); 
        
        black_alpha_view.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View arg0) {
                if(popupWindow !=null)
                {
                    popupWindow.dismiss();
                }
            }
        });
        
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            
            @Override
            public void onDismiss() {
                black_alpha_view.setVisibility(View.GONE);
            }
        });
    }    

   
    /**
     * Loads one page of AskInfo for the current tab. The list view, paging state and adapter go to
     * BaseListAsyncTask.
     */
    class GeAskOnlineListTask extends BaseListAsyncTask<AskInfo>
    {
        private Context context;
            
        public GeAskOnlineListTask(Context context,
                PullToRefreshListView listView,
                RefreshInfo listRefresh, BaseListAdapter adapter,String type) {
            super(context, listView, listRefresh, adapter);
            this.context = context;
        }

        @Override
        public List<AskInfo> onDoInBackgroup() throws NetworkUnavailableException, HttpApiException,
                HttpParseException {
           // All three arguments go out as strings. For example, with the "my questions" tab
           // selected and a page size of 5, the call is getAskInfo("5", mRefresh.page + "", "1").
           // It reads the outer mRefresh, which is the same object every caller passes in.
           return ((HttpApi) lapp.getApi()).getAskInfo(mRefresh.getAvgpage()+"",mRefresh.page+"",type);
           
        }

        @Override
        protected void onAfterRefresh(List<AskInfo> v)
        {
            // A non-empty result replaces the adapter's rows; a null or empty result leaves the
            // list empty. Both paths notify the adapter before the superclass handling runs.
            if(v!=null&&v.size()>0)
            {
                askonlineadapter.clear();
                askonlineadapter.addAll(v);
                askonlineadapter.notifyDataSetChanged();
            }
            else{
                askonlineadapter.clear();
                askonlineadapter.notifyDataSetChanged();
                
            }
            super.onAfterRefresh(v);
        }

    }
    
    /**
     * Sends the question text in the background and reacts to the server's string reply.
     */
    class AddMessageTask extends CommonAsyncTask<String>
    {
        private String  message;
        private Context context;
        
        public AddMessageTask(Context context,String message) {
            super(context);
            this.message = message;
            this.context = context;
        }
        
        

        @Override
        public void onAfterDoInBackgroup(String r) {
            // Only the reply "0" counts as success: it shows a toast, clears the input and reloads
            // the list so the new question appears. Any other reply, including null, changes
            // nothing on screen.
            if(r!=null&&r.equals("0"))
            {
                ActivityUtil.showToastView(AssignActivity.this, "发送成功");
                editText.setText("");
                refreshAskOnlineData();
            }
        }

        @Override
        public String onDoInBackgroup() throws NetworkUnavailableException,
                HttpApiException, HttpParseException {
            // The second argument is always "1" for questions sent from this screen.
            return ((HttpApi) lapp.getApi()).addMessage(message, "1");
        }
        
    }
}
