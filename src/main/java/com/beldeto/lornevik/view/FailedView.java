/*
 * Builds a full-screen popup from the failure layout once, at construction, and shows it as a
 * drop-down below the view passed in. The show and close methods act on that same popup, and every
 * dismissal, including a touch outside it, calls stop on the contained RefreshView.
 */
package com.beldeto.lornevik.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;

import com.lornevik.zhhh.R;

public class FailedView {
	private LayoutInflater inflater;
	private Context context;
	private PopupWindow popupWindow;
	public View view;
	private View showView;
	public  RefreshView imageView;
	public FailedView(Context context, View v) {
		this.context = context;
		inflater = LayoutInflater.from(context);
		showView = v;
		initView(v);
	}

	public void showpopwindow() {
		popupWindow.showAsDropDown(showView);
	}

	void initView(View v) {
		view = inflater.inflate(R.layout.refresh_failed_layout, null);
		imageView=(RefreshView)view.findViewById(R.id.fail_img);
		popupWindow = new PopupWindow(context);
		popupWindow.setContentView(view);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setAnimationStyle(R.style.PopupAnimation);
		// -1 is MATCH_PARENT, so the popup's width and height both match its parent.
		popupWindow.setWidth(-1);
		popupWindow.setHeight(-1);
		popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				imageView.stop();
			}
		});
		view.setFocusable(true);
		view.setFocusableInTouchMode(true);
	}

	public void closePopupwindow() {
		if (popupWindow != null) {
			popupWindow.dismiss();
		}
	}
}
