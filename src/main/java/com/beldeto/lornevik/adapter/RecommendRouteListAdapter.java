/*
 * Turns RecommendRouteListInfo records into rows showing the route's goods name, whole-course
 * length, introduction text and a rounded image. A ViewHolder built on first inflation is stored
 * as the view's tag, so recycled rows skip the findViewById lookups. Each bind rewrites every
 * shown field, so a recycled row never keeps text from its previous item.
 */
package com.beldeto.lornevik.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.beldeto.core.adapter.BaseCacheListAdapter;
import com.beldeto.lornevik.model.RecommendRouteListInfo;
import com.lornevik.zhhh.R;

public class RecommendRouteListAdapter extends BaseCacheListAdapter<RecommendRouteListInfo> {
    Context mContext;

    public RecommendRouteListAdapter(Context context) {
        super(context);

        mContext = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder mViewHolder = null;
        //没有convertview的时候，填写里面的所有内容
        if (convertView == null) {
            // Inflating with a null root means the root element's layout_ attributes in the XML
            // are not resolved against the list.
            convertView = View.inflate(mContext, R.layout.recommend_route_listitem, null);
            mViewHolder = new ViewHolder();
            mViewHolder.layout = (RelativeLayout) convertView.findViewById(R.id.recommend_route_listitem_layout);
            //图片
            mViewHolder.imageView = (ImageView) convertView.findViewById(R.id.recommend_route_listitem_imageview);
            //路线名字
            mViewHolder.routeName = (TextView) convertView.findViewById(R.id.recommend_route_listitem_route_name);
            //路线里程
            mViewHolder.routeLength = (TextView) convertView.findViewById(R.id.recommend_route_listitem_route_length);
            //介绍
            mViewHolder.introduction = (TextView) convertView.findViewById(R.id.recommend_route_listitem_route_introduction);
            convertView.setTag(mViewHolder);
        } else {
            //有convertView的时候，直接拿进内存
            mViewHolder = (ViewHolder) convertView.getTag();
        }

        RecommendRouteListInfo item = getItem(position);

        mViewHolder.routeName.setText(item.getGoodsName());
        mViewHolder.routeLength.setText(item.getWholeCourse());
        mViewHolder.introduction.setText(item.getIntroduction());
        // The image is loaded through the base adapter's setImageRoundLoader, with default_big as
        // the placeholder and the URL taken from getImg1().
        setImageRoundLoader(mContext, R.drawable.default_big, 0, mViewHolder.imageView, item.getImg1());

        return convertView;
    }

    private static final class ViewHolder {
        RelativeLayout layout;
        ImageView imageView;
        TextView routeName, routeLength, introduction;

    }
}
