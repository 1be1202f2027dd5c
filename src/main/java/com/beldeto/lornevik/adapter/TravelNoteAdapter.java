/*
 * Binds travel notes into rows that show a cached image, a name and the content text. A header
 * view is shown only on the first row, and child views are cached in a ViewHolder tag.
 */
package com.beldeto.lornevik.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.beldeto.core.adapter.BaseCacheListAdapter;
import com.beldeto.lornevik.model.TravelNote;
import com.lornevik.zhhh.R;

public class TravelNoteAdapter extends BaseCacheListAdapter<TravelNote> {

    private Context context;

    public TravelNoteAdapter(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_travel_note, parent, false);
            holder = new ViewHolder();
            holder.img = (ImageView) convertView.findViewById(R.id.travel_img);
            holder.title = (TextView) convertView.findViewById(R.id.travel_title);
            holder.content = (TextView) convertView.findViewById(R.id.travel_content);
            holder.head = convertView.findViewById(R.id.travel_head);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final TravelNote note = getItem(position);
        // Loads the note's picture into the row with default_big as the placeholder resource,
        // using the inherited setCacheImage.
        setCacheImage(holder.img, note.getPic(), R.drawable.default_big, 1);
        holder.title.setText(note.getName());
        holder.content.setText(note.getContent());
        // Visibility is set in both branches because a view recycled from row 0 would otherwise
        // keep its header visible at another position.
        if (position == 0) {
            holder.head.setVisibility(View.VISIBLE);
        } else {
            holder.head.setVisibility(View.GONE);
        }
        return convertView;
    }

    class ViewHolder {
        TextView title;//标题
        TextView content;//内容
        ImageView img;//图片
        View head;//头部的view
    }
}
