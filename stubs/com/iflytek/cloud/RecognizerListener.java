// Stand-in for the iFlytek speech SDK (com.iflytek.cloud.RecognizerListener): the callbacks the app's
// implementor @Overrides.
package com.iflytek.cloud;

import android.os.Bundle;

/**
 * 听写回调。
 */
public interface RecognizerListener {

	void onBeginOfSpeech();

	void onEndOfSpeech();

	void onResult(RecognizerResult results, boolean isLast);

	void onVolumeChanged(int volume, byte[] data);

	void onError(SpeechError error);

	void onEvent(int eventType, int arg1, int arg2, Bundle obj);
}
