/*
 * HTTP adapter used by WeiboAsyncRequest for posting; it reports no app version, returning null
 * from getAppNewVersion.
 */
package com.beldeto.core.thirdpart.auth;

import android.content.Context;

import com.beldeto.core.bean.VersionInfo;
import com.beldeto.core.http.HttpAPIAdapter;

public class WeiboHttpAPi extends HttpAPIAdapter
{
  public WeiboHttpAPi(Context context)
  {
    super(context);
  }

  @Override
  public VersionInfo getAppNewVersion() {
    return null;
  }

}
