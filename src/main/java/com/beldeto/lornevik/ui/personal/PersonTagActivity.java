/*
 * Lets the user add and delete custom tags kept by the application object and shows them newest
 * first in a list. Adding a tag, or confirming deletion after a long press, writes through
 * ZHApplication and then calls getTabList. getTabList reads every tag back and rebuilds the list
 * adapter. onResume does the same, so the list matches the stored tags whenever the screen
 * returns.
 */
package com.beldeto.lornevik.ui.personal;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.beldeto.core.activity.BaseCommonActivityWithFragment;
import com.beldeto.core.json.JSONException;
import com.beldeto.core.listener.DialogOnPositiveListener;
import com.beldeto.core.util.ActivityUtil;
import com.beldeto.core.util.AppUtil;
import com.beldeto.core.util.LogUtil;
import com.beldeto.core.util.StringUtil;
import com.beldeto.core.util.reflect.ReflectException;
import com.beldeto.lornevik.adapter.AddTabListAdapter;
import com.beldeto.lornevik.application.ZHApplication;
import com.beldeto.lornevik.model.KeyItemArray;
import com.beldeto.lornevik.view.TopTitleLayout;
import com.lornevik.zhhh.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 标签编辑界面
 * 
 */
public class PersonTagActivity extends BaseCommonActivityWithFragment implements
		View.OnClickListener {

	private TopTitleLayout title_layout;

	private EditText add_tab;
	private Button btn_add;
	private ListView my_lable_List;

	/**
	 * The tags last read from the application; setTabListAdapterData needs this to be non-null.
	 */
	private List<KeyItemArray> tab_data;
	private AddTabListAdapter tablList_adapter;

	@Override
	protected void preparedCreate(Bundle savedInstanceState) {
		setContentView(R.layout.my_lable_layout);
	}

	@Override
	protected void initView() {

		title_layout = (TopTitleLayout) this.findViewById(R.id.title_layout);
		title_layout.setTitle("自定义标签");
		title_layout.getLeftButton().setVisibility(View.VISIBLE);

		add_tab = (EditText) this.findViewById(R.id.add_tab);
		btn_add = (Button) this.findViewById(R.id.btn_add);

		my_lable_List = (ListView) this.findViewById(R.id.my_lable_List);

	}

	@Override
	protected void initData() {
		// 添加标签
		btn_add.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Blank input only shows a toast; any other text is stored as a new tag.
				if (!StringUtil.isEmpty(add_tab.getText().toString())) {

					((ZHApplication) mApplication).addKeyTab(new KeyItemArray(
							add_tab.getText().toString()));

					// 添加标签后进行隐藏键盘
					AppUtil.HideKeyBoard(PersonTagActivity.this,
							add_tab.getWindowToken(), 0);

					// Clearing the field after storing means a second tap without new input only
					// shows the toast.
					add_tab.setText("");
					// 刷新ListView
					getTabList();
				} else {
					ActivityUtil.showToastView(PersonTagActivity.this,
							"请先输入内容");
				}

			}
		});

		// 删除标签
		my_lable_List
				.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
					@Override
					public boolean onItemLongClick(AdapterView<?> arg0,
							View arg1, final int position, long arg3) {

						// position is final so that the dialog callback can read the item after
						// the long press has returned.
						ActivityUtil.showConfrimDialog(
								PersonTagActivity.this, "是否删除此标签？",
								new DialogOnPositiveListener() {
									@Override
									public void onPositive(DialogInterface dialog) {
										LogUtil.DEBUG("search_adapter"
												+ ((String) tablList_adapter
														.getItem(position))
														.toString());
										// 删除标签
										((ZHApplication) ZHApplication
												.getInstance())
												.delKeyTab(new KeyItemArray(
														(String) tablList_adapter
																.getItem(position)));
										// 刷新tab标签
										getTabList();
									}
								});
						// Returning false leaves the long press unconsumed, so a normal item click
						// may still follow.
						return false;
					}
				});

	}

	@Override
	protected void onResume() {
		// Reloading here keeps the list in step with tags changed while the screen was away.
		getTabList();
		super.onResume();
	}

	@Override
	public void onClick(View v) {
	}

	/**
	 * list_data must start empty. Each call appends every tag's text and then reverses the list,
	 * so stored tags a, b, c appear as c, b, a. A new adapter is built on every call, replacing
	 * the old one.
	 */
	public void setTabListAdapterData(List<String> list_data) {
		for (int i = 0; i < tab_data.size(); i++) {
			list_data.add(tab_data.get(i).getArray());
		}
		LogUtil.DEBUG("****list_data.size()***" + list_data.size());
		Collections.reverse(list_data);
		tablList_adapter = new AddTabListAdapter(PersonTagActivity.this);
		tablList_adapter.addAll(list_data);
		my_lable_List.setAdapter(tablList_adapter);
		tablList_adapter.notifyDataSetChanged();
	}

	/**
	 * 获取tab_list
	 */
	private void getTabList() {

		try {
			// getKeyTab may throw ReflectException or JSONException; both are only printed below,
			// and the list keeps its previous contents.
			tab_data = ((ZHApplication) mApplication).getKeyTab();

			List<String> list_data = new ArrayList<String>();
			// Only a null result skips the rebuild; an empty tag list still installs an empty
			// adapter.
			if (tab_data != null && tab_data.size() >= 0) {
				setTabListAdapterData(list_data);
			}

		} catch (ReflectException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
