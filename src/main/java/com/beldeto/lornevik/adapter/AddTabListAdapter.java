/*
 * Fills a list of plain keyword strings, putting each one into a single text view of an inflated
 * row.
 */
package com.beldeto.lornevik.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.beldeto.core.adapter.BaseCacheListAdapter;
import com.beldeto.core.util.LogUtil;
import com.lornevik.zhhh.R;

public class AddTabListAdapter extends BaseCacheListAdapter<String>{

	public  AddTabListAdapter(Context context){
		super(context);
		
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder=null;
		if(convertView==null){
			// Rows are inflated without a parent. Each new row keeps its holder in its tag, so a
			// recycled row skips the view lookup.
			convertView=LayoutInflater.from(context).inflate(R.layout.item_list_addtab, null);
			holder=new ViewHolder();
			holder.txt_keyword=(TextView)convertView.findViewById(R.id.txt_keyword);
			convertView.setTag(holder);
		}else{
			holder=(ViewHolder) convertView.getTag();
		}
		// The item is fetched twice per bind: once for the text and once for the debug log.
		holder.txt_keyword.setText(getItem(position));
		LogUtil.DEBUG("getItem(position)"+getItem(position));
		return convertView;
	}
	
	private class ViewHolder {
		TextView txt_keyword;
	}
}
