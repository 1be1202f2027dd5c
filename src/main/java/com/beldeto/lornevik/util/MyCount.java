/*
 * On each countdown finish, shows keywordsFlow with ANIMATION_IN and restarts itself, so it
 * repeats every millisInFuture.
 */
package com.beldeto.lornevik.util;

import android.os.CountDownTimer;

import com.beldeto.core.view.KeywordsFlow;

//定义一个CountDownTimer
public class MyCount extends CountDownTimer {

	private KeywordsFlow keywordsFlow;
	
	public MyCount(long millisInFuture, long countDownInterval,KeywordsFlow keywordsFlow) {
		super(millisInFuture, countDownInterval);
		this.keywordsFlow = keywordsFlow;
	}

	@Override
	public void onFinish() {
		//在完成之后调用，切换关键词后重新开始计时
		keywordsFlow.go2Show(KeywordsFlow.ANIMATION_IN);
		// Restarting here makes the cycle repeat until cancel is called.
		start();
	}

	@Override
	public void onTick(long millisUntilFinished) {
	}

}
