/*
 * Shows each ad as a full-size image page in a pager, loading the ad's picture over a default
 * banner. Tapping the page opens the ad's link in whatever app handles viewing it.
 */
package com.beldeto.lornevik.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.beldeto.core.adapter.BaseCacheListPagerAdapter;
import com.beldeto.lornevik.model.Ad;
import com.lornevik.zhhh.R;

public class AdAdapter extends BaseCacheListPagerAdapter<Ad> {

	public AdAdapter(Context context) {
		super(context);
	}

	@Override
	public View getAdapterView(final PagerAdapter adapter, View convertView,
			final int position) {
		LinearLayout.LayoutParams mParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);

		ImageView iv = new ImageView(context);
		iv.setLayoutParams(mParams);

		iv.setScaleType(ImageView.ScaleType.FIT_XY);
		final Ad ad=getItem(position);
		setImageRoundLoader(context, R.drawable.default_banner, 20, iv, ad.getPath());
		iv.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// An ad with an empty link stays inert when tapped.
				if (null!=ad&&!ad.getUrl().equals("")) {
					 Uri uri;
					 if(ad.getUrl().contains("http://")||ad.getUrl().contains("https://")){
						 uri= Uri.parse(ad.getUrl());
					 }
					 else{
						 uri= Uri.parse("http://"+ad.getUrl());	 
					 }
					 Intent intent = new Intent(Intent.ACTION_VIEW, uri);
					 context. startActivity(intent);
				}
			}
		});

		return iv;
	}
}
