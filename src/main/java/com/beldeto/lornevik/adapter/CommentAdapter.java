/*
 * Renders CommentInfo entries as rows showing the user name, the formatted remark date, a star
 * rating from score1, the comment text and the user photo. Child views are cached in a Holder on
 * the row's tag so recycled rows reuse them.
 */
package com.beldeto.lornevik.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.beldeto.core.adapter.BaseListAdapter;
import com.beldeto.core.image.CacheImageUtil;
import com.beldeto.core.util.ItiYan_DateUtil;
import com.beldeto.lornevik.model.CommentInfo;
import com.lornevik.zhhh.R;

/**
　* 类名称：CommentAdapter
　* 类描述：评论适配器
 */
public class CommentAdapter extends BaseListAdapter<CommentInfo> {

    public CommentAdapter(Context context) {
        super(context);
        // context is not declared in this class, so this sets the field inherited from
        // BaseListAdapter that getView uses to inflate rows and load images.
        this.context = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_comment_info, parent, false);
            holder = new Holder();
            holder.title = (TextView) convertView.findViewById(R.id.comment_title);
            holder.ratingBar = (RatingBar) convertView.findViewById(R.id.comment_ratingbar);
            holder.text = (TextView) convertView.findViewById(R.id.txt_content);
            holder.time = (TextView) convertView.findViewById(R.id.comment_time);
            holder.personImg = (ImageView) convertView.findViewById(R.id.person_img);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        final CommentInfo commentInfo = this.getItem(position);
        holder.title.setText(commentInfo.getUserName());
        holder.time.setText(ItiYan_DateUtil.formatDateStrToOtherStrmy(commentInfo.getRemarkDate()));
        String score = commentInfo.getScore1();
        // A null or blank score gives 0 stars; anything else is parsed as a float, so "4.5" gives
        // four and a half stars, and a non-numeric score throws NumberFormatException out of
        // getView.
        holder.ratingBar.setRating(score == null || score.trim().length() == 0 ? 0f : Float.parseFloat(score));
        holder.text.setText(commentInfo.getRemarkContent());
        // The user photo URL is passed as is, with default_small as the placeholder image.
        CacheImageUtil.setCacheImageLoad(context, R.drawable.default_small, 0, holder.personImg, commentInfo.getUserPhoto());
        return convertView;
    }

    /**
     * Views of one comment row, found once at inflation.
     */
    class Holder {
        TextView title;
        RatingBar ratingBar;
        TextView text;
        TextView time;
        ImageView personImg;
    }
}
