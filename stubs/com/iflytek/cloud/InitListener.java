// Stand-in for the iFlytek speech SDK (com.iflytek.cloud.InitListener): the type of the init callback the
// app passes (as null) to SpeechRecognizer.createRecognizer and new RecognizerDialog.
package com.iflytek.cloud;

/**
 * 初始化回调。
 */
public interface InitListener {

	void onInit(int code);
}
