/*
 * Lists the reviews of one shop in a pull-to-refresh list, filtered by five radio buttons.
 * Checking button i shows only indicator i and sets mWhich to i+1, which is sent with each
 * request. Header pulls, filter changes and a successful review upload call refresh. Footer pulls
 * call getMore. Both start a GetReviewTask that shares mRefreshInfo and mListAdapter with the
 * activity, fetches ten reviews at a time through HttpApi, and refills the adapter on a refresh.
 * The right title button opens PhotoUpLoadActivity for a result.
 */
package com.beldeto.lornevik.ui.tickets;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.beldeto.core.activity.BaseCommonActivityWithFragment;
import com.beldeto.core.adapter.BaseCacheListAdapter;
import com.beldeto.core.http.HttpApiException.HttpApiException;
import com.beldeto.core.http.HttpApiException.HttpParseException;
import com.beldeto.core.http.HttpApiException.NetworkUnavailableException;
import com.beldeto.core.pullrefresh.PullToRefreshBase;
import com.beldeto.core.pullrefresh.PullToRefreshListView;
import com.beldeto.core.task.BaseListAsyncTask;
import com.beldeto.core.util.RefreshInfo;
import com.beldeto.lornevik.adapter.SightReviewListAdapter;
import com.beldeto.lornevik.application.ZHApplication;
import com.beldeto.lornevik.httpapi.HttpApi;
import com.beldeto.lornevik.model.CommentListInfo;
import com.beldeto.lornevik.photo.PhotoUpLoadActivity;
import com.beldeto.lornevik.view.TopTitleLayout;
import com.lornevik.zhhh.R;

import java.util.List;

public class SightReviewListActivity extends BaseCommonActivityWithFragment
                                               implements PullToRefreshBase.OnRefreshListener
{
    /**
     * Request code for the review upload screen; onActivityResult reloads only when this code
     * arrives together with result code 1002.
     */
    public static final int   REQUEST_COMMENT       = 1001;

    PullToRefreshListView     mListView;
    TopTitleLayout            mTopTitleLayout;
    SightReviewListAdapter    mListAdapter;
    TextView                  mIndicator0;
    TextView                  mIndicator1;
    TextView                  mIndicator2;
    TextView                  mIndicator3;
    TextView                  mIndicator4;
    RadioGroup                mRadioGroup;
    /**
     * One instance is reused by every GetReviewTask: refresh and getMore set its refresh flag, and
     * onDoInBackgroup reads its page, so tasks and activity see the same paging state.
     */
    RefreshInfo               mRefreshInfo                = new RefreshInfo();
    String					  mShopName;
	String					  mShopId;
	/**
	 * Starts at 1 to match the first radio button, since button index i maps to mWhich i+1.
	 */
	int						  mWhich					  = 1;			// 点评筛选类型，随请求发送

    @Override
    protected void preparedCreate(Bundle savedInstanceState)
    {
        setContentView(R.layout.sight_review_list_activity);
        // Both extras are read before initView so the upload button's listener and the task can
        // use them; a missing extra yields null.
        mShopId = getIntent().getStringExtra("shopId");
        mShopName = getIntent().getStringExtra("shopName");
    }

    @Override
    protected void initView()
    {
        mRadioGroup = (RadioGroup) findViewById(R.id.sight_review_list_radiogroup);
        mTopTitleLayout = (TopTitleLayout) findViewById(R.id.sight_review_list_toptitle);
        mTopTitleLayout.getLeftButton().setImageResource(R.drawable.back);
        mTopTitleLayout.getLeftButton().setVisibility(View.VISIBLE);
        mTopTitleLayout.getTitleView().setText("全部点评");
        mTopTitleLayout.getRightButton().setVisibility(View.VISIBLE);
        mTopTitleLayout.getRightButton().setBackgroundResource(R.drawable.review_release);
        mTopTitleLayout.getRightButton().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The upload screen gets the flag and the shop name and id, so the new review is
				// attached to this shop.
				Intent intent = new Intent(SightReviewListActivity.this,PhotoUpLoadActivity.class);
				intent.putExtra("fromTicketsDetailActivity", true);
				intent.putExtra("shopName", mShopName);
				intent.putExtra("shopId", mShopId);
				startActivityForResult(intent,REQUEST_COMMENT);
			}
		});
        
        mIndicator0 = (TextView) findViewById(R.id.sight_review_list_indicator_0);
        mIndicator1 = (TextView) findViewById(R.id.sight_review_list_indicator_1);
        mIndicator2 = (TextView) findViewById(R.id.sight_review_list_indicator_2);
        mIndicator3 = (TextView) findViewById(R.id.sight_review_list_indicator_3);
        mIndicator4 = (TextView) findViewById(R.id.sight_review_list_indicator_4);

        mListView = (PullToRefreshListView) findViewById(R.id.sight_review_list_listview);
        mListView.setOnRefreshListener(this);
        
        mListAdapter = new SightReviewListAdapter(this);
        mListView.setAdapter(mListAdapter);
    }

    /**
     * For which in 0..4 exactly one indicator is VISIBLE and the rest INVISIBLE, keeping their
     * layout space; for example which=2 shows only mIndicator2, and a value outside the range
     * hides all five.
     */
    void setWhichIndicatorOn(int which)
    {
        TextView[] tvArray = { mIndicator0, mIndicator1, mIndicator2, mIndicator3, mIndicator4 };

        for (int i = 0; i < 5; i++)
        {
            if (which == i)
            {
                tvArray[i].setVisibility(View.VISIBLE);
            }
            else
            {
                tvArray[i].setVisibility(View.INVISIBLE);
            }
        }

    }
    
    @Override
    protected void initData() {
    	// Each button updates the indicator and the filter before refresh, so the new task already
    	// sends the new mWhich; for example button 3 sets mWhich 4, sent as "4".
    	mRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId) {
				case R.id.sight_review_list_radiobutton_0:
					setWhichIndicatorOn(0);
					mWhich = 1;
					refresh();
					break;
				case R.id.sight_review_list_radiobutton_1:
					setWhichIndicatorOn(1);
					mWhich = 2;
					refresh();
					break;
				case R.id.sight_review_list_radiobutton_2:
					setWhichIndicatorOn(2);
					mWhich = 3;
					refresh();
					break;
				case R.id.sight_review_list_radiobutton_3:
					setWhichIndicatorOn(3);
					mWhich = 4;
					refresh();
					break;
				case R.id.sight_review_list_radiobutton_4:
					setWhichIndicatorOn(4);
					mWhich = 5;
					refresh();
					break;

				default:
					break;
				}
			}
		});
        // The first load uses mWhich=1 without calling setWhichIndicatorOn, so the initial
        // indicator state comes from the layout.
        refresh();
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    	// Cancelling the upload, or any other result code, leaves the list as it is.
    	if (requestCode == REQUEST_COMMENT && resultCode == 1002) {
			refresh();
		}
    	super.onActivityResult(requestCode, resultCode, data);
    }
    
    void refresh()
    {
        // The flag is set on the shared RefreshInfo before the task is built, because the task
        // receives this same object and decides refresh versus append from it.
        mRefreshInfo.refresh = true;
        new GetReviewTask(this, mListView, mRefreshInfo, mListAdapter).execute();
    }

    void getMore()
    {
        // The page requested for "more" is whatever mRefreshInfo.page holds when the task runs;
        // this method does not change it.
        mRefreshInfo.refresh = false;
        new GetReviewTask(this, mListView, mRefreshInfo, mListAdapter).execute();
    }

    @Override
    public void onHeaderRefresh()
    {
        refresh();
    }

    @Override
    public void onFooterRefresh()
    {
        getMore();
    }

    class GetReviewTask extends BaseListAsyncTask<CommentListInfo>
    {
        public GetReviewTask(Context context, PullToRefreshListView listView, RefreshInfo listRefresh,
                BaseCacheListAdapter<CommentListInfo> adapter)
        {
            super(context, listView, listRefresh, adapter);
        }

        @Override
        public List<CommentListInfo> onDoInBackgroup() throws NetworkUnavailableException, HttpApiException,
                HttpParseException
        {
            // The page size is fixed at 10, and the filter goes out as a string built from mWhich,
            // for example 3 becomes "3".
            return ((HttpApi) ZHApplication.getInstance().getApi()).getSightCommentList2(mShopId, mRefreshInfo.page,
                    10, mWhich + "");
        }

        @Override
        protected void onAfterRefresh(List<CommentListInfo> list)
        {
            // The adapter is cleared before the new items are added, so a refresh replaces old
            // reviews; a null or empty list leaves the list empty.
            mListAdapter.clear();

            if (list != null && list.size() > 0)
            {
                mListAdapter.addAll(list);
            }

            mListAdapter.getList().size();
            mListAdapter.notifyDataSetChanged();
            // The base class runs only after the adapter has been refilled and notified, so its
            // own list handling sees the new data.
            super.onAfterRefresh(list);
        };
    }

}
