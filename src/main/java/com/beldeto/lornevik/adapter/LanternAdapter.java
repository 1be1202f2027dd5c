/*
 * Binds LanternInfo items to lantern_item rows showing title, date and a status badge. Status "1"
 * shows "活动" followed by the 1-based row number spelled in Chinese numerals; convert gets those
 * numerals by splitting the number into digits with stringToInt. Status "2" and every other value
 * show fixed labels on the second badge drawable.
 */
package com.beldeto.lornevik.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.beldeto.core.adapter.BaseCacheListAdapter;
import com.beldeto.lornevik.model.LanternInfo;
import com.lornevik.zhhh.R;

import java.util.HashMap;
import java.util.Map;

public class LanternAdapter extends BaseCacheListAdapter<LanternInfo> {

	private Context context;

	public LanternAdapter(Context context) {
		super(context);
		this.context = context;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.lantern_item, parent, false);
			holder = new Holder();
			holder.title = (TextView) convertView.findViewById(R.id.title);
			holder.time = (TextView) convertView.findViewById(R.id.time);
			holder.count = (TextView) convertView.findViewById(R.id.count);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		LanternInfo info = getItem(position);
		
		// Row numbers are 1-based: position 0 is shown as 1.
		int no=position+1;
		// The status must not be null, since equals is called on it directly.
		if(info.getRelaActivityStatus().equals("1")){
			holder.count.setText("活动"+convert(no+""));
			holder.count.setBackgroundResource(R.drawable.lantern_show_1);
		}else if(info.getRelaActivityStatus().equals("2")){
			holder.count.setText("已结束");
			holder.count.setBackgroundResource(R.drawable.lantern_show_2);
		}else{
			holder.count.setText("未开始");
			holder.count.setBackgroundResource(R.drawable.lantern_show_2);
		}
		// Names over 15 characters keep their first 14, e.g. a 16-character name shows 14
		// characters plus "...".
		if(info.getRelaActivityName().toString().length()>15){
			holder.title.setText(info.getRelaActivityName().subSequence(0, 14)+"..."); 	
		}else{
			holder.title.setText(info.getRelaActivityName());
		}
		holder.time.setText(info.getRelaActivityDate());
		return convertView;
	}

	class Holder {
		TextView title,time,count;
	}
	/**
	 * Pairs each digit with the unit for its place counted from the right. For "12" the digits are
	 * [1,2] and len is 2: i=0 gives 一 plus unit 1 (十), and i=1 gives 二 plus unit 0 (empty), so the
	 * result is 一十二. Zeros are spelled out too, so "10" gives 一十零. Unit keys cover places 0 to 11,
	 * which fits numbers of up to 12 digits.
	 */
	String convert(String no) {  
		  
        /* 单位 */  
        Map<Integer, String> bigunit = new HashMap<Integer, String>();  
  
        bigunit.put(0, "");  
        bigunit.put(1, "十");  
        bigunit.put(2, "百");  
        bigunit.put(3, "千");  
        bigunit.put(4, "万");  
        bigunit.put(5, "十");  
        bigunit.put(6, "百");  
        bigunit.put(7, "千");  
        bigunit.put(8, "亿");  
        bigunit.put(9, "十");  
        bigunit.put(10, "百");  
        bigunit.put(11, "千");  
  
        /* 基本数字 */  
        Map<Integer, String> num = new HashMap<Integer, String>();  
        num.put(1, "一");  
        num.put(2, "二");  
        num.put(3, "三");  
        num.put(4, "四");  
        num.put(5, "五");  
        num.put(6, "六");  
        num.put(7, "七");  
        num.put(8, "八");  
        num.put(9, "九");  
        num.put(0, "零");  
  
        int[] d = stringToInt(no);  
  
        String fin = "";  
  
        int len = d.length;  
  
        for (int i = 0; i < len; i++) {  
            // The unit index len - i - 1 counts places from the right, so the last digit always
            // takes the empty unit 0.
            fin += ((num.get(d[i])) + (bigunit.get(len - i - 1)));  
        }  
  
        return fin;  
    }  
	/**
	 * Returns one slot per character, so the array length always equals the string length.
	 */
	public int[] stringToInt(String str) {  
        /* 获取字符串的长度 */  
        int len = str.length();  

        int[] d = new int[str.length()];  
         
         for (int i = 0; i < str.length(); i++) {  
              
    		if(Character.isDigit(str.charAt(i)));
                 // Each slot holds the character's numeric value, e.g. "305" gives [3,0,5].
                 d[i] = Character.getNumericValue(str.charAt(i));  
         }  
        return d;  
    } 
}
