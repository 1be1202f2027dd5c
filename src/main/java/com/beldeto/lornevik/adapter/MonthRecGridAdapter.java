/*
 * Binds RecommendInfo items to item_month_recommend grid cells. The first image is loaded through
 * CacheImageUtil with home_img_four as the drawable argument. The recommendation description goes
 * into the title view, and that view is shown only when the text is non-empty. The holder also
 * caches the content text view and the image layout view.
 */
package com.beldeto.lornevik.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.beldeto.core.adapter.BaseCacheListAdapter;
import com.beldeto.core.image.AsyncImageLoader;
import com.beldeto.core.image.CacheImageUtil;
import com.beldeto.core.util.StringUtil;
import com.beldeto.lornevik.model.RecommendInfo;
import com.lornevik.zhhh.R;

public class MonthRecGridAdapter extends BaseCacheListAdapter<RecommendInfo> {

	private LayoutInflater inflater;
	private Context context;
	private AsyncImageLoader mAil = null;

	public MonthRecGridAdapter(Context context) {
		super(context);
		this.inflater = LayoutInflater.from(context);
		this.context = context;
		mAil = new AsyncImageLoader(context);
	}

	@Override
	public View getView(int pos, View view, ViewGroup parent) {
		ViewHolder holder;
		// A null view means nothing can be recycled, so a fresh cell is inflated and its holder
		// built; otherwise the stored holder is reused.
		if (view == null) {
			view = inflater.inflate(R.layout.item_month_recommend, null);
			holder = new ViewHolder();
			holder.image = (ImageView) view.findViewById(R.id.rec_img);
			holder.title = (TextView) view.findViewById(R.id.title);
			holder.content = (TextView) view.findViewById(R.id.content);
			holder.rec_img_layout = view.findViewById(R.id.rec_img_layout);
			view.setTag(holder);
		} else
			holder = (ViewHolder) view.getTag();
		final RecommendInfo recommendinfo = getItem(pos);

		CacheImageUtil.setCacheImageLoad(context, R.drawable.home_img_four,
				15, holder.image, recommendinfo.getImg1());
		if (!StringUtil.isEmpty(recommendinfo.getRecommendDesc())) {
			// Visibility is set explicitly because a recycled cell may have been hidden for an
			// earlier item with an empty description.
			holder.title.setVisibility(View.VISIBLE);
			holder.title.setText(recommendinfo.getRecommendDesc());
		} else {
			holder.title.setVisibility(View.GONE);
		}

		return view;
	}

	class ViewHolder {
		private ImageView image;
		private TextView title, content;
		private View rec_img_layout;
	}

}
