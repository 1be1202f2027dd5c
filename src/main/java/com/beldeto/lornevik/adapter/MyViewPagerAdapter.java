/*
 * Pages a list of ImageInfo entries through a ViewPager, twelve entries to a page, and builds each
 * page as a freshly inflated GridView. instantiateItem creates the page together with an anonymous
 * BaseAdapter that captures the page index, so the cell at index c on page p shows list entry p*12
 * + c. The first cell of every page gets a fixed label and color and no click handler. Tapping the
 * text of any other cell copies that text into the shared keyword EditText, records it in the
 * application's search history, hides the keyboard and starts SearchResultActivity with the
 * keyword and the adapter's type.
 */
package com.beldeto.lornevik.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.beldeto.core.util.AppUtil;
import com.beldeto.core.util.StringUtil;
import com.beldeto.lornevik.application.ZHApplication;
import com.beldeto.lornevik.model.ImageInfo;
import com.beldeto.lornevik.model.KeyItemArray;
import com.beldeto.lornevik.ui.search.SearchResultActivity;
import com.lornevik.zhhh.R;

import java.util.ArrayList;

public class MyViewPagerAdapter extends PagerAdapter{

	private Activity mActivity;
	private ArrayList<ImageInfo> list;
	private String type;
	private EditText keywords_edit;
	
	public MyViewPagerAdapter(Activity activity,ArrayList<ImageInfo> list,String type,EditText keywords_edit) {
		mActivity = activity;
		this.list = list;
		this.type = type;
		this.keywords_edit = keywords_edit;
	}
	
	
	// 12 items per page
	@Override
	public int getCount() {
		// Ceiling division: 30 entries give 30/12 + 1 = 3 pages, 24 entries give exactly 2, and an
		// empty list gives 0 pages.
		return list.size()%12==0?list.size()/12:list.size()/12+1;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// instantiateItem returns the page's root view as its key, so identity comparison is
		// enough here.
		return view == object;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
	
	@Override
	public Object instantiateItem(ViewGroup container, final int position) {
		// The view is inflated without a parent, so it gets its layout params only when addView
		// attaches it below.
		View view = mActivity.getLayoutInflater().inflate(R.layout.gridview, null);  
        GridView gridView = (GridView) view.findViewById(R.id.grid_view);  
		gridView.setAdapter(new BaseAdapter() {
			
			// the last page holds only the remainder
			@Override
			public int getCount() {
				// Here `position` is the captured page index, not a cell index. With 30 entries
				// the last page (index 2) shows 30 % 12 = 6 cells and the other pages show 12.
				int pageCount  = list.size()%12==0?list.size()/12:list.size()/12+1;
				return position == pageCount - 1 && list.size()%12 != 0 
						?list.size()%12:12;
			}
			
			@Override
			public Object getItem(int position) {
				return position;
			}
			
			@Override
			public long getItemId(int position) {
				return position;
			}
			
			@Override
			public View getView(int postion, View convertView, ViewGroup parent) {
				// There is no convertView reuse, so every cell is inflated anew on each call.
				View view = LayoutInflater.from(mActivity).inflate(R.layout.gridview_item, null);
				ImageView imageview = (ImageView)view.findViewById(R.id.item_imageview);
				System.out.println(imageview+"."+position+"."+postion);
				// `position` is the page and `postion` is the cell: page 1, cell 5 reads list
				// entry 1*12 + 5 = 17.
				imageview.setImageResource(list.get(position*12+postion).imgId);
				
				final TextView tv = (TextView)view.findViewById(R.id.item_text);
				if (postion==0) {
					tv.setText("\u70ed\u95e8\u641c\u7d22");
					tv.setTextColor(Color.parseColor("#f08624"));
				}else{
					tv.setText(list.get(position*12+postion).imgMsg);
					tv.setTextColor(Color.parseColor("#919191"));
					
					tv.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							Intent intent = new Intent(mActivity, SearchResultActivity.class);
							// The tapped text is written into the shared EditText before the
							// emptiness check, so the check tests the tapped text itself.
							keywords_edit.setText(tv.getText().toString());
							if(!StringUtil.isEmpty(keywords_edit.getText().toString())){
								ZHApplication.getInstance().addKeySearchHistroy(new KeyItemArray(keywords_edit.getText().toString()));
								AppUtil.HideKeyBoard(mActivity,keywords_edit.getWindowToken(),0);
							}
							intent.putExtra("keyword", tv.getText().toString());
							intent.putExtra("type", type);
							mActivity.startActivity(intent);
						}
					});
				}
				
				return view;
			}
		});
		((ViewPager) container).addView(view);  
        return view;  
	}
}
