/*
 * One platform's post of content and pic, returning response text or throwing WeiboException.
 */
package com.beldeto.core.thirdpart.auth;

public abstract interface WeiboApiRequest
{
  public abstract String post(WeiboHttpAPi httpApi, Thirdpart weibo, AppKeyInfo appKeyInfo, String content, String pic, WeiboAsyncRequest.RequestListener listener)
    throws WeiboException;
}
