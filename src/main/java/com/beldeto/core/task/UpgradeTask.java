/*
 * Checks in the background whether a newer app version exists, then shows an update dialog, an
 * error, or a no-update notice. isAuto marks a silent automatic check: it skips the loading text
 * and suppresses network and no-update feedback.
 */
package com.beldeto.core.task;

import android.content.Context;

import com.beldeto.core.R;
import com.beldeto.core.download.VersionUpgradeHelper;
import com.beldeto.core.util.ActivityUtil;
import com.beldeto.core.util.AppUtil;

/**
 * 更新版本异步请求
 */
public class UpgradeTask extends CommonAsyncTask<Integer> {
	/**
	 * Codes returned by onDoInBackgroup; the Integer result unboxes for the == checks.
	 */
	private int NET_ERROR = 0;// 网络异常
	private int NEED_UPDATE = 1;// 需要更新
	private int NO_NEED_UPDATE = 2;// 不需要更新
	boolean isAuto;
	VersionUpgradeHelper verUpgrade;

	public UpgradeTask(Context context, boolean isAuto) {
		super(context);
		this.isAuto = isAuto;
		if (!isAuto)
			setLoadingresid(R.string.version_infoing);
		verUpgrade = new VersionUpgradeHelper(context);
	}

	@Override
	protected void onNetworkUnavailable() {
		if (!isAuto)
			super.onNetworkUnavailable();
	}

	@Override
	protected void onHttpRequestError() {
		if (!isAuto)
			ActivityUtil.showToastView(context, R.string.net_error, R.layout.toast);
	}

	@Override
	protected void onParseError() {
		super.onParseError();
	}

	@Override
	public void onAfterDoInBackgroup(Integer result) {
		// Without fetched version info, the error toast appears even for automatic checks.
		if (verUpgrade.getNewVersion() != null) {
			if (result == NEED_UPDATE) {
				verUpgrade.showUpdateDialog();
			} else if (result == NET_ERROR && !isAuto) {
				ActivityUtil.showToast(context, R.string.net_error);
			} else if (!isAuto) {
				verUpgrade.notNewVersionShow();
			}
		} else {
			ActivityUtil.showToastView(context, R.string.net_error, R.layout.toast);
		}
	}

	@Override
	public Integer onDoInBackgroup() {
		// When offline, the version lookup is skipped entirely.
		if (!AppUtil.isNetConnect(context)) {
			return NET_ERROR;
		}
		boolean need = verUpgrade.needUpdate();
		return need ? NEED_UPDATE : NO_NEED_UPDATE;
	}

}
