/*
 * Binds the day-by-day parts of a recommended route's detail screen. Each row shows an optional
 * day label, a name, and HTML content rendered in a WebView. Tapping the name area opens
 * TicketsDetailActivity for that part's shopId. Rows are inflated without a parent and reused
 * through a ViewHolder stored as the view's tag.
 */
package com.beldeto.lornevik.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.beldeto.core.adapter.BaseCacheListAdapter;
import com.beldeto.lornevik.homefourmodules.RecommendRouteDetailActivity.RecommendRouteDetailListSplitItem;
import com.beldeto.lornevik.ui.tickets.TicketsDetailActivity;
import com.lornevik.zhhh.R;

/**
 * 推荐驴行的线路详情的适配器
 */
public class RecommendRouteDetailAdapter extends BaseCacheListAdapter<RecommendRouteDetailListSplitItem> {
    Context mContext;

    public RecommendRouteDetailAdapter(Context context) {
        super(context);

        mContext = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        //没有convertview的时候，填写里面的所有内容
        if (convertView == null) {
            viewHolder = new ViewHolder();

            convertView = View.inflate(mContext, R.layout.recommend_route_detail_splititem, null);
            viewHolder.time = (TextView) convertView.findViewById(R.id.recommend_route_detail_splititem_time);//时间
            viewHolder.clickLayout = (RelativeLayout) convertView.findViewById(R.id.recommend_route_detail_splititem_name_layout);
            viewHolder.name = (TextView) convertView.findViewById(R.id.recommend_route_detail_splititem_name);//名字
            viewHolder.webView = (WebView) convertView.findViewById(R.id.recommend_route_detail_splititem_webview);//webview
            convertView.setTag(viewHolder);
        } else {
            //有convertView的时候，直接拿进内存
            viewHolder = (ViewHolder) convertView.getTag();
        }
        //响应事件
        convertView.requestFocus();

        // Declared final so the click listener below can still read its shopId after getView has
        // returned.
        final RecommendRouteDetailListSplitItem splitItem = getItem(position);
        // A tourDay of "notShowTime" is a marker that hides the day label, and any other value is
        // shown as the label text. tourDay must be non-null because equals is called on it.
        if (splitItem.tourDay.equals("notShowTime")) {
            viewHolder.time.setVisibility(View.GONE);
        } else {
            viewHolder.time.setVisibility(View.VISIBLE);
            //每天的时间
            viewHolder.time.setText(splitItem.tourDay);
        }
        //设置名字
        viewHolder.name.setText(splitItem.detailName);
        // Setting a WebViewClient, even one that only calls through to super, makes links load
        // inside this WebView instead of being handed to another app. A fresh client is attached
        // on every bind, including binds of reused rows.
        viewHolder.webView.setWebViewClient(new WebViewClient() {

            @Override

            public void onPageFinished(WebView view, String url) {

                super.onPageFinished(view, url);

            }
        });

        // The whole HTML string in content replaces whatever the reused WebView was showing for a
        // previous row.
        viewHolder.webView.loadDataWithBaseURL(null, splitItem.content, "text/html", "UTF-8", null);//这种写法可以正确解码

        //点击响应事件，跳到购票详情页
        viewHolder.clickLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the shopId is passed to the ticket detail screen, under the extra key
                // "shopId".
                Intent intent = new Intent();
                intent.setClass(context, TicketsDetailActivity.class);
                intent.putExtra("shopId", splitItem.shopId);
                context.startActivity(intent);
            }
        });
        return convertView;
    }


    /**
     * Being a static nested class, the holder keeps no reference to the adapter instance.
     */
    private static final class ViewHolder {
        TextView time, name;
        WebView webView;
        RelativeLayout clickLayout;
    }

}
