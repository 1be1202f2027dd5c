/*
 * Runs a press-and-hold voice search for one category. The category code arrives in the
 * "searchKey" extra, and codes 1, 2, 3 and 5 map to the labels shown in the prompt. Pressing the
 * microphone button configures a SpeechRecognizer for Mandarin dictation, starts its animation and
 * begins listening. Releasing it stops listening and shows a "recognising" message. The first
 * non-empty recognised text is displayed and, after 500 ms, opens SearchResultActivity with that
 * keyword and the original code as "type". Empty results and errors put the prompt back, and
 * errors also show a custom toast.
 */
package com.beldeto.lornevik.ui.home;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.iflytek.cloud.RecognizerListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechConstant;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechRecognizer;
import com.iflytek.cloud.SpeechUtility;
import com.beldeto.core.activity.BaseCommonActivityWithFragment;
import com.beldeto.lornevik.ui.search.SearchResultActivity;
import com.beldeto.lornevik.util.JsonParser;
import com.beldeto.lornevik.view.JumpingBeans;
import com.lornevik.zhhh.R;

public class HomeVoiceSearchActivity extends BaseCommonActivityWithFragment {

    /**
     * Category code from the launching intent. It is forwarded unchanged as the "type" extra of
     * the search.
     */
    String mSearchKey;
    TextView mSearchKeyLeft;
    TextView mSearchKeyTextView;
    String mStearchType;
    String mSearchContent = "";
    ImageView mVoiceButton;
    ImageView mCloseButton;
    JumpingBeans mJumpingBeans;


    @Override
    protected void preparedCreate(Bundle savedInstanceState) {
        setContentView(R.layout.home_voice_search_activity);
        mSearchKey = getIntent().getStringExtra("searchKey");

        // Sets up the speech SDK during creation, before initData's touch listener creates any
        // SpeechRecognizer.
        SpeechUtility.createUtility(this, "appid=YOUR_APP_ID");

    }

    @Override
    protected void initView() {

        mCloseButton = (ImageView) findViewById(R.id.home_voice_search_activity_top_close_button);
        mCloseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mVoiceButton = (ImageView) findViewById(R.id.home_voice_search_activity_voice_button);
        mSearchKeyLeft = (TextView) findViewById(R.id.home_voice_search_activity_search_key_left_text);
        mSearchKeyTextView = (TextView) findViewById(R.id.home_voice_search_activity_search_key);
        mStearchType = "";
        // Only "1", "2", "3" and "5" have labels. Any other code, such as "4", leaves the label
        // empty, so the prompt shows no category.
        if (mSearchKey.equals("1"))
            mStearchType = "景点";
        else if (mSearchKey.equals("2"))
            mStearchType = "美食";
        else if (mSearchKey.equals("3"))
            mStearchType = "酒店";
        else if (mSearchKey.equals("5"))
            mStearchType = "特产";
        mSearchKeyTextView.setText(mStearchType);


        TextView mHint = (TextView) findViewById(R.id.home_voice_search_activity_voice_hint);
        // Adds animated jumping dots after the hint text.
        mJumpingBeans =JumpingBeans.with(mHint).appendJumpingDots().build();

    }

    @Override
    protected void onResume() {


        // Put the prompt back each time the screen resumes, so returning from the results screen
        // replaces the "为您搜索" keyword line.
        mSearchKeyLeft.setText("请大声说出您想要找");
        mSearchKeyTextView.setVisibility(View.VISIBLE);
        mSearchKeyTextView.setText(mStearchType);

        super.onResume();
    }

    @Override
    protected void initData() {
        // The button's background is an AnimationDrawable. Frame index 2 is shown while idle, and
        // it is selected again after each release.
        final AnimationDrawable animDrawable = (AnimationDrawable) mVoiceButton.getBackground();
        animDrawable.selectDrawable(2);
        mVoiceButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // A recognizer is obtained and configured with the dictation domain and Mandarin
                // Chinese on every touch event, including moves and the release.
                SpeechRecognizer mIat = SpeechRecognizer.createRecognizer(HomeVoiceSearchActivity.this, null);
                mIat.setParameter(SpeechConstant.DOMAIN, "iat");
                mIat.setParameter(SpeechConstant.LANGUAGE, "zh_cn");
                mIat.setParameter(SpeechConstant.ACCENT, "mandarin ");


                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN: {




                        mVoiceButton.setImageResource(R.drawable.voice_search_microphone_on_zero);
                        animDrawable.start();
                        mIat.startListening(new RecognizerListener() {
                            // Per-listening latch: once one non-empty result has been shown and
                            // navigation scheduled, later results from the same session are
                            // ignored.
                            boolean flag=false;

                            public void onVolumeChanged(int i) {

                            }

                            @Override
                            public void onBeginOfSpeech() {

                            }

                            @Override
                            public void onEndOfSpeech() {

                            }

                            @Override
                            public void onResult(RecognizerResult results, boolean isLast) {
                                if(!flag) {
                                    String text = JsonParser.parseIatResult(results.getResultString());

                                    final String keyWord = text;
                                    // An empty transcript restores the prompt instead of
                                    // searching, and the latch stays open so a later result can
                                    // still trigger the search.
                                    if(!keyWord.equals("")) {
                                        mSearchKeyLeft.setText("为您搜索");
                                        mSearchKeyTextView.setVisibility(View.VISIBLE);
                                        mSearchKeyTextView.setText(keyWord);

                                        flag = true;

                                        // The 500 ms delay leaves the recognised keyword on screen
                                        // briefly before the results screen opens.
                                        new Handler().postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                Intent intent = new Intent(HomeVoiceSearchActivity.this, SearchResultActivity.class);
                                                intent.putExtra("keyword", keyWord);
                                                intent.putExtra("type", mSearchKey);
                                                startActivity(intent);
                                            }
                                        }, 500);

                                    }
                                    else{



                                        mSearchKeyLeft.setText("请大声说出您想要找");
                                        mSearchKeyTextView.setVisibility(View.VISIBLE);
                                        mSearchKeyTextView.setText(mStearchType);
                                    }
                                }

                            }

                            @Override
                            public void onVolumeChanged(int i, byte[] bytes) {

                            }

                            @Override
                            public void onError(SpeechError speechError) {

                                mSearchKeyLeft.setText("请大声说出您想要找");
                                mSearchKeyTextView.setVisibility(View.VISIBLE);
                                mSearchKeyTextView.setText(mStearchType);
                                Toast toast = new Toast(HomeVoiceSearchActivity.this);
                                View view = View.inflate(HomeVoiceSearchActivity.this, R.layout.voice_search_error_toast, null);
                                toast.setView(view);
                                toast.setDuration(Toast.LENGTH_SHORT);
                                toast.setGravity(Gravity.CENTER_VERTICAL, 0, -200);
                                toast.show();

                                String errorPlain = speechError.getPlainDescription(true);
                            }

                            @Override
                            public void onEvent(int i, int i1, int i2, Bundle bundle) {

                            }
                        });
                        return true;
                    }
                    case MotionEvent.ACTION_UP:
                    {




                        // On release, the animation stops and the idle icon and frame are
                        // restored. stopListening ends audio capture, so results still arrive
                        // through the listener registered on press.
                        animDrawable.stop();
                        mVoiceButton.setImageResource(R.drawable.voice_search_microphone);
                        animDrawable.selectDrawable(2);


                        mIat.stopListening();

                        // The category label is hidden while recognition runs; onResult or onError
                        // makes it visible again.
                        mSearchKeyTextView.setVisibility(View.GONE);

                        mSearchKeyLeft.setText("正在识别~~~");
                        return true;
                    }
                    // Cancel and move are consumed without change, so listening ends only on
                    // ACTION_UP.
                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_MOVE:

                        return true;

                }


                // Every other action is consumed as well, so the button never passes touches on.
                return true;
            }
        });

    }
}
