package com.beldeto.lornevik.clander;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.beldeto.core.activity.BaseCommonActivityWithFragment;
import com.beldeto.core.util.ActivityUtil;
import com.beldeto.core.util.StringUtil;
import com.beldeto.lornevik.model.PriceList;
import com.beldeto.lornevik.view.TopTitleLayout;
import com.lornevik.zhhh.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * 选择日期（门票出游日期、酒店入住/离店日期）。
 * 入参 "pricelist"：商品每天的价格（date为yyyyMMdd，price为空表示当天已满）；
 * 按月显示日历，每天下方显示当天价格，只能选择今天及以后且有价格的日期。
 * 选中后返回 RESULT_OK，"data" 为 yyyy-MM-dd 格式的日期，"price" 为当天价格。
 */
public class CalendarActivity extends BaseCommonActivityWithFragment {

	private static final String[] WEEK = { "日", "一", "二", "三", "四", "五", "六" };

	private TopTitleLayout topTitleLayout;
	private TextView txt_month;// 当前月份
	private View btn_last_month;// 上个月
	private View btn_next_month;// 下个月
	private LinearLayout week_layout;// 星期
	private GridView calendar_grid;// 日期

	private CalendarAdapter adapter;

	/** 日期(yyyyMMdd) -> 价格 */
	private Map<String, String> priceMap = new HashMap<String, String>();
	/** 今天 yyyyMMdd */
	private String today;
	/** 当前显示的月份（该月1号） */
	private Calendar showMonth;
	/** 可以翻到的第一个月 */
	private Calendar firstMonth;
	/** 可以翻到的最后一个月 */
	private Calendar lastMonth;

	private SimpleDateFormat indexFormat = new SimpleDateFormat("yyyyMMdd", Locale.CHINA);
	private SimpleDateFormat resultFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);

	@Override
	protected void preparedCreate(Bundle savedInstanceState) {
		setContentView(R.layout.calendar_layout);
	}

	@Override
	protected void initView() {
		topTitleLayout = (TopTitleLayout) findViewById(R.id.calendar_title);
		topTitleLayout.getLeftButton().setVisibility(View.VISIBLE);
		topTitleLayout.getTitleView().setText("选择日期");

		txt_month = (TextView) findViewById(R.id.calendar_month_text);
		btn_last_month = findViewById(R.id.calendar_last_month);
		btn_next_month = findViewById(R.id.calendar_next_month);
		week_layout = (LinearLayout) findViewById(R.id.calendar_week_layout);
		calendar_grid = (GridView) findViewById(R.id.calendar_grid);

		for (int i = 0; i < WEEK.length; i++) {
			TextView week = new TextView(this);
			week.setText(WEEK[i]);
			week.setGravity(Gravity.CENTER);
			week.setTextColor(getResources().getColor(i == 0 || i == 6 ? R.color.calendar_price_text : R.color.calendar_day_text));
			week_layout.addView(week, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		}

		btn_last_month.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (showMonth.after(firstMonth)) {
					showMonth.add(Calendar.MONTH, -1);
					showMonth();
				}
			}
		});
		btn_next_month.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (showMonth.before(lastMonth)) {
					showMonth.add(Calendar.MONTH, 1);
					showMonth();
				}
			}
		});

		adapter = new CalendarAdapter();
		calendar_grid.setAdapter(adapter);
		calendar_grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Calendar day = adapter.getItem(position);
				if (day == null) {
					return;
				}
				String index = indexFormat.format(day.getTime());
				if (index.compareTo(today) < 0) {
					return;
				}
				String price = priceMap.get(index);
				if (!priceMap.containsKey(index)) {
					ActivityUtil.showToastView(CalendarActivity.this, "该日期暂不能预订，请选择其它日期");
					return;
				}
				if (StringUtil.isEmpty(price)) {
					ActivityUtil.showToastView(CalendarActivity.this, "该日期已满，请选择其它日期");
					return;
				}
				Intent data = new Intent();
				data.putExtra("data", resultFormat.format(day.getTime()));
				data.putExtra("price", price);
				setResult(RESULT_OK, data);
				finish();
			}
		});
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void initData() {
		List<PriceList> list = (List<PriceList>) getIntent().getSerializableExtra("pricelist");
		String lastDate = null;
		if (list != null) {
			for (PriceList priceList : list) {
				if (priceList.getDate() == null) {
					continue;
				}
				String date = priceList.getDate().trim();
				priceMap.put(date, priceList.getPrice());
				if (lastDate == null || date.compareTo(lastDate) > 0) {
					lastDate = date;
				}
			}
		}

		Calendar now = Calendar.getInstance();
		today = indexFormat.format(now.getTime());
		firstMonth = monthOf(now);
		lastMonth = monthOf(now);
		if (lastDate != null) {
			try {
				Calendar last = Calendar.getInstance();
				last.setTime(indexFormat.parse(lastDate));
				if (monthOf(last).after(lastMonth)) {
					lastMonth = monthOf(last);
				}
			} catch (java.text.ParseException e) {
				e.printStackTrace();
			}
		}
		showMonth = monthOf(now);
		showMonth();
	}

	/**
	 * @return 该日期所在月的1号
	 */
	private Calendar monthOf(Calendar day) {
		Calendar month = Calendar.getInstance();
		month.clear();
		month.set(day.get(Calendar.YEAR), day.get(Calendar.MONTH), 1);
		return month;
	}

	/**
	 * 显示showMonth这个月的日历
	 */
	private void showMonth() {
		txt_month.setText(showMonth.get(Calendar.YEAR) + "年" + (showMonth.get(Calendar.MONTH) + 1) + "月");
		btn_last_month.setVisibility(showMonth.after(firstMonth) ? View.VISIBLE : View.INVISIBLE);
		btn_next_month.setVisibility(showMonth.before(lastMonth) ? View.VISIBLE : View.INVISIBLE);

		List<Calendar> days = new ArrayList<Calendar>();
		// 1号之前的空格
		int blank = showMonth.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
		for (int i = 0; i < blank; i++) {
			days.add(null);
		}
		int count = showMonth.getActualMaximum(Calendar.DAY_OF_MONTH);
		for (int i = 0; i < count; i++) {
			Calendar day = (Calendar) showMonth.clone();
			day.add(Calendar.DAY_OF_MONTH, i);
			days.add(day);
		}
		adapter.setDays(days);
	}

	class CalendarAdapter extends BaseAdapter {

		private List<Calendar> days = new ArrayList<Calendar>();

		public void setDays(List<Calendar> days) {
			this.days = days;
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return days.size();
		}

		@Override
		public Calendar getItem(int position) {
			return days.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public boolean isEnabled(int position) {
			return days.get(position) != null;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.calendar_day_item, parent, false);
				holder = new ViewHolder();
				holder.day = (TextView) convertView.findViewById(R.id.calendar_day_text);
				holder.price = (TextView) convertView.findViewById(R.id.calendar_day_price);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			Calendar day = days.get(position);
			if (day == null) {
				holder.day.setText("");
				holder.price.setText("");
				return convertView;
			}
			String index = indexFormat.format(day.getTime());
			String price = priceMap.get(index);
			boolean past = index.compareTo(today) < 0;
			holder.day.setText(index.equals(today) ? "今天" : String.valueOf(day.get(Calendar.DAY_OF_MONTH)));
			if (past) {
				holder.price.setText("");
			} else if (!priceMap.containsKey(index)) {
				holder.price.setText("");
			} else if (StringUtil.isEmpty(price)) {
				holder.price.setText("已满");
			} else {
				holder.price.setText("¥" + price);
			}
			boolean canChoose = !past && !StringUtil.isEmpty(price);
			holder.day.setTextColor(getResources().getColor(canChoose ? R.color.calendar_day_text : R.color.calendar_day_disable));
			holder.price.setTextColor(getResources().getColor(canChoose ? R.color.calendar_price_text : R.color.calendar_day_disable));
			return convertView;
		}
	}

	static class ViewHolder {
		TextView day;
		TextView price;
	}
}
