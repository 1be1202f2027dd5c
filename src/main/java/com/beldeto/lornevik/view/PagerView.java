/*
 * Lays out a page of keyword cells in a grid of 4 columns and 3 rows, where each entry spans one
 * or more columns. setPagerContent copies the entries and re-arms a global-layout listener. That
 * listener runs once the grid has real dimensions, removes itself, and builds one cell per entry
 * using a running count of used cells. Tapping any cell except the hot-search label writes its
 * keyword into the shared edit box, records it in search history and opens SearchResultActivity
 * with the keyword and this page's type.
 */
package com.beldeto.lornevik.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.beldeto.core.util.AppUtil;
import com.beldeto.core.util.StringUtil;
import com.beldeto.lornevik.application.ZHApplication;
import com.beldeto.lornevik.model.HotSearchInfo;
import com.beldeto.lornevik.model.KeyItemArray;
import com.beldeto.lornevik.ui.search.SearchResultActivity;
import com.lornevik.zhhh.R;

import java.util.ArrayList;

public class PagerView extends RelativeLayout{
	
	public GridLayout mGridLayout;
	
	public ArrayList<HotSearchInfo> mFeatures = new  ArrayList<HotSearchInfo>();
	
	private LayoutInflater mInflater = null;
	private Context mContext= null;
	/**
	 * This is kept as a field so setPagerContent can unregister and re-register the same listener
	 * instance.
	 */
	private ViewTreeObserver.OnGlobalLayoutListener mLayoutListener = null;
	
	private String type;
	public PagerView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}
	
	public PagerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}
	/**
	 * Only the three-argument constructor sets this field and type, and ClickListener needs both.
	 */
	private EditText keywords_edit;
	public PagerView(Context context,String type,EditText editText) {
		super(context);
		initView(context);
		this.type = type;
		this.keywords_edit=editText;
	}
	

	private void initView( Context context) 
	{
		
		//初始化外部布局
		mInflater = LayoutInflater.from(context);
		View rootView = mInflater.inflate(R.layout.pagerview, this, true);
		mGridLayout = (GridLayout)rootView.findViewById(R.id.pageview_gridlayout);
		mContext = context;
		//设置网格布局属性
		mGridLayout.setColumnCount(4);
		mGridLayout.setRowCount(3);
		mGridLayout.setOrientation(GridLayout.HORIZONTAL);
		
		ViewTreeObserver vto = mGridLayout.getViewTreeObserver();
		mLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
			
			@Override
			public void onGlobalLayout() {
				// Removing the listener first makes each build run once per re-arm; without this,
				// every later layout pass would append duplicate cells.
				mGridLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
				//遍历所有条目，按占用的格数依次排布
				int spacecount = 0;
				for (int i = 0; i < mFeatures.size(); i++)
				{    
					int count =mFeatures.get(i).getGridCount();
					RelativeLayout itemLayout =(RelativeLayout)mInflater.inflate(R.layout.gridview_item, mGridLayout, false);
					//计算网格参数
					int gridWidth = mGridLayout.getWidth();
					int gridHeight= mGridLayout.getHeight();
					int padding = mGridLayout.getPaddingLeft();
					// For example, with a grid width of 1000, left padding of 20 and height of
					// 300, a one-column cell is (1000-40)/4 = 240 wide, a wider cell is 480, and
					// every cell is 100 high. The left padding is subtracted twice.
					int width =   (gridWidth - padding * 2) / 4;
					int height =   gridHeight/ 3;
					
					GridLayout.LayoutParams gridParams = new GridLayout.LayoutParams();
					gridParams.columnSpec = GridLayout.spec(spacecount%4, count);
					gridParams.rowSpec = GridLayout.spec(spacecount/4, 1);
					if(count==1){
					gridParams.width = width;
					}
					else{
						gridParams.width=width*2;
					}
					gridParams.height =height;
					itemLayout.setGravity(RelativeLayout.CENTER_IN_PARENT);
					itemLayout.setLayoutParams(gridParams);
					
					ImageView imageView=(ImageView)itemLayout.findViewById(R.id.item_imageview);
					//每行最后一个条目不显示分隔图
					if((spacecount+count)%4==0){
						imageView.setVisibility(View.INVISIBLE);
					}
					
					//设置条目的文本
					TextView textView = (TextView)itemLayout.findViewById(R.id.item_text);
					itemLayout.findViewById(R.id.line);
					itemLayout.findViewById(R.id.layout);
					textView.setText(mFeatures.get(i).getFeature());
					// The hot-search label gets its own colour, and ClickListener ignores taps on
					// it.
					if(mFeatures.get(i).getFeature().equals("热门搜索")){
						textView.setTextColor(Color.parseColor("#f08624"));
					}else{
						textView.setTextColor(Color.parseColor("#919191"));
					}
					textView.setOnClickListener(new ClickListener(i));//设置点击事件
					
					mGridLayout.addView(itemLayout);
					spacecount+=count;
				}
			}			
		};
		vto.addOnGlobalLayoutListener(mLayoutListener);
	}
	
	public void setPagerContent(ArrayList<HotSearchInfo> features)
	{
		// Copying into the existing list keeps mFeatures the same object that the listeners read.
		// Later changes to the caller's list do not reach this page.
		mFeatures.clear();
		mFeatures.addAll(features);
		mGridLayout.removeAllViews();
		// The old cells were just removed and are rebuilt by the listener. Removing before adding
		// stops the listener from being registered twice if the previous run never fired, and
		// requestLayout triggers the layout pass that runs it.
		mGridLayout.getViewTreeObserver().removeGlobalOnLayoutListener(mLayoutListener);
		mGridLayout.getViewTreeObserver().addOnGlobalLayoutListener(mLayoutListener);
		mGridLayout.requestLayout();
	}
	
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    	super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r,int b) {
    		super.onLayout(changed, l, t, r, b);
    }


	
	/**自定义adpter
	 * 条目的适配器
	 * */
	private class FeatureGridAdapter extends BaseAdapter
	{
		private static final int RIGHTITEM_TYPE = 0;
		private static final int LEFTITEM_TYPE = 1;

		@Override
		public int getItemViewType(int position) {
			//根据位置的不同选择不同的Item布局
			int mood= position % 2;
			return mood;
		}

		@Override
		public int getViewTypeCount() {
			//item布局的总数 = RIGHTITEM_TYPE 和 LEFTITEM_TYPE按照位置轮流分布
			return 2;
		}

		@Override
		public int getCount() {
			return mFeatures.size();
		}

		@Override
		public Object getItem(int position) {
			return  mFeatures.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent)  
		{
			GridViewHolder holder;
			// A recycled row reuses the holder stored in its tag. Text, colour and click handler
			// are rebound each time because they depend on position.
			if (convertView == null) 
			{
				holder = new GridViewHolder();
				//通过xml文件找到布局
				convertView = mInflater.inflate(R.layout.gridview_item, parent, false);  
				holder.imageView = (ImageView) convertView.findViewById(R.id.item_imageview);
				holder.textView = (TextView) convertView.findViewById(R.id.item_text);
				holder.view=convertView.findViewById(R.id.line);
				holder.layout=convertView.findViewById(R.id.layout);
				convertView.setTag(holder); 
			} else 
			{  
				holder = (GridViewHolder) convertView.getTag();  
			}  

			holder.textView.setText(mFeatures.get(position).getFeature());
			
			if(mFeatures.get(position).getFeature().equals("热门搜索")){
				holder.textView.setTextColor(Color.parseColor("#f08624"));
			}else{
				holder.textView.setTextColor(Color.parseColor("#919191"));
			}
			holder.textView.setOnClickListener(new ClickListener(position));//设置点击事件
			
			return convertView;
		}  

	}
	
     
	//自定义的ViewHolder对象
	class GridViewHolder
	{
		ImageView imageView;
		TextView textView;
		View view;
		View layout;
	}
    /**
	 * 点击条目后按该关键字搜索
	 */ 
	class ClickListener implements OnClickListener {
		/**
		 * This is the index into mFeatures captured when the cell is built; setPagerContent
		 * rebuilds the cells, so the index follows the current list.
		 */
		int position = 0;

		public ClickListener(int position) {
			this.position = position;
		}

		@Override
		public void onClick(View v) {
			if(!mFeatures.get(position).getFeature().equals("热门搜索")){
				Intent intent1=new Intent(mContext,SearchResultActivity.class);
				keywords_edit.setText(mFeatures.get(position).getFeature());
				// The keyword is saved to history and the keyboard hidden only when the text is
				// non-empty. The activity starts either way.
				if(!StringUtil.isEmpty(keywords_edit.getText().toString())) {
					
					ZHApplication.getInstance()
					.addKeySearchHistroy(
							new KeyItemArray(keywords_edit.getText()
									.toString()));
					AppUtil.HideKeyBoard(mContext, keywords_edit.getWindowToken(), 0);
				}
				intent1.putExtra("keyword", mFeatures.get(position).getFeature());
				intent1.putExtra("type", type);
				mContext.startActivity(intent1);
			}
		}
	}
}
