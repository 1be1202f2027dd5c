/*
 * Shows the details of one joined activity ticket passed in through the intent extra
 * "activityInfo": its name, a usage status, an end date, its number code and a QR image built from
 * its bar code. preparedCreate binds the views, initView attaches a formatter to the number code
 * field, and initData fills the views. The click handler and the QR runnable both read
 * activityInfo, so both depend on initData having set it. An unused ticket also starts a countdown
 * from its remaining time.
 */
package com.beldeto.lornevik.ui.personal;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.beldeto.core.activity.BaseCommonActivityWithFragment;
import com.beldeto.core.util.AppUtil;
import com.beldeto.core.util.ItiYan_DateUtil;
import com.beldeto.core.util.LogUtil;
import com.beldeto.core.util.StringUtil;
import com.beldeto.core.view.TimeTextView;
import com.beldeto.lornevik.model.ActivityInfo;
import com.beldeto.lornevik.view.ImageShowerActivty;
import com.beldeto.lornevik.view.TopTitleLayout;
import com.lornevik.zhhh.R;

public class MyEventDetailsActivity extends BaseCommonActivityWithFragment implements View.OnClickListener {

    private TopTitleLayout topTitle;
    private TextView ordertitle;
    private TextView codeStatu;
    private TextView status;
    private TextView date;
    private ImageView code_img;
    private ImageView hasuser;
    private EditText code;
    private TextView code_name;
    /**
     * Set only in initData from the intent; it stays null if the extra is absent, and then no view
     * is filled.
     */
    private ActivityInfo activityInfo;
    /**
     * Counts down the remaining time of an unused ticket; it is started only when it is not
     * already running.
     */
    private TimeTextView timeTextView;

    @Override
    protected void preparedCreate(Bundle savedInstanceState) {
        setContentView(R.layout.my_activity_detail);
        topTitle = (TopTitleLayout) findViewById(R.id.topTitle);
        topTitle.setTitle("我参与的活动");
        topTitle.getLeftButton().setVisibility(View.VISIBLE);
        ordertitle = (TextView) findViewById(R.id.ordertitle);
        codeStatu = (TextView) findViewById(R.id.order15);
        status = (TextView) findViewById(R.id.orderstatus);
        date = (TextView) findViewById(R.id.order_date);
        code_img = (ImageView) findViewById(R.id.code_img);
        hasuser = (ImageView) findViewById(R.id.hasuser);
        code = (EditText) findViewById(R.id.turecode);
        code_name = (TextView) findViewById(R.id.code_name);

        // Tapping the QR image opens a larger view, passing the bar code and the readable number
        // code; initData disables the image for used and expired tickets.
        code_img.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                Intent intent = new Intent(MyEventDetailsActivity.this, ImageShowerActivty.class);
                intent.putExtra("codevalue", activityInfo.getBarCode());
                intent.putExtra("codetxt", activityInfo.getNumberCode());
                startActivity(intent);
            }
        });
        timeTextView = (TimeTextView) findViewById(R.id.timeview);
    }

    @Override
    protected void initView() {

    	// Regroups the typed code in blocks of four separated by spaces and keeps the cursor after
    	// the same character. The three callbacks share state: beforeTextChanged counts the old
    	// spaces, onTextChanged copies the new text and decides whether to reformat, and
    	// afterTextChanged rewrites the field.
    	code.addTextChangedListener(new TextWatcher() {
			private char[] tempChar;

			int beforeTextLength = 0;
			int onTextLength = 0;
			boolean isChanged = false;

			int location = 0;// 记录光标的位置
			private StringBuffer buffer = new StringBuffer();
			int konggeNumberB = 0;

			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				onTextLength = s.length();
				buffer.append(s.toString());
				// Reformatting is requested only when the length changed and is above three
				// characters. The toggle also stops a loop: the setText in afterTextChanged calls
				// back here while the flag is still true, which clears it, so the nested
				// afterTextChanged does nothing.
				if (onTextLength != beforeTextLength && onTextLength > 3 && !isChanged)
					isChanged = true;
				else
					isChanged = false;
			}

			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				beforeTextLength = s.length();
				if (buffer.length() > 0) {
					buffer.delete(0, buffer.length());
				}
				konggeNumberB = 0;
				for (int i = 0; i < s.length(); i++) {
					if (s.charAt(i) == ' ')
						konggeNumberB++;
				}

			}

			public void afterTextChanged(Editable s) {
				
				    if (isChanged) {
					    location = code.getSelectionEnd();
					    int index = 0;
					// Strips every space first so the groups are rebuilt from the bare characters;
					// index only advances when nothing was removed.
					while(index<buffer.length()){
					   if (buffer.charAt(index) == ' ')
					       buffer.deleteCharAt(index);
					   else
					       index++;
					}
					    index = 0;
					    int konggeNumberC = 0;
					    while (index < buffer.length()) {
					// Positions are checked in the growing buffer, so each inserted space shifts
					// the rest: "123456789" becomes "1234 56789" and then "1234 5678 9". Only four
					// spaces can be added, so everything from the seventeenth character on stays
					// in one trailing block.
					if (index == 4 || index == 9 || index == 14 || index == 19) {
					buffer.insert(index, ' ');
					konggeNumberC++;
					}
					index++;
					}
					// The cursor moves right by the number of spaces gained; for example, one old
					// space and two new ones shift it by one. It is then clamped to the text
					// length.
					if (konggeNumberC > konggeNumberB) {
					location += (konggeNumberC - konggeNumberB);
					}
					tempChar = new char[buffer.length()];
					buffer.getChars(0, buffer.length(), tempChar, 0);
					String str = buffer.toString();
					if (location > str.length()) {
					location = str.length();
					} else if (location < 0) {
					location = 0;
					}
						// Writing the text re-enters the watcher; see the flag handling in
						// onTextChanged.
						code.setText(str);
					Editable etable = code.getText();
					Selection.setSelection(etable, location);
					isChanged = false;

					}
   }
		});
    }

    @Override
    protected void initData() {
        activityInfo = (ActivityInfo) getIntent().getSerializableExtra("activityInfo");
        if (null != activityInfo) {
            ordertitle.setText(activityInfo.getTicketName());
            // Status codes are "1" for unused with a countdown, "2" for used and "3" for expired.
            // The latter two disable the QR image and show the hasuser mark, and any other value
            // leaves these views as laid out. A null status makes equals throw.
            if (activityInfo.getStatus().equals("1")) {
                status.setText("未使用");
                codeStatu.setText("剩余时间");
                code_img.setEnabled(true);
                hasuser.setVisibility(View.GONE);
                // The remaining time is in seconds and is scaled to milliseconds before
                // formatting, so 90 becomes 90000; a non-numeric value makes parseLong throw.
                if (activityInfo.getRemainTime() != null && Long.parseLong(activityInfo.getRemainTime()) > 0) {
                    timeTextView.setTimes(ItiYan_DateUtil.formatForMinus(Long.parseLong(activityInfo.getRemainTime()) * 1000));
                    if (!timeTextView.isRun()) {
                        timeTextView.run();
                    }
                }
            } else if (activityInfo.getStatus().equals("2")) {
                status.setText("已使用");
                codeStatu.setText("已使用");
                code_img.setEnabled(false);
                hasuser.setVisibility(View.VISIBLE);
            } else if (activityInfo.getStatus().equals("3")) {
                status.setText("已过期");
                codeStatu.setText("已过期");
                code_img.setEnabled(false);
                hasuser.setVisibility(View.VISIBLE);
            }
            LogUtil.DEBUG("activityInfo.getGainEndData()" + activityInfo.getGainEndDate());
            // The end date is shown only when present; otherwise the date view keeps its layout
            // text.
            if (!StringUtil.isEmpty(activityInfo.getGainEndDate())) {
                date.setText("截止日期:" + ItiYan_DateUtil.formatDateStrToOtherStr21(activityInfo.getGainEndDate()));
            }
            // Setting the code here passes through the formatter attached in initView.
            code.setText(activityInfo.getNumberCode());
            code_name.setText(activityInfo.getTicketName());
            // 创建二维码图片
            Thread thread = new Thread(runnable);
            thread.run();
        }
    }

    /**
     * Draws the QR image for the bar code into code_img, sized at half of getDesW and a quarter of
     * getDesH.
     */
    Runnable runnable = new Runnable() {

        @Override
        public void run() {
            AppUtil.createQRImage(activityInfo.getBarCode(), code_img, getDesW() / 2, getDesH() / 4);
        }
    };

    @Override
    public void onClick(View arg0) {
    }

}
