/*
 * Binds FriendsInfo entries to recycled rows from item_friends_list that show an avatar, a
 * username, a distance and a greeting button. The button's listener is replaced on every bind. A
 * recycled row therefore always targets the friend it currently shows, starting the SMS intent
 * that IntentUtil builds for that friend's mobile number with a fixed greeting text.
 */
package com.beldeto.lornevik.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.beldeto.core.adapter.BaseCacheListAdapter;
import com.beldeto.core.util.IntentUtil;
import com.beldeto.lornevik.model.FriendsInfo;
import com.lornevik.zhhh.R;

public class NearFriendsListAdapter extends BaseCacheListAdapter<FriendsInfo>{
	
	/**
	 * This context is used to inflate rows, load avatars and start the SMS activity.
	 */
	private Context context;
	
	public NearFriendsListAdapter(Context context) {
		super(context);
		this.context = context;
	}
	
	@Override
	public View getView(int position, View view, ViewGroup parent) {
		final ViewHolder holder;
		if(null==view){
			view = LayoutInflater.from(context).inflate(R.layout.item_friends_list, parent,false);
			holder = new ViewHolder();
			holder.img = (ImageView) view.findViewById(R.id.imge);
			holder.title = (TextView) view.findViewById(R.id.title);
			holder.distance = (TextView)view.findViewById(R.id.distance);
			holder.btn_hi = (Button)view.findViewById(R.id.btn_hi);
			view.setTag(holder);
		}else{
			holder = (ViewHolder) view.getTag();
		}
		// final so that the click listener created below captures this row's entry rather than
		// whatever the row showed earlier.
		final FriendsInfo friendsinfo = getItem(position);
		// default_small is the default drawable handed to the inherited loader together with the
		// user's image URL.
		setImageRoundLoader(context, R.drawable.default_small, 0, holder.img, friendsinfo.getUserImg());
		holder.title.setText(friendsinfo.getUsername());
		holder.distance.setText(friendsinfo.getDistance());
		holder.btn_hi.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				context.startActivity(IntentUtil.getSmsIntent(friendsinfo.getUserMobile(),"你好哦！很高兴认识您！"));
			}
		});
		return view;
	}
	
	class ViewHolder{
		ImageView img;//图片
        TextView title;//标题
        TextView distance;//距离
        Button btn_hi;//打招呼按钮
	}

}
