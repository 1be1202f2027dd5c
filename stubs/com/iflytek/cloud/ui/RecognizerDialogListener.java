// Stand-in for the iFlytek speech SDK (com.iflytek.cloud.ui.RecognizerDialogListener).
package com.iflytek.cloud.ui;

import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechError;

/**
 * 听写对话框回调。
 */
public interface RecognizerDialogListener {

	void onResult(RecognizerResult results, boolean isLast);

	void onError(SpeechError error);
}
