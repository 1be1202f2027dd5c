/*
 * Runs a lucky-draw screen: a ring of twelve highlight images, a draw button, and a list of past
 * winners that scrolls without end. On load, getZJResultTask fetches the winners and hands them to
 * a TimeTaskScroll on a Timer. Pressing the button calls go, which sets isStart and runs
 * getLuckResultTask. That task stores the server's slot number in overResult and position, then
 * starts NetAsyncTask, which steps the highlight around the ring and ends by calling winResult to
 * pick a dialog. isStart is the shared flag that stops the screen from closing from the moment of
 * the request until the animation ends or the request fails.
 */
package com.beldeto.lornevik.Luckdraw;

import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ListView;

import cn.sharesdk.onekeyshare.OnekeyShare;

import com.beldeto.core.activity.BaseCommonActivityWithFragment;
import com.beldeto.core.http.HttpApiException.HttpApiException;
import com.beldeto.core.http.HttpApiException.HttpParseException;
import com.beldeto.core.http.HttpApiException.NetworkUnavailableException;
import com.beldeto.core.listener.ConfirmDialogListener;
import com.beldeto.core.model.BaseResult;
import com.beldeto.core.task.CommonAsyncTask;
import com.beldeto.core.util.ActivityUtil;
import com.beldeto.core.util.AppUtil;
import com.beldeto.core.util.LogUtil;
import com.beldeto.core.util.StringUtil;
import com.beldeto.lornevik.application.ZHApplication;
import com.beldeto.lornevik.httpapi.HttpApi;
import com.beldeto.lornevik.model.WinnerInfo;
import com.beldeto.lornevik.util.DialogUtil;
import com.beldeto.lornevik.view.TopTitleLayout;
import com.lornevik.zhhh.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

public class LuckyDrawActivity extends BaseCommonActivityWithFragment implements View.OnClickListener {
	private ImageView start_lot;
	/**
	 * The index into this array is the prize slot: NetAsyncTask lights one entry at a time, and
	 * winResult maps the same index to a prize.
	 */
	private ImageView[] imv_arrays = new ImageView[12]; // 图像位置指针
	/**
	 * Slot number from the server; the final approach of the animation takes position + 1 steps.
	 */
	private int position = 0; // 当前运行指针
	/**
	 * Full laps before the final approach: 5 laps × 12 images × 150 ms is about 9 seconds.
	 */
	private int run_count = 5; // 遍历次数
	/**
	 * Same server value as position, kept separately so winResult gets the landing slot.
	 */
	private int overResult;
	private List<WinnerInfo> list = new ArrayList<WinnerInfo>();
	private ListView listView;
	private TopTitleLayout topTitleLayout;
	private String lotteryResult;
	/**
	 * True from go until the result dialog or a failure; while it is true, neither back nor the
	 * title button closes the screen.
	 */
	private boolean isStart;
	/**
	 * Created only when the winner list is non-empty, so it may still be null in onDestroy.
	 */
	private Timer timer;

	@Override
	protected void preparedCreate(Bundle savedInstanceState) {
		// Android requires window features to be requested before content is set, so this must
		// come before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_lucky_draw_);
	}

	@Override
	protected void initView() {
		topTitleLayout = (TopTitleLayout) findViewById(R.id.head);
		topTitleLayout.setTitle("抽奖");
		topTitleLayout.getLeftButton().setVisibility(View.VISIBLE);
		topTitleLayout.getLeftButton().setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Leaving during a draw is ignored so the animation and result dialog are not cut
				// off.
				if (!isStart) {
					finish();
				}
			}
		});
		listView = (ListView) findViewById(R.id.listView1);

		// The id order must match the slot numbers used in winResult, since the array index is the
		// only link between image and prize.
		imv_arrays[0] = (ImageView) findViewById(R.id.img_0_out);
		imv_arrays[1] = (ImageView) findViewById(R.id.img_1_out);
		imv_arrays[2] = (ImageView) findViewById(R.id.img_2_out);
		imv_arrays[3] = (ImageView) findViewById(R.id.img_3_out);
		imv_arrays[4] = (ImageView) findViewById(R.id.img_4_out);
		imv_arrays[5] = (ImageView) findViewById(R.id.img_5_out);
		imv_arrays[6] = (ImageView) findViewById(R.id.img_6_out);
		imv_arrays[7] = (ImageView) findViewById(R.id.img_7_out);

		imv_arrays[8] = (ImageView) findViewById(R.id.img_8_out);
		imv_arrays[9] = (ImageView) findViewById(R.id.img_9_out);
		imv_arrays[10] = (ImageView) findViewById(R.id.img_10_out);
		imv_arrays[11] = (ImageView) findViewById(R.id.img_11_out);
		start_lot = (ImageView) findViewById(R.id.btn_go);
		start_lot.setOnClickListener(this);
	}

	@Override
	protected void initData() {
		new getZJResultTask(this).execute();
	}

	class getZJResultTask extends CommonAsyncTask<List<WinnerInfo>> {
		private Context context;

		public getZJResultTask(Context context) {
			super(context);
			this.context = context;
		}

		@Override
		public void onAfterDoInBackgroup(List<WinnerInfo> r) {
			// An empty list starts no ticker, so the list stays blank and timer stays null.
			if (r.size() > 0) {
				list.addAll(r);
				timer = new Timer();
				// First tick after 20 ms, then every 20 ms; each tick scrolls one pixel, which is
				// about 50 pixels a second.
				timer.schedule(new TimeTaskScroll(LuckyDrawActivity.this,
						listView, list), 20, 20);
			}
		}

		@Override
		public List<WinnerInfo> onDoInBackgroup()
				throws NetworkUnavailableException, HttpApiException,
				HttpParseException {
			// The API object is cast to HttpApi because getWinnerList is called on that type.
			return ((HttpApi) ZHApplication.getInstance().getApi())
					.getWinnerList();
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_go:
			go();
			break;
		default:
			break;
		}
	}

	private void showNoticket() {// 未中奖
		DialogUtil.showNoTiketsDialog(LuckyDrawActivity.this,
				new ConfirmDialogListener() {
					@Override
					public void onPositive(DialogInterface dialog) {
						dialog.dismiss();
					}

					@Override
					public void onNegative(DialogInterface dialog) {
						dialog.dismiss();
					}
				});
	}

	private void showSuccessTicket(String lotteryResult) {// 中奖
		// The prize name is put in quotes inside the dialog text.
		DialogUtil.showSuccessTicketDialog(LuckyDrawActivity.this,"“" + lotteryResult + "”"+"一张,\n哇塞,赶快分享炫耀下？",
				new ConfirmDialogListener() {
					@Override
					public void onPositive(DialogInterface dialog) {
						dialog.dismiss();
					}

					@Override
					public void onNegative(DialogInterface dialog) {
						// The share button opens sharing without dismissing the dialog, unlike the
						// other buttons.
						share();
					}
				});
	}

	private void showAginDialog() {// 再奖一次

		DialogUtil.showAginDialog(LuckyDrawActivity.this,
				new ConfirmDialogListener() {
					@Override
					public void onPositive(DialogInterface dialog) {
						dialog.dismiss();
					}

					@Override
					public void onNegative(DialogInterface dialog) {
						dialog.dismiss();
					}
				});
	}

	/**
	 * 进度线程，时间+进度
	 * 
	 */
	public class NetAsyncTask extends AsyncTask<Void, Integer, Void> {
		@Override
		protected void onPreExecute() {
			LogUtil.DEBUG("***result***" + overResult);
			super.onPreExecute();
		}

		@Override
		protected Void doInBackground(Void... params) {
			// Lap phase: publishes indices 0 to 11 in order, run_count times, with a fixed 150 ms
			// pause per step.
			for (int cur_run = 0; cur_run < run_count; cur_run++) {
				for (int i = 0; i < imv_arrays.length; i++) {
					publishProgress(i);
					try {
						Thread.sleep(150);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}
			// Landing phase: steps from 0 to position, pausing position × 11 ms per step. For
			// position 7 that is 8 steps of 77 ms; for position 0 it is one step with no pause.
			for (int i = 0; i < position + 1; i++) {
				publishProgress(i);
				try {
					Thread.sleep(position * 11);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
			return null;
		}

		@Override
		protected void onProgressUpdate(Integer... values) {
			// 本行的作用，是用来更新UI中的图像
			switch (values[0]) {
			// Each case shows its own image and hides the other eleven, so exactly one is visible;
			// indices outside 0 to 11 change nothing.
			case 0:
				imv_arrays[0].setVisibility(View.VISIBLE);
				for (int i = 0; i < imv_arrays.length; i++) {
					if (i != 0) {
						imv_arrays[i].setVisibility(View.INVISIBLE);
					}
				}
				break;
			case 1:
				imv_arrays[1].setVisibility(View.VISIBLE);
				for (int i = 0; i < imv_arrays.length; i++) {
					if (i != 1) {
						imv_arrays[i].setVisibility(View.INVISIBLE);
					}
				}
				break;
			case 2:
				imv_arrays[2].setVisibility(View.VISIBLE);
				for (int i = 0; i < imv_arrays.length; i++) {
					if (i != 2) {
						imv_arrays[i].setVisibility(View.INVISIBLE);
					}
				}
				break;
			case 3:
				imv_arrays[3].setVisibility(View.VISIBLE);
				for (int i = 0; i < imv_arrays.length; i++) {
					if (i != 3) {
						imv_arrays[i].setVisibility(View.INVISIBLE);
					}
				}
				break;
			case 4:
				imv_arrays[4].setVisibility(View.VISIBLE);
				for (int i = 0; i < imv_arrays.length; i++) {
					if (i != 4) {
						imv_arrays[i].setVisibility(View.INVISIBLE);
					}
				}
				break;
			case 5:
				imv_arrays[5].setVisibility(View.VISIBLE);
				for (int i = 0; i < imv_arrays.length; i++) {
					if (i != 5) {
						imv_arrays[i].setVisibility(View.INVISIBLE);
					}
				}
				break;
			case 6:
				imv_arrays[6].setVisibility(View.VISIBLE);
				for (int i = 0; i < imv_arrays.length; i++) {
					if (i != 6) {
						imv_arrays[i].setVisibility(View.INVISIBLE);
					}
				}
				break;
			case 7:
				imv_arrays[7].setVisibility(View.VISIBLE);
				for (int i = 0; i < imv_arrays.length; i++) {
					if (i != 7) {
						imv_arrays[i].setVisibility(View.INVISIBLE);
					}
				}
				break;
			case 8:
				imv_arrays[8].setVisibility(View.VISIBLE);
				for (int i = 0; i < imv_arrays.length; i++) {
					if (i != 8) {
						imv_arrays[i].setVisibility(View.INVISIBLE);
					}
				}
				break;
			case 9:
				imv_arrays[9].setVisibility(View.VISIBLE);
				for (int i = 0; i < imv_arrays.length; i++) {
					if (i != 9) {
						imv_arrays[i].setVisibility(View.INVISIBLE);
					}
				}
				break;
			case 10:
				imv_arrays[10].setVisibility(View.VISIBLE);
				for (int i = 0; i < imv_arrays.length; i++) {
					if (i != 10) {
						imv_arrays[i].setVisibility(View.INVISIBLE);
					}
				}
				break;
			case 11:
				imv_arrays[11].setVisibility(View.VISIBLE);
				for (int i = 0; i < imv_arrays.length; i++) {
					if (i != 11) {
						imv_arrays[i].setVisibility(View.INVISIBLE);
					}
				}
				break;
			default:
				break;
			}
			super.onProgressUpdate(values);
		}

		@Override
		protected void onPostExecute(Void result) {
			// Cleared before the dialog is shown so the user can leave once the result is visible.
			isStart = false;
			winResult(overResult);
			super.onPostExecute(result);
		}
	}

	class getLuckResultTask extends CommonAsyncTask<BaseResult> {
		private Context context;
		private String deviceId;

		public getLuckResultTask(Context context, int resid, String deviceId) {
			super(context, resid);
			this.context = context;
			this.deviceId = deviceId;
		}

		@Override
		public void onAfterDoInBackgroup(BaseResult r) {
			// The D field carries the slot number as text. A null result, or an empty D, ends the
			// draw without animation; a non-null result then shows its C field as a toast.
			if (r != null && !StringUtil.isEmpty(r.getD())) {
				overResult = Integer.parseInt(r.getD());
				position = Integer.parseInt(r.getD());
				// The animation starts only after the slot is known, so the highlight lands on the
				// prize the server chose.
				new NetAsyncTask().execute();
				new Thread(new Runnable() {

					@Override
					public void run() {

						SystemClock.sleep(5000);
					}
				}).start();
			} else {
				isStart = false;
				if (r != null) {
					ActivityUtil.showToastView(context, r.getC());
				}
			}
		}

		@Override
		public BaseResult onDoInBackgroup() throws NetworkUnavailableException,
				HttpApiException, HttpParseException {
			return ZHApplication.getInstance().getApi().getLuckTask(deviceId);

		}

		@Override
		protected void onNetworkUnavailable() {
			// Each failure hook clears isStart before the base handling, so a failed request does
			// not leave the screen locked.
			isStart = false;
			super.onNetworkUnavailable();
		}

		@Override
		protected void onParseError() {
			isStart = false;
			super.onParseError();
		}

		@Override
		protected void onHttpRequestError() {
			isStart = false;
			super.onHttpRequestError();
		}
	}

	// 显示抽奖结果
	private void winResult(int position) {
		// Slot 0 shows the no-prize dialog, slot 7 shows the try-again dialog, and every other
		// slot from 1 to 11 shows the success dialog with its prize name. Any other value sets
		// nothing and shows no dialog.
		if (position == 0) {
			lotteryResult = "谢谢参与";
			showNoticket();
		} else if (position == 1) {
			lotteryResult = "秦淮河画舫";
			showSuccessTicket(lotteryResult);
		} else if (position == 2) {
			lotteryResult = "吴敬梓故居";
			showSuccessTicket(lotteryResult);
		} else if (position == 3) {
			lotteryResult = "大成殿";
			showSuccessTicket(lotteryResult);
		} else if (position == 4) {
			lotteryResult = "李香君故居";
			showSuccessTicket(lotteryResult);
		} else if (position == 5) {
			lotteryResult = "吴敬梓故居";
			showSuccessTicket(lotteryResult);
		} else if (position == 6) {
			lotteryResult = "王导谢安故居";
			showSuccessTicket(lotteryResult);
		} else if (position == 7) {
			lotteryResult = "再来一次";
			showAginDialog();
		} else if (position == 8) {
			lotteryResult = "江南贡院";
			showSuccessTicket(lotteryResult);
		} else if (position == 9) {
			lotteryResult = "李香君故居";
			showSuccessTicket(lotteryResult);
		} else if (position == 10) {
			lotteryResult = "白鹭洲公园";
			showSuccessTicket(lotteryResult);
		} else if (position == 11) {
			lotteryResult = "王导谢安故居";
			showSuccessTicket(lotteryResult);
		}
	}

	private void go() {
		// Set before the request is sent so that back is blocked while the server decides.
		isStart = true;
		new getLuckResultTask(this, R.string.start_luck, AppUtil.getDeviceId(this))
		.execute();
	}

	// 分享有礼
	private void share() {
		// Builds a share panel with a fixed title, text and link and shows it with silent mode
		// off.
		OnekeyShare share = new OnekeyShare();
		share.setTitle("【魅力濠河】");
		share.setComment("注册就有机会获取免费的门票哦！我刚刚抽中了“奖品名称”，厉害吧！这个“魅力濠河”APP真心不错：）！通过它我才知道原来我周围就有这么多免费景点！这个周末，我就和MM一起去魅力濠河！下载地址:http://downloads.example/app.apkhttp://downloads.example/app.apk");
		share.setText("注册就有机会获取免费的门票哦！我刚刚抽中了“奖品名称”，厉害吧！这个“魅力濠河”APP真心不错：）！通过它我才知道原来我周围就有这么多免费景点！这个周末，我就和MM一起去魅力濠河！下载地址:http://downloads.example/app.apkhttp://downloads.example/app.apk");
		share.setTitleUrl("http://downloads.example/app.apk");
		share.setImageUrl("http://downloads.example/app.apk");
		share.setUrl("http://downloads.example/app.apk");
		share.setTitleUrl("http://downloads.example/app.apk");
		share.setUrl("http://downloads.example/app.apk");
		share.setSiteUrl("http://downloads.example/app.apk");
		share.setSite("魅力濠河");
		share.setSilent(false);
		share.show(LuckyDrawActivity.this);

	}

	@Override
	protected void onDestroy() {
		// Cancelling stops further ticks from posting scroll messages after the screen is gone.
		if (timer != null) {
			timer.cancel();
		}
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 判断触发的是否是Back键
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			// The back key is consumed either way; it closes the screen only when no draw is
			// running.
			if (!isStart) {
				LuckyDrawActivity.this.finish();
			}

			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	// 从1和3中随机取一个
	private int getRandom() {
		int[] array_ran = { 1, 3 };
		// Math.random() is below 1, so index is 0 or 1 and the method returns 1 or 3 with equal
		// chance.
		int index = (int) (Math.random() * array_ran.length);
		return array_ran[index];

	}
}
