/*
 * Runs a category search screen where the user types or speaks a keyword, picks from stored
 * history, or taps a hot-search tag. preparedCreate sets the layout and speech utility, initView
 * wires every listener and reads the category code, onResume reloads history from ZHApplication,
 * and initData starts QueryListTabTask. The task turns the fetched tabs into searchInfo and calls
 * initViewdata. initViewdata reorders the tags into four-cell rows, groups them into pages of
 * twelve cells in mPagerViews, and hands those pages to SimplePagerAdapter. Each search launches
 * SearchResultActivity with the keyword and the same type.
 */
package com.beldeto.lornevik.ui.search;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechUtility;
import com.iflytek.cloud.ui.RecognizerDialog;
import com.iflytek.cloud.ui.RecognizerDialogListener;
import com.beldeto.core.activity.BaseCommonActivityWithFragment;
import com.beldeto.core.http.HttpApiException.HttpApiException;
import com.beldeto.core.http.HttpApiException.HttpParseException;
import com.beldeto.core.http.HttpApiException.NetworkUnavailableException;
import com.beldeto.core.json.JSONException;
import com.beldeto.core.task.CommonAsyncTask;
import com.beldeto.core.util.AppUtil;
import com.beldeto.core.util.LogUtil;
import com.beldeto.core.util.StringUtil;
import com.beldeto.core.util.reflect.ReflectException;
import com.beldeto.core.view.NoScrollListView;
import com.beldeto.lornevik.adapter.SearchHistoryAdapter;
import com.beldeto.lornevik.application.ZHApplication;
import com.beldeto.lornevik.httpapi.HttpApi;
import com.beldeto.lornevik.model.HotSearchInfo;
import com.beldeto.lornevik.model.KeyItemArray;
import com.beldeto.lornevik.model.TabResultInfo;
import com.beldeto.lornevik.util.JsonParser;
import com.beldeto.lornevik.view.PagerIndicator;
import com.beldeto.lornevik.view.PagerView;
import com.beldeto.lornevik.view.SearchSlidingMenuView;
import com.lornevik.zhhh.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SearchActivity extends BaseCommonActivityWithFragment implements View.OnClickListener, ViewPager.OnPageChangeListener{
    private TextView keywords;
    private EditText keywords_edit;
    private ImageView side_menu_classes;
    /**
     * Category code read from the "type" extra in initView; it goes with every search intent, each
     * PagerView and the tab query.
     */
    private String type;
    private SearchSlidingMenuView menuView;
    private NoScrollListView historyList;
    private View clear_layout;
    /**
     * Latest snapshot from ZHApplication.getKeySearchHistory; setHistoryAdapterData reads it, so
     * sethistory must assign it first.
     */
    private List<KeyItemArray> history_data;
    private View history_layout;
    private SearchHistoryAdapter search_adapter;
    private ImageView btn_back;
    ImageView mVoiceInput;
    static boolean popInputFlag = false;
    /**
     * Filled by QueryListTabTask: one fixed leading entry, then one entry per fetched tab;
     * initViewdata consumes it and then drops it.
     */
    ArrayList<HotSearchInfo> searchInfo = new ArrayList<HotSearchInfo>();
    private static ViewPager mViewPager = null;
    private static PagerIndicator mPagerIndicator = null;
    /**
     * Pages built by initViewdata; this list backs SimplePagerAdapter and sets the indicator's
     * page count.
     */
    private ArrayList<PagerView> mPagerViews = new ArrayList<PagerView>();
    private ZHApplication itiyanAPP;
    View interface_viewpager_layout;

    @Override
    protected void preparedCreate(Bundle savedInstanceState) {
        setContentView(R.layout.search_layout);
        // The speech utility is created here so that the RecognizerDialog built in the voice
        // button listener can run.
        SpeechUtility.createUtility(this, "appid=YOUR_APP_ID");
    }

    @Override
    protected void initView() {
        interface_viewpager_layout = (View) findViewById(R.id.interface_viewpager_layout);
        mViewPager = (ViewPager) findViewById(R.id.interface_viewpager);
        mPagerIndicator = (PagerIndicator) findViewById(R.id.pagerIndicator);
        mPagerIndicator.setDefaultResource(R.drawable.search_point_black);
        mPagerIndicator.setCurrentResource(R.drawable.search_point_green);

        history_layout = (View) findViewById(R.id.history_layout);
        btn_back = (ImageView) findViewById(R.id.btn_back);
        keywords = (TextView) findViewById(R.id.keywords);
        keywords_edit = (EditText) findViewById(R.id.keywords_edit);
        mVoiceInput  = (ImageView) findViewById(R.id.search_layout_voiceinput);
        mVoiceInput.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Clears the field first, so the recognized text replaces the old keyword instead
				// of being appended to it.
				keywords_edit.getEditableText().clear();
				RecognizerDialog iatDialog = new RecognizerDialog(SearchActivity.this, null);
				iatDialog.setListener(new RecognizerDialogListener() {
					// A new listener is made for each dialog, so this flag starts false every
					// time. Only the first result callback writes into the field, and later
					// results from the same dialog are ignored.
					boolean flag = false;
					@Override
					public void onResult(RecognizerResult results, boolean isLast) {
						if(!flag){
							String keyWord = JsonParser.parseIatResult(results.getResultString());
							flag = true;
							keywords_edit.setText(keyWord);
						}
					}
					@Override
					public void onError(SpeechError error) {
						Log.i("errorCode", ""+ error);
					}
				});
				iatDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
					@Override
					public void onDismiss(DialogInterface dialogInterface) {
							// Waits 500 ms after the dialog is dismissed, then raises the soft
							// keyboard on the edit field.
							keywords_edit.postDelayed(new Runnable() {
								@Override
								public void run() {
									AppUtil.showKeyBoard(SearchActivity.this, keywords_edit, 0);
									
								}
							}, 500);
					}
				});
				iatDialog.show();
			}

		});
        
        historyList = (NoScrollListView) findViewById(R.id.history_list);
        View footView = getLayoutInflater().inflate(R.layout.search_foodview,null);
        clear_layout=(View)footView.findViewById(R.id.clear_layout);
        clear_layout.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View view) {
				// Clears the stored history, then reloads it; with an empty history, sethistory
				// hides history_layout.
				ZHApplication.getInstance().cleanKeySearchHistroy();
				sethistory();
			}
        });
        // The clear row is added as a footer, so it always sits below the history entries.
        historyList.addFooterView(footView);
        historyList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Tapping an entry searches again with that string and also shows it in the edit
				// field.
				Intent intent = new Intent(SearchActivity.this, SearchResultActivity.class);
                LogUtil.DEBUG("search_adapter.getItem(position).toString()"+search_adapter.getItem(position).toString());
                intent.putExtra("keyword", search_adapter.getItem(position).toString());
                intent.putExtra("type", type);
                keywords_edit.setText(search_adapter.getItem(position).toString());
                startActivity(intent);
			}
		});
        side_menu_classes = (ImageView) findViewById(R.id.side_menu_classes);

        
        btn_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		});
        
        keywords_edit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            	LogUtil.ERROR("actionId:"+actionId);
            	 // Any of these four IME actions starts a search. Returning false leaves the event
            	 // unconsumed.
            	 if ((actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_ACTION_GO 
            			 || actionId == EditorInfo.IME_ACTION_NEXT 
            			 ||  actionId == EditorInfo.IME_ACTION_SEARCH)) {
                     Intent intent = new Intent(SearchActivity.this, SearchResultActivity.class);
                     intent.putExtra("keyword", keywords_edit.getText().toString());
                     intent.putExtra("type", type);
                     // An empty keyword still opens the result screen, but only non-empty text is
                     // stored, hides the keyboard and refreshes the list.
                     if (!StringUtil.isEmpty(keywords_edit.getText().toString())) {
                         ((ZHApplication) mApplication).addKeySearchHistroy(new KeyItemArray(keywords_edit.getText().toString()));
                         AppUtil.HideKeyBoard(SearchActivity.this, keywords_edit.getWindowToken(), 0);  //强制隐藏键盘
                         sethistory();
                     }
                     startActivity(intent);
                 }
                return false;
            }
        });
        menuView = new SearchSlidingMenuView(SearchActivity.this,itiyanAPP);
        // Marking the tag pager and its layout as ignored views lets horizontal swipes there turn
        // pages instead of being taken by the sliding menu.
        menuView.getSlidingMenu().addIgnoredView(mViewPager);
        menuView.getSlidingMenu().addIgnoredView(interface_viewpager_layout);
        side_menu_classes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                menuView.getSlidingMenu().toggle();
            }
        });
        
        // The extras must carry "type". Codes 1, 5, 2 and 3 set the header label, and any other
        // code leaves the label as laid out.
        type = getIntent().getExtras().getString("type");
        if (type.equals("1")) {
            keywords.setText("景点");
        }else if(type.equals("5")){
        	keywords.setText("特产");
        }else if(type.equals("2")){
        	 keywords.setText("美食");
        }else if(type.equals("3")){
        	 keywords.setText("酒店");
        }
    }
    @Override
    protected void onResume() {
    	// Reloads history on every resume, so the list reflects changes made while another screen
    	// was on top.
    	sethistory();
    	super.onResume();
    }
    
    /**
     * Appends each stored entry's getArray string to the caller's list, then reverses it, so
     * stored [a, b, c] shows as c, b, a. A new adapter is built on every call instead of the old
     * one being updated.
     */
    public void setHistoryAdapterData(List<String> list_data)
    {
    	for(int i = 0 ; i < history_data.size();i++)
        {
            list_data.add(history_data.get(i).getArray());
        }
        LogUtil.DEBUG("****list_data.size()***"+list_data.size());
        Collections.reverse(list_data); // 倒序排列 
        search_adapter = new SearchHistoryAdapter(this);
        search_adapter.addAll(list_data);
        historyList.setAdapter(search_adapter);
        search_adapter.notifyDataSetChanged();
    }
    private void sethistory()
    {
    	try {
            // Reading history can throw ReflectException or JSONException. Both are only printed,
            // and the list and its visibility stay as they were.
            history_data=((ZHApplication) mApplication).getKeySearchHistory();
            List<String> list_data = new ArrayList<String>();
            LogUtil.DEBUG("***history_data***"+history_data.size());
            if(history_data!=null && history_data.size()>0)
            {
            	setHistoryAdapterData(list_data);
                history_layout.setVisibility(View.VISIBLE);
            }else
            {
                history_layout.setVisibility(View.GONE);
            }
        } catch (ReflectException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    @Override
    protected void initData() {
        // Starts the hot-search tag query; the loading string id is passed to CommonAsyncTask.
        new QueryListTabTask(this,R.string.loading_tab).execute();
    }
	
	@Override
	public void onClick(View v) {
		
	}
	
	@Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

	
	/**
	 * Reorders searchInfo so that tags of different grid widths fill rows of four cells, then cuts
	 * the reordered list into pages of twelve cells (three rows).
	 */
	private void initViewdata() {
		ArrayList<HotSearchInfo> viewPagerContent = new ArrayList<HotSearchInfo>();
		HotSearchInfo tag;
		boolean firstLineFlag = false;
		int totalCount = 0;
		for ( int i = 0; i < searchInfo.size(); i++ ) {
		    tag = searchInfo.get(i);
		    int hasCount = viewPagerContent.size();
		    // temp1 is the number of cells already used in the current four-cell row.
		    int temp1 = totalCount % 4;
		    int count = tag.getGridCount();
		    if (firstLineFlag) {
		        // While firstLineFlag is set, the next width-1 tag is inserted at index 2 and the
		        // flag is cleared.
		        if(tag.getGridCount() == 1){
		            viewPagerContent.add(2, tag);
		            firstLineFlag = false;
		        }
		    }else if(temp1 + count > 4) {
		        if(i == 2){
		            if (viewPagerContent.get(hasCount - 1).getGridCount() == 1) {
		                viewPagerContent.add(hasCount - 1, tag);
		            }else {
		                firstLineFlag = true;
		                viewPagerContent.add(tag);
		            }
		        }else{
		            if (viewPagerContent.get(hasCount - 1).getGridCount() == 1) {
		                viewPagerContent.add(hasCount - 1, tag);
		            }else {
		             // When the previous tag is wider than one cell, the tag two places back is
		             // moved after the new one, so the new tag fills the current row.
		             HotSearchInfo leftTag = viewPagerContent.remove(hasCount - 2);
		             viewPagerContent.add(tag);
		             viewPagerContent.add(leftTag);
		            }
		        }
		    }else {
		        viewPagerContent.add(tag);
		    }
		    totalCount += count;
		}
		PagerView pagerView = null;
		ArrayList<HotSearchInfo> thisPageContent = new ArrayList<HotSearchInfo>();
       int gridCount = 0;
		for ( int i = 0; i < viewPagerContent.size(); ++i ) {
		    	int count =  viewPagerContent.get(i).getGridCount();
		    	gridCount += count;
		    					    
           // A new page starts when the running cell sum mod 12 is 1, or when it is 2 with a
           // width-2 tag. The && binds before the ||.
           if (((gridCount % 12 == 1 ) || (gridCount % 12 == 2 ) && (count == 2))) {
               pagerView = new PagerView(this,type,keywords_edit);
                thisPageContent.clear();
           }                    
           
           thisPageContent.add(viewPagerContent.get(i));               
           
           
		     
           // A page is stored when the sum reaches a multiple of 12, or reaches totalCount at the
           // last tag, or is 11 mod 12 with this tag and the previous one totalling 3 cells.
           // Thirteen width-1 tags give two pages: one saved at 12 and one at 13.
           if ((gridCount % 12 ==  0) || ((gridCount == totalCount )) 
		          || (gridCount % 12 == 11 )  && (viewPagerContent.get(i - 1).getGridCount() + count == 3)) {
               pagerView.setPagerContent(thisPageContent);
               mPagerViews.add(pagerView);
           }
		}
		// The source list is released once mPagerViews holds the pages.
		searchInfo.clear();
		searchInfo = null;
		mViewPager.removeAllViews();
		// The old pager views are removed and a fresh adapter is attached. The indicator is then
		// reset to the new page count and to the first page.
		mViewPager.setAdapter(new SimplePagerAdapter());
		mViewPager.setOnPageChangeListener(this);
		mPagerIndicator.setTotalPage(mPagerViews.size());
		mPagerIndicator.setCurrentPage(0);

	}
    
    /**
     * The pages are the PagerView objects themselves, so the key returned by instantiateItem is
     * the view, and isViewFromObject compares by identity.
     */
    private class SimplePagerAdapter extends PagerAdapter {

    	@Override
    	public int getItemPosition(Object object) {
    		// A view that is not in mPagerViews gives -1, which PagerAdapter treats as
    		// POSITION_UNCHANGED.
    		return mPagerViews.indexOf((PagerView)object);
    	}

    	@Override
    	public void destroyItem(ViewGroup container, int position, Object object) {
    		((ViewPager)container).removeView(mPagerViews.get(position));
    	}

    	/**
    	 * 使用指定位置的项目实例化视图对象.
    	 * @param container 容器
    	 * @param position 位置
    	 * @return 返回视图对象
    	 */
    	@Override
    	public Object instantiateItem(ViewGroup container, int position) {
    		// The same view objects are reused, so each is removed before it is added again; this
    		// stops a page from being added to the container twice.
    		if(null != mPagerViews.get(position)) {
    		    ((ViewPager)container).removeView(mPagerViews.get(position));
    	        ((ViewPager)container).addView(mPagerViews.get(position));
    		}
    		return mPagerViews.get(position);
    	}


    	@Override
    	public void startUpdate(ViewGroup container) {
    		super.startUpdate(container);
    	}

    	/**
    	 * Return the number of views available.
    	 */
    	@Override
    	public int getCount() {
    		return mPagerViews.size();
    	}

    	/**
    	 * Determines whether a page View is associated with a
    	 * specific key object as returned by instantiateItem(ViewGroup, int).
    	 * This method is required for a PagerAdapter to function properly.
    	 */
    	@Override
    	public boolean isViewFromObject(View arg0, Object arg1) {
    		return arg0 == arg1;
    	}
    }
    @Override
    public void onPageSelected(int position) {
    	// Moves the indicator's highlighted dot to the page that was swiped to.
    	mPagerIndicator.setCurrentPage(position);
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {
    }
    
    /**
     * onDoInBackgroup asks the API for the tabs of the current type. onAfterDoInBackgroup turns a
     * non-empty result into searchInfo and pages, and an empty or null result hides the whole tag
     * area.
     */
    class QueryListTabTask extends CommonAsyncTask<List<TabResultInfo>> {
        
        public QueryListTabTask(Context context, int resid ) {
            super(context, resid);
        }

        @Override
        public void onAfterDoInBackgroup(List<TabResultInfo> tabResults) {
        	HotSearchInfo entry1 = new HotSearchInfo();
            entry1.setFeature("热门搜索");
            if (tabResults != null && tabResults.size() >0) {
                interface_viewpager_layout.setVisibility(View.VISIBLE);
                // The dot indicator is hidden while the pager holds fewer than two child views.
                if(mViewPager !=null && mViewPager.getChildCount() <2){
                	mPagerIndicator.setVisibility(View.GONE);
                }else{
                	mPagerIndicator.setVisibility(View.VISIBLE);
                }
                for (int i =0; i < tabResults.size(); i++) {
                	 String featureStr = tabResults.get(i).getTagName() ;
                	 HotSearchInfo entry = new HotSearchInfo();
                	 entry.setFeature(featureStr);
                     searchInfo.add(entry);
                }
                //添加默认"热门搜索"
                searchInfo.add(0, entry1);
                initViewdata();
            }else{
            	interface_viewpager_layout.setVisibility(View.GONE);
            }
        }

        @Override
        public List<TabResultInfo> onDoInBackgroup() throws NetworkUnavailableException, HttpApiException,
                HttpParseException {
            HttpApi api = (HttpApi) mApplication.getApi();
            // The category code is sent with the query, so the tags match the section the screen
            // was opened for.
            return api.QueryListTopTabTask(type);
        }
    }
}
