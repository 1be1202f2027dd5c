/*
 * Wraps each item_tab_list row in a SlideDeleteView that slides open to reveal a delete area;
 * clicking that area removes the item and refreshes the list. The adapter listens to every row's
 * slide events and remembers the one last slid open, so opening another row shrinks the previous
 * one. getView stores the wrapper in the item's slideView field and shrinks it, so a freshly bound
 * row starts closed.
 */
package com.beldeto.lornevik.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.beldeto.core.adapter.BaseCacheListAdapter;
import com.beldeto.lornevik.model.ListInfo;
import com.beldeto.lornevik.slide_delete_view.SlideDeleteView;
import com.lornevik.zhhh.R;

import java.util.ArrayList;
import java.util.List;

public class MyTabListAdapter extends BaseCacheListAdapter<ListInfo> implements
SlideDeleteView.OnSlideListener {

	private Context context;
	private List<String> tablist=new ArrayList<String>();

	public MyTabListAdapter(Context context) {
		super(context);
		this.context = context;

	}


	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// The recycled view can be cast directly because every row this adapter returns is a
		// SlideDeleteView.
		SlideDeleteView slideDeleteView = (SlideDeleteView) convertView;

		ViewHolder holder;
		if (slideDeleteView == null) {

			View itemView = LayoutInflater.from(context).inflate(R.layout.item_tab_list, parent, false);

			slideDeleteView = new SlideDeleteView(context);
			slideDeleteView.setContentView(itemView);

			// The holder's lookups run on the wrapper, which holds itemView as its content after
			// setContentView.
			holder = new ViewHolder(slideDeleteView);
			slideDeleteView.setOnSlideListener(this);
			slideDeleteView.setTag(holder);
		} else {
			holder = (ViewHolder) slideDeleteView.getTag();
		}
		ListInfo scenicsspotsinfo = getItem(position);
		holder.tab_name.setText(scenicsspotsinfo.getKeyword());

		scenicsspotsinfo.slideView = slideDeleteView;
		scenicsspotsinfo.slideView.shrink();
		

		scenicsspotsinfo.slideView.setHolderWidth(120);
		holder.deleteHolder.setVisibility(View.VISIBLE);
		// A new listener is made on each bind to capture the current position, so a recycled row
		// deletes the item it now shows.
		holder.deleteHolder.setOnClickListener(new onBtnClickListener(position));

		return slideDeleteView;
	}

	@Override
	public void onSlide(View view, int status) {
		// Shrinking the previously open row keeps at most one row open; a repeat event from that
		// same row leaves it alone.
		if (mLastSlideViewWithStatusOn != null
				&& mLastSlideViewWithStatusOn != view) {
			mLastSlideViewWithStatusOn.shrink();
		}

		// 2: the item has been slid open
		if (status == 2) {
			mLastSlideViewWithStatusOn = (SlideDeleteView) view;
		}
	}


	class ViewHolder {

		TextView tab_name;
		public ViewGroup deleteHolder;

		ViewHolder(View view) {
			deleteHolder = (ViewGroup) view.findViewById(R.id.delete_holder);
			tab_name = (TextView) view.findViewById(R.id.tab_name);
		}
	}

	/**
	 * Row last reported open; it stays set after being shrunk and is only replaced when another
	 * row reports status 2.
	 */
	private SlideDeleteView mLastSlideViewWithStatusOn;
	public class onBtnClickListener implements View.OnClickListener{

		private int mPosition;
		public onBtnClickListener(int position){
			mPosition = position;
		}
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.delete_holder:
				// After removal, notifyDataSetChanged rebinds the rows so their listeners capture
				// the shifted positions.
				remove(mPosition);
				notifyDataSetChanged();
				break;
			default:
				break;

			}


		}

	}
}
