// Stand-in for the iFlytek speech SDK (com.iflytek.cloud.SpeechRecognizer): with no microphone and no
// iFlytek server, "listening" opens the typed-text dialog (ui.RecognizerDialog) and the text typed there is
// delivered to the RecognizerListener as the recognition result. As in the SDK, createRecognizer gives the
// one recognizer, so stopListening on it ends the session started before.
package com.iflytek.cloud;

import android.content.Context;

import com.iflytek.cloud.ui.RecognizerDialog;
import com.iflytek.cloud.ui.RecognizerDialogListener;

/**
 * 语音听写（无界面）。
 */
public class SpeechRecognizer {

	private static SpeechRecognizer recognizer;

	private Context context;
	private RecognizerDialog dialog;
	private RecognizerListener listener;
	private boolean speaking;

	private SpeechRecognizer() {
	}

	public static synchronized SpeechRecognizer createRecognizer(Context context, InitListener initListener) {
		if (recognizer == null) {
			recognizer = new SpeechRecognizer();
		}
		recognizer.context = context;
		return recognizer;
	}

	/** 领域、语言、方言等参数对输入的文字没有影响 */
	public boolean setParameter(String key, String value) {
		return true;
	}

	/** 开始听写：弹出输入框，输入的文字作为听写结果；返回 0 表示成功 */
	public int startListening(final RecognizerListener listener) {
		cancelDialog();
		this.listener = listener;
		speaking = true;
		dialog = new RecognizerDialog(context, null);
		dialog.setListener(new RecognizerDialogListener() {
			@Override
			public void onResult(RecognizerResult results, boolean isLast) {
				endOfSpeech(listener);
				listener.onResult(results, isLast);
			}

			@Override
			public void onError(SpeechError error) {
				endOfSpeech(listener);
				listener.onError(error);
			}
		});
		dialog.show();
		listener.onBeginOfSpeech();
		return 0;
	}

	/** 停止录音：已输入的文字仍在输入框确认后给出 */
	public void stopListening() {
		if (listener != null) {
			endOfSpeech(listener);
		}
	}

	private void endOfSpeech(RecognizerListener current) {
		if (speaking && current == listener) {
			speaking = false;
			current.onEndOfSpeech();
		}
	}

	private void cancelDialog() {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
		dialog = null;
	}
}
