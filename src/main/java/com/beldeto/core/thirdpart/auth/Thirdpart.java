/*
 * Keeps one shared instance that stores per-platform access tokens in the private "weibo"
 * preferences file and maps platform type codes to authorize, upload and post URLs. Tokens live
 * under KEY_PREFIX plus the type, so TYPE_QQ_WEIBO uses "ACCESS_TOKEN_2". bind writes that key,
 * unBind clears it, and isBind and getAccessToken read it.
 */
package com.beldeto.core.thirdpart.auth;

import android.content.Context;
import android.text.TextUtils;

import com.beldeto.core.thirdpart.auth.dto.AccessToken;
import com.beldeto.core.util.SharedPreferenceException;
import com.beldeto.core.util.SharedPreferenceUtil;

public class Thirdpart
{
  public static String SINA_URL_OAUTH2_ACCESS_AUTHORIZE = "https://api.weibo.com/oauth2/authorize";
  public static String SINA_SERVER = "https://api.weibo.com/2/";
  public static String SINA_UPLOAD_URL = SINA_SERVER + "statuses/upload.json";
  public static String SINA_UPDATE_URL = SINA_SERVER + "statuses/update.json";

  public static String QQ_URL_OAUTH2_ACCESS_AUTHORIZE = "https://open.t.qq.com/cgi-bin/oauth2/authorize";
  public static String QQ_UPLOAD_URL = "https://open.t.qq.com/api/t/add_pic";
  public static String QQ_UPDATE_URL = "https://open.t.qq.com/api/t/add";

  /**
   * Static, so setting it through any instance changes the URL that getAuthUrl returns for
   * TYPE_QQ_COMMUNITY_LOGIN everywhere.
   */
  private static String QQ_COMM_URL_OAUTH2_ACCESS_AUTHORIZE_url = "https://graph.qq.com/oauth2.0/authorize";
  private AppKeyInfo appKeyInfo;
  private static Thirdpart instance;

  public static final int TYPE_SINA_WEIBO=1;
  public static final int TYPE_QQ_WEIBO=2;

  public static final int TYPE_QQ_COMMUNITY_LOGIN=3;
  public static final int TYPE_SINA_LOGIN=4;

  public static final String ACTION_THIRDPART_TYPE="ACTION_THIRDPART_TYPE";
  private SharedPreferenceUtil sharedPrefUtil;
  private String KEY_PREFIX="ACCESS_TOKEN_";
  private Thirdpart(Context context)
  {
    // Mode 0 is Context.MODE_PRIVATE.
    sharedPrefUtil = new SharedPreferenceUtil(context.getSharedPreferences("weibo", 0));
  }

  /**
   * Only the first caller's context builds the instance; later context arguments are ignored.
   */
  public static Thirdpart getInstace(Context context)
  {
    if (instance == null)
      instance = new Thirdpart(context);
    return instance;
  }

  public AppKeyInfo getAppKeyInfo()
  {
    return this.appKeyInfo;
  }

  public void setAppKeyInfo(AppKeyInfo appKeyInfo)
  {
    this.appKeyInfo = appKeyInfo;
  }

  public void setQQ_COMM_URL_OAUTH2_ACCESS_AUTHORIZE_url(String url)
  {
    // A null or empty url keeps the current value.
    QQ_COMM_URL_OAUTH2_ACCESS_AUTHORIZE_url = TextUtils.isEmpty(url) ? QQ_COMM_URL_OAUTH2_ACCESS_AUTHORIZE_url : url;
  }

  public boolean isBind(int type) {
	  AccessToken token=null;
	// A failed read is logged and treated as no token.
	try {
		token = (AccessToken) sharedPrefUtil.getObject(KEY_PREFIX+type, AccessToken.class);
	} catch (SharedPreferenceException e) {
		e.printStackTrace();
	}
    // Bound means a stored token exists and reports a valid session.
    return (token != null)&&(token.isSessionValid());
  }

  public void unBind(int type) {
    sharedPrefUtil.clean(KEY_PREFIX+type);
  }

  public void bind(int type,AccessToken token) {
     sharedPrefUtil.putObject(KEY_PREFIX+type, token);
  }

  public String getAuthUrl(int type) {
    // Unknown types fall back to the Sina authorize URL.
    String result=SINA_URL_OAUTH2_ACCESS_AUTHORIZE;
    if(type==TYPE_SINA_WEIBO)
    	result= SINA_URL_OAUTH2_ACCESS_AUTHORIZE;
    else if(type==TYPE_QQ_WEIBO)
        result= QQ_URL_OAUTH2_ACCESS_AUTHORIZE;
    else if(type==TYPE_QQ_COMMUNITY_LOGIN)
        result= QQ_COMM_URL_OAUTH2_ACCESS_AUTHORIZE_url;
    else if(type==TYPE_SINA_LOGIN)
    	result= SINA_URL_OAUTH2_ACCESS_AUTHORIZE;
    return result;
  }

  public String getUploadUrl(int type) {
    // Only the two weibo types are told apart; the login types 3 and 4, like any other value, get
    // the Sina URL.
    String result=SINA_UPLOAD_URL;
    if(type==TYPE_SINA_WEIBO)
    	result= SINA_UPLOAD_URL;
    else if(type==TYPE_QQ_WEIBO)
        result= QQ_UPLOAD_URL;
    return result;
  }

  public String getUpdateUrl(int type) {
	    // Same fallback as getUploadUrl: anything but TYPE_QQ_WEIBO posts to Sina.
	    String result=SINA_UPDATE_URL;
	    if(type==TYPE_SINA_WEIBO)
	    	result= SINA_UPDATE_URL;
	    else if(type==TYPE_QQ_WEIBO)
	        result= QQ_UPDATE_URL;
	    return result;
	  }

  public AccessToken getAccessToken(int type) {
	  AccessToken token=null;
		try {
			 token = (AccessToken) sharedPrefUtil.getObject(KEY_PREFIX+type, AccessToken.class);
		} catch (SharedPreferenceException e) {
			e.printStackTrace();
		}
	    return token;
	  }
}
