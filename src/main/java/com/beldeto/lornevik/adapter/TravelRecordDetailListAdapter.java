/*
 * Binds the split parts of a travel record into rows. Each row has an optional time header and an
 * HTML body rendered in a WebView. Child views are cached in a ViewHolder tag, so the header
 * visibility and the web content are set again on every bind.
 */
package com.beldeto.lornevik.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.beldeto.core.adapter.BaseCacheListAdapter;
import com.beldeto.lornevik.model.TravelRecordDetailListSplitItem;
import com.lornevik.zhhh.R;

/**
 * @Description 游记详情列表适配器
 */
public class TravelRecordDetailListAdapter extends BaseCacheListAdapter<TravelRecordDetailListSplitItem> {

	Context mContext;

	public TravelRecordDetailListAdapter(Context context) {
		super(context);
		mContext = context;
	}

	@Override
    public View getView(int position, View convertView, ViewGroup parent) {
		final ViewHolder viewHolder;
		if (convertView == null) {
			convertView = View.inflate(mContext, R.layout.travel_record_detail_listitem, null);
			viewHolder = new ViewHolder();
			viewHolder.timeLayout = (LinearLayout) convertView.findViewById(R.id.travel_record_detail_listitem_timelayout);
			viewHolder.groupName = (TextView) convertView.findViewById(R.id.travel_record_detail_listitem_time);
			viewHolder.webView = (WebView) convertView.findViewById(R.id.travel_record_detail_listitem_webview);
			convertView.setTag(viewHolder);
		} else {
            viewHolder = (ViewHolder) convertView.getTag();
		}
        TravelRecordDetailListSplitItem splitItem = getItem(position);
        // tourDay must not be null. The marker value "notShowTime" hides the header. Any other
        // value shows it, with tourDay, timeRange and time joined without separators.
        if (splitItem.tourDay.equals("notShowTime")) {
            viewHolder.timeLayout.setVisibility(View.GONE);
        } else {
            viewHolder.timeLayout.setVisibility(View.VISIBLE);
            viewHolder.groupName.setText(splitItem.tourDay + splitItem.timeRange + splitItem.time);
        }
        // The item's content string is loaded as UTF-8 HTML with no base URL and no history URL.
        viewHolder.webView.loadDataWithBaseURL(null, splitItem.content, "text/html", "UTF-8", null);//这种写法可以正确解码
        // A new WebViewClient is set on every bind, and its onPageFinished only calls the
        // superclass. Because a client is set, links opened in the page load inside this WebView.
        viewHolder.webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }
        });
		return convertView;
	}

	public final class ViewHolder {
		LinearLayout timeLayout;
		TextView groupName;
		WebView webView;
	}

}
