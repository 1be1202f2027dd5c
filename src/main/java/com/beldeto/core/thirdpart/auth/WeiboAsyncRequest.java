/*
 * Posts content and a picture on a new thread per call, choosing the QQ request for TYPE_QQ_WEIBO
 * and the Sina request otherwise. The outcome goes straight to the listener on that worker thread:
 * onComplete with the response, or onError with the WeiboException.
 */
package com.beldeto.core.thirdpart.auth;

import android.content.Context;

import com.beldeto.core.thirdpart.auth.qqwb.QQWeiboApiRequest;
import com.beldeto.core.thirdpart.auth.sina.SinaWeiboApiRequest;

import java.io.IOException;

public class WeiboAsyncRequest
{
  private WeiboHttpAPi httpApi;
  private Thirdpart weibo;

  public WeiboAsyncRequest(Thirdpart weibo, Context context)
  {
    this.weibo = weibo;
    this.httpApi = new WeiboHttpAPi(context);
  }

  public void request(final Context context, final AppKeyInfo appkeyInfo,final  String content,final  String pic, final RequestListener listener)
  {
    new Thread() {
      public void run() {
        try {
        	String resp;
        	if(appkeyInfo.getType()==Thirdpart.TYPE_QQ_WEIBO){
        		WeiboApiRequest weibApi = new QQWeiboApiRequest( );
            	resp=weibApi.post(WeiboAsyncRequest.this.httpApi, WeiboAsyncRequest.this.weibo, appkeyInfo, content,pic,listener);
        	}else if(appkeyInfo.getType()==Thirdpart.TYPE_SINA_WEIBO){
        		WeiboApiRequest weibApi = new SinaWeiboApiRequest( );
            	resp=weibApi.post(WeiboAsyncRequest.this.httpApi, WeiboAsyncRequest.this.weibo, appkeyInfo, content,pic,listener);
        	}else{
        		WeiboApiRequest weibApi = new SinaWeiboApiRequest( );
            	resp=weibApi.post(WeiboAsyncRequest.this.httpApi, WeiboAsyncRequest.this.weibo, appkeyInfo, content,pic,listener);
        	
        	}
          // Runs on the worker thread, so UI work here needs posting to the main thread.
          listener.onComplete(resp);
        }
        catch (WeiboException e)
        {
          listener.onError(e);
        }
      }
    }
    .start();
  }

  /**
   * request itself calls only onComplete and onError; the listener is also passed to post.
   */
  public static abstract interface RequestListener
  {
    public abstract void onComplete(String response);

    public abstract void onError(WeiboException exception);

    public abstract void onIOException(IOException exception);
  }
}
