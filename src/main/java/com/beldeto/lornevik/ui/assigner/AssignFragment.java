/*
 * Fragment version of the customer-service question screen: two tabs, a pull-to-refresh list and a
 * box for sending a new question. Unlike the activity, it gates every list load and every send on
 * the application's login state and opens LoginActivity when the user is not logged in. List loads
 * share the mRefresh paging state and the class-wide type code, which GeAskOnlineListTask reads
 * when it queries. AddMessageTask reports both success and failure, and it reloads the list after
 * a successful send.
 */
package com.beldeto.lornevik.ui.assigner;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.beldeto.core.activity.BaseFragment;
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
import com.beldeto.core.util.RefreshInfo;
import com.beldeto.core.util.StringUtil;
import com.beldeto.lornevik.adapter.AskOnlineAdapter;
import com.beldeto.lornevik.application.ZHApplication;
import com.beldeto.lornevik.httpapi.HttpApi;
import com.beldeto.lornevik.model.AskInfo;
import com.beldeto.lornevik.ui.login.LoginActivity;
import com.lornevik.zhhh.R;

import java.util.List;

public class AssignFragment extends BaseFragment
{
    private PullToRefreshListView    askOnlineList;
    private PullToRefreshListView    myAskList;
    /**
     * Holds the refresh flag, the page size (5 after initData) and the current page for every list
     * request.
     */
    private RefreshInfo              mRefresh = new RefreshInfo();
    private RefreshInfo              refreshInfo = new RefreshInfo();
    private AskOnlineAdapter         askonlineadapter;
    private TextView                 line_one;
    private TextView                 line_two;
    private ZHApplication            lapp = ZHApplication.getInstance();
    private EditText                 editText;
    private Button                   btn;
    /**
     * Tab code, "0" for online questions and "1" for the user's own. Being static, it is one value
     * per class, kept apart from the activity's field of the same name.
     */
    private static String                        type;
    private RadioGroup askGroup;
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // setRootView is given the frame_ask_info layout and returns the view this fragment shows.
        return setRootView(inflater, R.layout.frame_ask_info);
    }
    
    @Override
    protected void initView(View view)
    {
        ZHApplication.getInstance().setCurrentActivity(getActivity());
        askGroup = (RadioGroup) view.findViewById(R.id.ask_group);
        line_one = (TextView) view.findViewById(R.id.line_one);
        line_two = (TextView) view.findViewById(R.id.line_two);
        // The second underline starts hidden so the first tab looks selected, which matches type
        // "0".
        line_two.setVisibility(View.INVISIBLE);
        askOnlineList = (PullToRefreshListView) view.findViewById(R.id.askonline_list);
        askonlineadapter = new AskOnlineAdapter(getActivity());
        askOnlineList.setAdapter(askonlineadapter);
        askOnlineList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                    int position, long id) {
            }
        });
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
        editText = (EditText) view.findViewById(R.id.question);
        btn = (Button) view.findViewById(R.id.btn_ask);
        btn.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                // A logged-out user is sent to the login screen and the typed text is kept. A
                // logged-in user gets the empty-text check, then the send.
                if(!ZHApplication.getInstance().getIslogin())
                {
                	Intent intent = new Intent(getActivity(), LoginActivity.class);
                    startActivity(intent);
                }
                else
                {
                	if(!StringUtil.isEmpty(editText.getText().toString()))
                	{
                        AppUtil.HideKeyBoard(getActivity(), editText.getWindowToken(), 0);
                        new AddMessageTask(getActivity(), editText.getText().toString()).execute();
                    }
                	else
                	{
                		ActivityUtil.showToastView(getActivity(), "请先输入内容！");
                	}
                }
            }
        });
        askOnlineList.setVisibility(View.VISIBLE);
        // The first load runs once the views exist. For a logged-out user this opens LoginActivity
        // right away, instead of loading the list.
        refreshAskOnlineData();
    }
    
    private void refreshAskOnlineData()
    {
    	// Each reload checks login before touching mRefresh, so a logged-out user's paging state
    	// stays unchanged. Tab switches, header pulls and sends after success all pass through
    	// here.
    	if(!ZHApplication.getInstance().getIslogin())
        {
        	Intent intent = new Intent(getActivity(), LoginActivity.class);
            startActivity(intent);
        }
    	else
    	{
            mRefresh.refresh = true;
            new GeAskOnlineListTask(getActivity(), askOnlineList,mRefresh, askonlineadapter,type).execute();
        }
    }
    
    private void getAskOnlineData()
    {
    	if(!ZHApplication.getInstance().getIslogin())
        {
        	Intent intent = new Intent(getActivity(), LoginActivity.class);
            startActivity(intent);
        }
    	else
    	{
            // The footer pull has the same login gate as a reload, but it sets refresh to false.
            mRefresh.refresh = false;
            new GeAskOnlineListTask(getActivity(), askOnlineList,mRefresh, askonlineadapter,type).execute();
        }
    }

    @Override
    protected void initData()
    {
        // Uses askGroup from initView, so initView must have run first. Resets the tab to "0" and
        // the page size to 5.
        type = "0";
        mRefresh.setAvgpage(5);
        askGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() { 
            @Override 
            public void onCheckedChanged(RadioGroup group, 
                    int checkedId) { 
                // type is set before the refresh call because the task reads the static field when
                // building its query. Unknown checked ids do nothing.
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
        
    }    

   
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
           // Sends page size, page and type as strings. For example, with the online tab and page
           // size 5, the call is getAskInfo("5", mRefresh.page + "", "0").
           return ((HttpApi) lapp.getApi()).getAskInfo(mRefresh.getAvgpage()+"",mRefresh.page+"",type);
           
        }

        @Override
        protected void onAfterRefresh(List<AskInfo> v)
        {
            // A non-empty result replaces all rows; a null or empty one clears the list. Both
            // paths notify the adapter before the superclass handling.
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
            // A null reply shows nothing. "0" clears the input and reloads the list, and any other
            // string shows a failure toast with the text kept.
            if(r!=null )
            {
            	if(r.equals("0"))
            	{
            		ActivityUtil.showToastView(getActivity(), "发送成功");
                    editText.setText("");
                    refreshAskOnlineData();
            	}else
            	{
            		ActivityUtil.showToastView(getActivity(), "发送失败");
            	}
            }
        }

        @Override
        public String onDoInBackgroup() throws NetworkUnavailableException,
                HttpApiException, HttpParseException {
            // Sends the typed question with a fixed second argument of "1".
            return ((HttpApi) lapp.getApi()).addMessage(message, "1");
        }
        
    }
}
