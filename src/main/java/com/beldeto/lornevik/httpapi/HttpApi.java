/*
 * Wraps the app's server calls. Each public method builds a list of name/value pairs naming a
 * reqUrl and reqMethod, then sends it through the inherited getWithObject or postWithObject to the
 * single dispatcher address in baseUrl. The one exception is the review upload, which posts a
 * multipart body to appraiseUrl. Replies are read one way throughout: a getA() of "1" takes the
 * failure branch, which in most methods hands the result to an IError callback that forwards it to
 * COMM_THREAD and then returns null. Otherwise getD() holds JSON that fastjson parses, either
 * directly or from the rows of a Page. Many requests append the current city from the
 * ZHApplication singleton through addCommonParams or addCityIDParams, which also set the adapter's
 * encoding to UTF-8; exceptions go back to the caller except in getAppNewVersion.
 */
package com.beldeto.lornevik.httpapi;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.beldeto.core.bean.VersionInfo;
import com.beldeto.core.global.AppConfig;
import com.beldeto.core.http.HttpAPIAdapter;
import com.beldeto.core.http.HttpApiException.HttpApiException;
import com.beldeto.core.http.HttpApiException.HttpParseException;
import com.beldeto.core.http.HttpApiException.NetworkUnavailableException;
import com.beldeto.core.json.JSONObject;
import com.beldeto.core.model.BasePageResult;
import com.beldeto.core.model.BaseResult;
import com.beldeto.core.model.Page;
import com.beldeto.core.util.LogUtil;
import com.beldeto.core.util.Md5Util;
import com.beldeto.core.util.SharedPreferenceUtil;
import com.beldeto.core.util.StringUtil;
import com.beldeto.lornevik.application.ZHApplication;
import com.beldeto.lornevik.comm.IError;
import com.beldeto.lornevik.model.ActivityInfo;
import com.beldeto.lornevik.model.Ad;
import com.beldeto.lornevik.model.AllSightDownloadItemInfo;
import com.beldeto.lornevik.model.AreaInfo;
import com.beldeto.lornevik.model.ArticleDetailInfo;
import com.beldeto.lornevik.model.AskInfo;
import com.beldeto.lornevik.model.AskInfoItem;
import com.beldeto.lornevik.model.BestRoadInfo;
import com.beldeto.lornevik.model.BroadcastInfo;
import com.beldeto.lornevik.model.ChoiceInfo;
import com.beldeto.lornevik.model.ClassifyInfo;
import com.beldeto.lornevik.model.CommentInfo;
import com.beldeto.lornevik.model.CommentListInfo;
import com.beldeto.lornevik.model.DetailInfo;
import com.beldeto.lornevik.model.EventDetailInfo;
import com.beldeto.lornevik.model.EventInfo;
import com.beldeto.lornevik.model.FitnessModel;
import com.beldeto.lornevik.model.FoodInfo;
import com.beldeto.lornevik.model.FriendsInfo;
import com.beldeto.lornevik.model.GuessInfo;
import com.beldeto.lornevik.model.GuessPersonInfo;
import com.beldeto.lornevik.model.Guide;
import com.beldeto.lornevik.model.HomeVideoTasteInfo;
import com.beldeto.lornevik.model.Icon;
import com.beldeto.lornevik.model.LightInfo;
import com.beldeto.lornevik.model.ListInfo;
import com.beldeto.lornevik.model.MyorderInfo;
import com.beldeto.lornevik.model.OrderInfoDetail;
import com.beldeto.lornevik.model.OrdersModel;
import com.beldeto.lornevik.model.OtherhandInfo;
import com.beldeto.lornevik.model.ParkingInfo;
import com.beldeto.lornevik.model.PhotoInfo;
import com.beldeto.lornevik.model.RecommendInfo;
import com.beldeto.lornevik.model.RecommendRouteDetailInfo;
import com.beldeto.lornevik.model.RecommendRouteListInfo;
import com.beldeto.lornevik.model.RoadDetailsInfo;
import com.beldeto.lornevik.model.SHDetailInfo;
import com.beldeto.lornevik.model.SightsCultureDetailInfo;
import com.beldeto.lornevik.model.SightsCultureInfo;
import com.beldeto.lornevik.model.SimpleListInfo;
import com.beldeto.lornevik.model.SmartServiceInfo;
import com.beldeto.lornevik.model.StrategyListInfo;
import com.beldeto.lornevik.model.TabResultInfo;
import com.beldeto.lornevik.model.Tag;
import com.beldeto.lornevik.model.ThreeDInfo;
import com.beldeto.lornevik.model.TravelNews;
import com.beldeto.lornevik.model.TravelNote;
import com.beldeto.lornevik.model.TravelRecordDetailInfo;
import com.beldeto.lornevik.model.TravelRecordInfo;
import com.beldeto.lornevik.model.TravellDetailInfo;
import com.beldeto.lornevik.model.UpdateInfo;
import com.beldeto.lornevik.model.UserInfo;
import com.beldeto.lornevik.model.ViewspotInfo;
import com.beldeto.lornevik.model.WeatherResultInfo;
import com.beldeto.lornevik.model.WelcomeInfo;
import com.beldeto.lornevik.model.WinnerInfo;
import com.beldeto.lornevik.model.YuDingInfo;
import com.beldeto.lornevik.ui.personal.watchmodel.ImageWatcherInfo;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.message.BasicNameValuePair;

/**
 * Gets its transport from HttpAPIAdapter and implements IError so failure replies can be sent to
 * the UI thread. Only the two URL fields below are ever contacted; every other choice of server
 * action travels as request parameters, so adding an endpoint means adding a method that builds
 * the right reqUrl and reqMethod pair.
 */
public class HttpApi extends HttpAPIAdapter implements IError {

	/**
	 * Assigned only by the three-argument constructor; the single-argument constructor leaves it
	 * null.
	 */
	private SharedPreferenceUtil mPrefs;
	/**
	 * Like mPrefs, set only through the three-argument constructor. The methods below reach the
	 * application through ZHApplication.getInstance() instead, so they work the same whichever
	 * constructor built the object.
	 */
	private ZHApplication mApplication;
	/**
	 * Kept by both constructors; queryArea passes it to MobclickAgent when it records its click
	 * event.
	 */
	private Context context;
	/**
	 * Every request except addAppraise goes to this one dispatcher. The server action is chosen by
	 * the reqUrl and reqMethod pairs each method adds, so changing this value moves all of those
	 * calls at once.
	 */
	private String baseUrl = "http://app.tourguide.example/zhhh_app/actionDispatcher.do";
	/**
	 * Used only by addAppraise, which posts a multipart entity here instead of a list of
	 * name/value pairs.
	 */
	private String appraiseUrl = "http://app.tourguide.example/zhhh_app/viewspotRemark.do";

	/**
	 * Hands the context straight to the adapter. Methods that need the city or the coordinates
	 * read them from ZHApplication.getInstance(), so they do not depend on the fields this
	 * constructor leaves unset.
	 */
	public HttpApi(Context context) {
		super(context);
		this.context = context;
	}

	/**
	 * The adapter receives the application rather than the context argument, while context is
	 * still kept for the analytics call in queryArea.
	 */
	public HttpApi(SharedPreferenceUtil mPrefs, ZHApplication mApplication,
			Context context) {
		super(mApplication);
		this.mPrefs = mPrefs;
		this.mApplication = mApplication;
		this.context = context;
	}

	/**
	 * Sends the same city id twice, under areaId and cityId, for endpoints that read one name or
	 * the other. setEncode runs here and in addCityIDParams, so a request that calls neither
	 * helper keeps whatever encoding the adapter held before.
	 */
	private void addCommonParams(List<NameValuePair> olist) {
		setEncode("UTF-8");
		// getCityID() is read at call time, so a city change in the application shows up in the
		// next request without rebuilding this object.
		olist.add(new BasicNameValuePair("areaId", ZHApplication.getInstance()
				.getCityID()));
		olist.add(new BasicNameValuePair("cityId", ZHApplication.getInstance()
				.getCityID()));
	}

	/**
	 * A lighter form of addCommonParams that adds only cityId. Each method picks one helper or
	 * neither to suit its endpoint, and the pair lands at the position where the helper is called.
	 */
	private void addCityIDParams(List<NameValuePair> olist) {
		setEncode("UTF-8");
		olist.add(new BasicNameValuePair("cityId", ZHApplication.getInstance()
				.getCityID()));
	}

	/**
	 * 错误提示，展示
	 */
	@Override
	public void ErrorToast(String info) {
		// 将讯息传递给Activity的UI线程显示
		COMM_THREAD.createSingleTon(info, COMM_THREAD);
	}

	/**
	 * 错误提示
	 */
	@Override
	public void BaseResultErrorToast(BaseResult baseResult) {
		// The whole result goes into a Bundle as a Serializable under the key "BaseResult" with
		// what set to 1, so the receiving side can read the server's details and tell this case
		// from page results.
		Message messge = COMM_THREAD.obtainMessage();
		messge.what = 1;
		Bundle bundle = new Bundle();
		bundle.putSerializable("BaseResult", baseResult);
		messge.setData(bundle);
		// sendToTarget hands the message to COMM_THREAD, so the error reaches that thread's queue
		// instead of being shown on the network thread that made the call.
		messge.sendToTarget();
	}

	/**
	 * 错误提示
	 */
	@Override
	public void BasePageResultErrorToast(BasePageResult basePageResult) {
		// Mirrors BaseResultErrorToast but uses what = 2 and the key "BasePageResult", because
		// paged replies come back as a different result type.
		Message messge = COMM_THREAD.obtainMessage();
		messge.what = 2;
		Bundle bundle = new Bundle();
		bundle.putSerializable("BasePageResult", basePageResult);
		messge.setData(bundle);
		messge.sendToTarget();
	}

	/**
	 * 登录
	 */
	public UserInfo login(String phoneNum, String loginPwd)
			throws HttpApiException, NetworkUnavailableException,
			HttpParseException {
		// The password goes through Md5Util before it is added, so the server gets the digest and
		// never the typed text; isFlag is always the fixed value "1".
		List<NameValuePair> olist = new ArrayList<NameValuePair>();
		olist.add(new BasicNameValuePair("reqUrl", "userInfo"));
		olist.add(new BasicNameValuePair("reqMethod", "login"));
		olist.add(new BasicNameValuePair("account", phoneNum));
		olist.add(new BasicNameValuePair("passwd", Md5Util.MD5(loginPwd)));
		olist.add(new BasicNameValuePair("isFlag", "1"));

		// A fresh BaseResult is passed in as the target that getWithObject fills with the reply.
		BaseResult lBaseResult = getWithObject(baseUrl, olist,
				new BaseResult());
		UserInfo lUserInfo = null;
		// A getA() of "1" shows the error and returns null. Any other value with an empty getD()
		// also returns null, so a null result alone does not say which case happened.
		if (lBaseResult.getA().equals("1")) {
			BaseResultErrorToast(lBaseResult);
			return lUserInfo;
		}
		if (!StringUtil.isEmpty(lBaseResult.getD())) {
			// getD() holds the user record as a JSON object string, which fastjson maps onto
			// UserInfo field by field.
			lUserInfo = JSON.parseObject(lBaseResult.getD(), UserInfo.class);
		}
		return lUserInfo;

	}

	/**
	 * 安全退出
	 */
	public BaseResult exit() throws HttpApiException,
			NetworkUnavailableException, HttpParseException {
		// Logout needs no account parameter; the request carries only the resource and method
		// names.
		List<NameValuePair> olist = new ArrayList<NameValuePair>();
		olist.add(new BasicNameValuePair("reqUrl", "userInfo"));
		olist.add(new BasicNameValuePair("reqMethod", "logout"));

		BaseResult lBaseResult = getWithObject(baseUrl, olist,
				new BaseResult());
		// Cookies are cleared after the call returns, whatever result it gives, so the local
		// session ends even when the server reports failure. If getWithObject throws, clearCookies
		// is never reached.
		clearCookies();
		return lBaseResult;
	}

	/**
	 * 获取首页大类型
	 */
	public List<TabResultInfo> QueryListTopTabTask(String type)
			throws HttpApiException, NetworkUnavailableException,
			HttpParseException {
		// Builds the request for the home page's top tabs, adding cityId through addCityIDParams
		// before the tag type is chosen.
		List<NameValuePair> olist = new ArrayList<NameValuePair>();
		olist.add(new BasicNameValuePair("reqUrl", "tagInfo"));
		olist.add(new BasicNameValuePair("reqMethod", "queryList"));
		addCityIDParams(olist);
		// Maps type to tagType as follows: "1" gives "10", "2" gives "12", "3" gives "11", "4"
		// gives "13" and "5" gives "14". Any other value sends no tagType. All five checks run,
		// but at most one can match, and a null type throws on the first equals.
		if (type.equals("4")) {
			olist.add(new BasicNameValuePair("tagType", "13"));
		}
		if (type.equals("2")) {
			olist.add(new BasicNameValuePair("tagType", "12"));
		}
		if (type.equals("5")) {
			olist.add(new BasicNameValuePair("tagType", "14"));
		}
		if (type.equals("3")) {
			olist.add(new BasicNameValuePair("tagType", "11"));
		}
		if (type.equals("1")) {
			olist.add(new BasicNameValuePair("tagType", "10"));
		}
		BaseResult lBaseResult = getWithObject(baseUrl, olist,
				new BaseResult());

		// Failure returns null, while success with no data returns an empty list, so callers can
		// use null to detect the failure branch.
		List<TabResultInfo> list = null;
		if (lBaseResult.getA().equals("1")) {
			BaseResultErrorToast(lBaseResult);
			return list;
		}

		list = new ArrayList<TabResultInfo>();
		// The null check comes first, then StringUtil.isEmpty; only text that passes both is given
		// to parseArray.
		if (lBaseResult.getD() != null
				&& !StringUtil.isEmpty(lBaseResult.getD())) {
			list = JSON.parseArray(lBaseResult.getD(), TabResultInfo.class);
		}

		return list;

	}

	/**
	 * 获取搜索结果列表
	 */
	public List<ListInfo> getSearchResultList(String type, String keyword,
			Double longitude, Double latitude, int aPage, int pagesize,
			int orderBy, String categoryId, String sampleArea1, String isFree,
			String distance) throws HttpApiException,
			NetworkUnavailableException, HttpParseException {

		// Builds a search across several kinds of places; the type argument decides which resource
		// the dispatcher searches.
		List<NameValuePair> list = new ArrayList<NameValuePair>();

		// type picks the resource: "1" is viewspotInfo, "2" foodshopInfo, "3" hotelInfo, "4"
		// amusementshopInfo and "5" smallgoodsInfo. A null or unknown type adds no reqUrl at all.
		if (type != null) {
			if (type.equals("1")) {
				list.add(new BasicNameValuePair("reqUrl", "viewspotInfo"));
			} else if (type.equals("3")) {
				list.add(new BasicNameValuePair("reqUrl", "hotelInfo"));
			} else if (type.equals("2")) {
				list.add(new BasicNameValuePair("reqUrl", "foodshopInfo"));
			} else if (type.equals("4")) {
				list.add(new BasicNameValuePair("reqUrl",
						"amusementshopInfo"));
			} else if (type.equals("5")) {
				list.add(new BasicNameValuePair("reqUrl", "smallgoodsInfo"));
			}
		}

		// Integer arguments become text by concatenation with an empty string; for example, pageNo
		// 2 is sent as "2".
		list.add(new BasicNameValuePair("orderBy", orderBy + ""));
		list.add(new BasicNameValuePair("categoryId", categoryId));
		list.add(new BasicNameValuePair("sampleArea1", sampleArea1));
		list.add(new BasicNameValuePair("reqMethod", "search"));
		list.add(new BasicNameValuePair("keyword", keyword));
		list.add(new BasicNameValuePair("pageSize", pagesize + ""));
		list.add(new BasicNameValuePair("pageNo", aPage + ""));

		// Coordinates are added only when given. A null Double is left out entirely instead of
		// being sent as the text "null".
		if (longitude != null) {
			list.add(new BasicNameValuePair("longitude", longitude + ""));
		}

		if (latitude != null) {
			list.add(new BasicNameValuePair("latitude", latitude + ""));
		}

		// The city pair goes in after the coordinates; isFree and distance follow as passed, null
		// values included.
		addCommonParams(list);
		list.add(new BasicNameValuePair("isFree", isFree));
		list.add(new BasicNameValuePair("distance", distance));

		// Search replies are paged, so the target is a BasePageResult whose getD() is a Page.
		BasePageResult lBasePageResult = getWithObject(baseUrl, list,
				new BasePageResult());

		List<ListInfo> lList = null;
		if (lBasePageResult.getA().equals("1")) {
			BasePageResultErrorToast(lBasePageResult);
			return lList;
		}
		lList = new ArrayList<ListInfo>();
		// The rows string inside the Page holds the JSON array; it is parsed only when non-empty,
		// so an empty page yields an empty list rather than null.
		if (lBasePageResult.getD() != null) {
			Page lPage = lBasePageResult.getD();
			if (!StringUtil.isEmpty(lPage.getRows())) {
				lList = JSON.parseArray(lPage.getRows(), ListInfo.class);
			}
		}

		return lList;

	}

	/**
	 * 获取我的游迹相册列表
	 * 
	 */
	public List<PhotoInfo> getHandsPhotosList(int aPage, int pagesize)
			throws HttpApiException, NetworkUnavailableException,
			HttpParseException {

		// Asks for the current user's own route photos. queryMyPhoto carries no user id, unlike
		// getOtherHandsPhotosList, which names the user explicitly.
		List<NameValuePair> list = new ArrayList<NameValuePair>();

		list.add(new BasicNameValuePair("reqUrl", "userRoutePhoto"));
		list.add(new BasicNameValuePair("reqMethod", "queryMyPhoto"));
		list.add(new BasicNameValuePair("pageSize", pagesize + ""));
		list.add(new BasicNameValuePair("pageNo", aPage + ""));
		addCommonParams(list);

		BasePageResult lBasePageResult = getWithObject(baseUrl, list,
				new BasePageResult());
		List<PhotoInfo> lList = null;
		// Failure yields null after the page-error message is posted; success yields a list, empty
		// when the page has no rows.
		if (lBasePageResult.getA().equals("1")) {
			BasePageResultErrorToast(lBasePageResult);
			return lList;
		}
		lList = new ArrayList<PhotoInfo>();
		if (lBasePageResult.getD() != null) {
			Page lPage = lBasePageResult.getD();
			if (!StringUtil.isEmpty(lPage.getRows())) {
				lList = JSON.parseArray(lPage.getRows(), PhotoInfo.class);
			}
		}

		return lList;

	}

	/**
	 * 获取其他人游迹图片
	 * 
	 */
	public List<PhotoInfo> getOtherHandsPhotosList(int aPage, int pagesize,
			String userId) throws HttpApiException,
			NetworkUnavailableException, HttpParseException {

		// Same resource as the user's own album but uses queryPage with an explicit userId, so any
		// user's photos can be paged.
		List<NameValuePair> list = new ArrayList<NameValuePair>();

		list.add(new BasicNameValuePair("reqUrl", "userRoutePhoto"));
		list.add(new BasicNameValuePair("reqMethod", "queryPage"));
		list.add(new BasicNameValuePair("userId", userId));
		list.add(new BasicNameValuePair("pageSize", pagesize + ""));
		list.add(new BasicNameValuePair("pageNo", aPage + ""));
		addCommonParams(list);

		BasePageResult lBasePageResult = getWithObject(baseUrl, list,
				new BasePageResult());
		List<PhotoInfo> lList = null;
		// Shares the null, empty and parsed outcomes of getHandsPhotosList; only the request
		// differs.
		if (lBasePageResult.getA().equals("1")) {
			BasePageResultErrorToast(lBasePageResult);
			return lList;
		}
		lList = new ArrayList<PhotoInfo>();
		if (lBasePageResult.getD() != null) {
			Page lPage = lBasePageResult.getD();
			if (!StringUtil.isEmpty(lPage.getRows())) {
				lList = JSON.parseArray(lPage.getRows(), PhotoInfo.class);
			}
		}

		return lList;

	}

	/**
	 * 签到记录
	 * 
	 */
	public List<FriendsInfo> getFriendsList(Double latitude, Double longitude,
			int aPage, int pagesize) throws HttpApiException,
			NetworkUnavailableException, HttpParseException {
		// Pages check-in records near a position.
		List<NameValuePair> list = new ArrayList<NameValuePair>();
		list.add(new BasicNameValuePair("reqUrl", "memberSignin"));
		list.add(new BasicNameValuePair("reqMethod", "queryPage"));

		// Coordinates are joined to "" with no null check, so a null Double is sent as the text
		// "null" instead of being left out.
		list.add(new BasicNameValuePair("longitude", "" + longitude));
		list.add(new BasicNameValuePair("latitude", "" + latitude));
		list.add(new BasicNameValuePair("pageSize", pagesize + ""));
		list.add(new BasicNameValuePair("pageNo", "" + aPage));
		// 加入公共额外参数
		addCommonParams(list);
		BasePageResult lBasePageResult = getWithObject(baseUrl, list,
				new BasePageResult());

		// A null result means failure; an empty list means a successful page with no rows.
		List<FriendsInfo> items = null;
		if (lBasePageResult.getA().equals("1")) {
			BasePageResultErrorToast(lBasePageResult);
			return items;
		}
		items = new ArrayList<FriendsInfo>();
		if (lBasePageResult.getD() != null) {
			Page lPage = lBasePageResult.getD();
			if (!StringUtil.isEmpty(lPage.getRows())) {
				items = JSON.parseArray(lPage.getRows(), FriendsInfo.class);
			}
		}

		return items;

	}

	/**
	 * 注册 - 发送短信验证码
	 */
	public String getRegiserMSM(String phoneNum) throws HttpApiException,
			NetworkUnavailableException, HttpParseException {
		// Asks the server to send a registration code by SMS to phoneNum, marking the terminal as
		// android.
		List<NameValuePair> olist = new ArrayList<NameValuePair>();
		olist.add(new BasicNameValuePair("reqUrl", "userInfo"));
		olist.add(new BasicNameValuePair("reqMethod", "registerGetSmsCode"));
		olist.add(new BasicNameValuePair("account", phoneNum));
		olist.add(new BasicNameValuePair("terminalType", "android"));

		BaseResult lBaseResult = getWithObject(baseUrl, olist,
				new BaseResult());

		// Returns null on failure; otherwise the raw getA() text is returned, so any non-null
		// result marks a successful request.
		if (lBaseResult.getA().equals("1")) {
			BaseResultErrorToast(lBaseResult);
			return null;
		}

		return lBaseResult.getA();
	}

	/**
	 * 忘记密码 - 发送短信验证码
	 */
	public String getForgetMSM(String phoneNum) throws HttpApiException,
			NetworkUnavailableException, HttpParseException {
		// Same shape as getRegiserMSM but uses forgetPwdGetSmsCode, the method that starts a
		// password reset.
		List<NameValuePair> olist = new ArrayList<NameValuePair>();
		olist.add(new BasicNameValuePair("reqUrl", "userInfo"));
		olist.add(new BasicNameValuePair("reqMethod", "forgetPwdGetSmsCode"));
		olist.add(new BasicNameValuePair("account", phoneNum));
		olist.add(new BasicNameValuePair("terminalType", "android"));

		BaseResult lBaseResult = getWithObject(baseUrl, olist,
				new BaseResult());

		if (lBaseResult.getA().equals("1")) {
			BaseResultErrorToast(lBaseResult);
			return null;
		}

		return lBaseResult.getA();
	}

	/**
	 * 忘记密码 - 重置密码
	 */
	public String getNewPassword(String phoneNum, String pwd, String code)
			throws HttpApiException, NetworkUnavailableException,
			HttpParseException {
		// Completes a reset. The new password is hashed with Md5Util, while the SMS checkCode is
		// sent exactly as the user typed it.
		List<NameValuePair> olist = new ArrayList<NameValuePair>();
		olist.add(new BasicNameValuePair("reqUrl", "userInfo"));
		olist.add(new BasicNameValuePair("reqMethod", "savePwd"));
		olist.add(new BasicNameValuePair("account", phoneNum));
		olist.add(new BasicNameValuePair("passwd", Md5Util.MD5(pwd)));
		olist.add(new BasicNameValuePair("checkCode", code));

		BaseResult lBaseResult = getWithObject(baseUrl, olist,
				new BaseResult());

		// Null on failure, the getA() text otherwise, following the other write calls in this
		// class.
		if (lBaseResult.getA().equals("1")) {
			BaseResultErrorToast(lBaseResult);
			return null;
		}

		return lBaseResult.getA();
	}

	/**
	 * 账号设置-修改密码(新老修改密码)
	 */
	public String getChangePassword(String pwd, String newpwd)
			throws HttpApiException, NetworkUnavailableException,
			HttpParseException {
		// Changes the password of the signed-in account. The pwd argument becomes oldPwd and
		// newpwd becomes newPwd, and both are hashed before sending.
		List<NameValuePair> olist = new ArrayList<NameValuePair>();
		olist.add(new BasicNameValuePair("reqUrl", "userInfo"));
		olist.add(new BasicNameValuePair("reqMethod", "updatePwd"));
		olist.add(new BasicNameValuePair("newPwd", Md5Util.MD5(newpwd)));
		olist.add(new BasicNameValuePair("oldPwd", Md5Util.MD5(pwd)));
		BaseResult lBaseResult = getWithObject(baseUrl, olist,
				new BaseResult());
		// The result is read the same way as in getNewPassword: null on the failure branch, getA()
		// otherwise.
		if (lBaseResult.getA().equals("1")) {
			BaseResultErrorToast(lBaseResult);
			return null;
		}

		return lBaseResult.getA();
	}

	@Override
	public VersionInfo getAppNewVersion() {
		// Uses the same appVersion request as getUpdateAPPTask but parses into VersionInfo and
		// goes through the failure branch first.
		List<NameValuePair> olist = new ArrayList<NameValuePair>();
		olist.add(new BasicNameValuePair("reqUrl", "appVersion"));
		olist.add(new BasicNameValuePair("reqMethod",
				"queryAppVersionForUpdate"));
		olist.add(new BasicNameValuePair("terminalType", "android"));
		olist.add(new BasicNameValuePair("sysType", "app"));
		VersionInfo versionInfo = null;
		// Unlike every other method here, this one catches the three checked exceptions instead of
		// declaring them. API and network errors are logged through LogUtil, parse errors are only
		// printed, and each case falls through to return null.
		try {
			BaseResult lBaseResult = getWithObject(baseUrl, olist,
					new BaseResult());
			if (lBaseResult.getA().equals("1")) {
				// 错误码与提示信息
				BaseResultErrorToast(lBaseResult);
				return versionInfo;
			}
			// A successful reply with empty getD() also leaves versionInfo null, so null covers no
			// update data, a failure reply and a caught exception.
			if (!StringUtil.isEmpty(lBaseResult.getD())) {
				versionInfo = JSON.parseObject(lBaseResult.getD(),
						VersionInfo.class);
			}
		} catch (HttpApiException e) {
			LogUtil.ERROR(e);
		} catch (NetworkUnavailableException e) {
			LogUtil.ERROR(e);
			e.printStackTrace();
		} catch (HttpParseException e) {
			e.printStackTrace();
		}
		return versionInfo;
	}

	/**
	 * 注册
	 */
	public String registerUser(String phoneNum, String pwd, String code,
			String sex, String nickName) throws HttpApiException,
			NetworkUnavailableException, HttpParseException {
		// The password is hashed with Md5Util, sex and nickName are sent as given, and checkCode
		// must be the SMS code obtained through getRegiserMSM.
		List<NameValuePair> olist = new ArrayList<NameValuePair>();
		olist.add(new BasicNameValuePair("reqUrl", "userInfo"));
		olist.add(new BasicNameValuePair("reqMethod", "register"));
		olist.add(new BasicNameValuePair("account", phoneNum));
		olist.add(new BasicNameValuePair("passwd", Md5Util.MD5(pwd)));
		olist.add(new BasicNameValuePair("checkCode", code));
		olist.add(new BasicNameValuePair("sex", sex));
		olist.add(new BasicNameValuePair("nickName", nickName));
		olist.add(new BasicNameValuePair("terminalType", "android"));
		BaseResult lBaseResult = getWithObject(baseUrl, olist,
				new BaseResult());

		// Null on failure, the getA() text otherwise.
		if (lBaseResult.getA().equals("1")) {
			BaseResultErrorToast(lBaseResult);
			return null;
		}
		return lBaseResult.getA();
	}

	/**
	 * 获取用户标签
	 */
	public List<Tag> getUserTag(String pageSize, String pageNo)
			throws HttpApiException, NetworkUnavailableException,
			HttpParseException {
		// Paging values arrive here as strings and are sent unchanged, unlike the int-based
		// methods that concatenate them.
		List<NameValuePair> olist = new ArrayList<NameValuePair>();
		olist.add(new BasicNameValuePair("reqUrl", "userDefine"));
		olist.add(new BasicNameValuePair("reqMethod", "queryPage"));
		olist.add(new BasicNameValuePair("pageSize", pageSize));
		olist.add(new BasicNameValuePair("pageNo", pageNo));
		BasePageResult lBasePageResult = getWithObject(baseUrl, olist,
				new BasePageResult());
		// Null means failure; an empty list means a page without rows.
		List<Tag> list = null;
		if (lBasePageResult.getA().equals("1")) {
			BasePageResultErrorToast(lBasePageResult);
			return list;
		}
		list = new ArrayList<Tag>();
		if (lBasePageResult.getD() != null) {
			Page lPage = lBasePageResult.getD();
			if (!StringUtil.isEmpty(lPage.getRows())) {
				list = JSON.parseArray(lPage.getRows(), Tag.class);
			}
		}

		return list;
	}

	/**
	 * 获取推荐列表
	 */
	public List<RecommendInfo> getRecommentInfo(int pageSize, int pageNo)
			throws HttpApiException, NetworkUnavailableException,
			HttpParseException {
		// Pages the system recommendations for the current city; the city pair is appended after
		// the paging values.
		List<NameValuePair> olist = new ArrayList<NameValuePair>();
		olist.add(new BasicNameValuePair("reqUrl", "sysRecommend"));
		olist.add(new BasicNameValuePair("reqMethod", "queryPage"));
		olist.add(new BasicNameValuePair("pageSize", pageSize + ""));
		olist.add(new BasicNameValuePair("pageNo", pageNo + ""));
		addCityIDParams(olist);
		BasePageResult lBasePageResult = getWithObject(baseUrl, olist,
				new BasePageResult());

		// A null return is the failure branch; success gives a list, empty when rows are missing.
		List<RecommendInfo> list = null;
		if (lBasePageResult.getA().equals("1")) {
			BasePageResultErrorToast(lBasePageResult);
			return list;
		}
		list = new ArrayList<RecommendInfo>();
		if (lBasePageResult.getD() != null) {
			Page lPage = lBasePageResult.getD();
			if (!StringUtil.isEmpty(lPage.getRows())) {
				list = JSON.parseArray(lPage.getRows(), RecommendInfo.class);
			}
		}

		return list;

	}

	/**
	 * 获取当前月推荐列表
	 */
	public List<RecommendInfo> getMonthRecommentInfo(int pageSize, int pageNo)
			throws HttpApiException, NetworkUnavailableException,
			HttpParseException {
		// Uses queryCurrentMonthList with the city id as the only filter.
		List<NameValuePair> olist = new ArrayList<NameValuePair>();
		olist.add(new BasicNameValuePair("reqUrl", "sysRecommend"));
		olist.add(new BasicNameValuePair("reqMethod", "queryCurrentMonthList"));
		addCityIDParams(olist);
		BasePageResult lBasePageResult = getWithObject(baseUrl, olist,
				new BasePageResult());

		// The reply is still read as a page, so the list comes from getD().getRows() like the
		// paged variant.
		List<RecommendInfo> list = null;
		if (lBasePageResult.getA().equals("1")) {
			BasePageResultErrorToast(lBasePageResult);
			return list;
		}
		list = new ArrayList<RecommendInfo>();
		if (lBasePageResult.getD() != null) {
			Page lPage = lBasePageResult.getD();
			if (!StringUtil.isEmpty(lPage.getRows())) {
				list = JSON.parseArray(lPage.getRows(), RecommendInfo.class);
			}
		}

		return list;

	}

	/**
	 * 景区详情获取
	 */
	public DetailInfo QueryTicketsInfoTask(String viewspotId)
			throws HttpApiException, NetworkUnavailableException,
			HttpParseException {
		// Fetches one scenic spot's detail; the viewspotId argument is sent under the name shopId.
		List<NameValuePair> list = new ArrayList<NameValuePair>();
		list.add(new BasicNameValuePair("reqUrl", "viewspotInfo"));
		list.add(new BasicNameValuePair("reqMethod", "queryById"));
		list.add(new BasicNameValuePair("shopId", viewspotId));

		BaseResult lBaseResult = getWithObject(baseUrl, list,
				new BaseResult());
		DetailInfo detailinfo = null;
		// Null on failure or when getD() is empty; otherwise getD() is parsed as a single
		// DetailInfo object.
		if (lBaseResult.getA().equals("1")) {
			BaseResultErrorToast(lBaseResult);
			return detailinfo;
		}
		if (!StringUtil.isEmpty(lBaseResult.getD())) {
			detailinfo = JSON.parseObject(lBaseResult.getD(), DetailInfo.class);
		}
		return detailinfo;

	}

	/**
	 * 景区门票分类
	 */
	public List<ClassifyInfo> QueryScenery_ticketsTask(String shopId)
			throws HttpApiException, NetworkUnavailableException,
			HttpParseException {
		// Lists ticket categories for a shop. The reply is an array in getD() itself, not inside a
		// Page.
		List<NameValuePair> list = new ArrayList<NameValuePair>();
		list.add(new BasicNameValuePair("reqUrl", "ticketClassify"));
		list.add(new BasicNameValuePair("reqMethod", "queryList"));
		list.add(new BasicNameValuePair("shopId", shopId));
		BaseResult lBaseResult = getWithObject(baseUrl, list,
				new BaseResult());
		List<ClassifyInfo> list1 = null;
		if (lBaseResult.getA().equals("1")) {
			BaseResultErrorToast(lBaseResult);
			return list1;
		}
		list1 = new ArrayList<ClassifyInfo>();
		// Only null is checked before parsing, not emptiness, so an empty getD() string still goes
		// to parseArray.
		if (lBaseResult.getD() != null) {
			list1 = JSON.parseArray(lBaseResult.getD(), ClassifyInfo.class);

		}

		return list1;
	}

	/**
	 * 酒店分类
	 */
	public List<ClassifyInfo> QueryHotel_EXInfoTask(String shopId)
			throws HttpApiException, NetworkUnavailableException,
			HttpParseException {
		// Same shape as QueryScenery_ticketsTask, but uses stayClassify for hotel room categories.
		List<NameValuePair> list = new ArrayList<NameValuePair>();
		list.add(new BasicNameValuePair("reqUrl", "stayClassify"));
		list.add(new BasicNameValuePair("reqMethod", "queryList"));
		list.add(new BasicNameValuePair("shopId", shopId));
		BaseResult lBaseResult = getWithObject(baseUrl, list,
				new BaseResult());
		List<ClassifyInfo> list1 = null;
		if (lBaseResult.getA().equals("1")) {
			BaseResultErrorToast(lBaseResult);
			return list1;
		}
		list1 = new ArrayList<ClassifyInfo>();
		// getD() is parsed directly as a JSON array of ClassifyInfo whenever it is non-null.
		if (lBaseResult.getD() != null) {
			list1 = JSON.parseArray(lBaseResult.getD(), ClassifyInfo.class);

		}

		return list1;
	}

	/**
	 * 娱乐分类
	 */
	public List<ClassifyInfo> QueryEnter_ex_pTask(String shopId)
			throws HttpApiException, NetworkUnavailableException,
			HttpParseException {
		// The entertainment version of the category lookup, with amusementgoodsClassify as the
		// resource.
		List<NameValuePair> list = new ArrayList<NameValuePair>();
		list.add(new BasicNameValuePair("reqUrl", "amusementgoodsClassify"));
		list.add(new BasicNameValuePair("reqMethod", "queryList"));
		list.add(new BasicNameValuePair("shopId", shopId));
		BaseResult lBaseResult = getWithObject(baseUrl, list,
				new BaseResult());
		List<ClassifyInfo> list1 = null;
		if (lBaseResult.getA().equals("1")) {
			BaseResultErrorToast(lBaseResult);
			return list1;
		}
		list1 = new ArrayList<ClassifyInfo>();
		// Like the other two category lookups, this checks only for null before parsing.
		if (lBaseResult.getD() != null) {
			list1 = JSON.parseArray(lBaseResult.getD(), ClassifyInfo.class);

		}

		return list1;
	}

	/**
	 * 分区分类
	 */
	public List<ChoiceInfo> QueryTicketsDisticInfoTask()
			throws HttpApiException, NetworkUnavailableException,
			HttpParseException {
		// The area id is the fixed value "3201", not the selected city, so this list does not
		// change when ZHApplication's city changes.
		List<NameValuePair> list = new ArrayList<NameValuePair>();
		list.add(new BasicNameValuePair("reqUrl", "cityMarkInfo"));
		list.add(new BasicNameValuePair("reqMethod", "queryViewspotByIdFromCache"));
		list.add(new BasicNameValuePair("id", "3201"));
		BaseResult lBaseResult = getWithObject(baseUrl, list,
				new BaseResult());
		List<ChoiceInfo> list1 = null;
		// Null on failure; otherwise getD() is parsed as an array whenever it is non-null.
		if (lBaseResult.getA().equals("1")) {
			BaseResultErrorToast(lBaseResult);
			return list1;
		}
		list1 = new ArrayList<ChoiceInfo>();
		if (lBaseResult.getD() != null) {

			list1 = JSON.parseArray(lBaseResult.getD(), ChoiceInfo.class);
		}
		return list1;

	}

	/**
	 * 首页icon分类
	 */
	public List<Icon> QueryHomeIconTask() throws HttpApiException,
			NetworkUnavailableException, HttpParseException {
		// Asks for the home page icons; terminalType is sent in upper case here, while several
		// other requests send "android".
		List<NameValuePair> list = new ArrayList<NameValuePair>();
		list.add(new BasicNameValuePair("reqUrl", "appIcon"));
		list.add(new BasicNameValuePair("reqMethod", "queryList"));
		list.add(new BasicNameValuePair("terminalType", "ANDROID"));
		BaseResult lBaseResult = getWithObject(baseUrl, list,
				new BaseResult());
		List<Icon> list1 = null;
		// On failure this returns null without posting any error message, so the home page can
		// fail quietly.
		if (lBaseResult.getA().equals("1")) {
			return list1;
		}
		list1 = new ArrayList<Icon>();
		if (lBaseResult.getD() != null) {
			list1 = JSON.parseArray(lBaseResult.getD(), Icon.class);
		}
		return list1;

	}

	/**
	 * 首页精品推荐分类
	 */
	public List<ChoiceInfo> QueryClassicTask(String id)
			throws HttpApiException, NetworkUnavailableException,
			HttpParseException {
		// model "ONE" and the given id select a goods category from the server cache; the reply is
		// a flat array in getD().
		List<NameValuePair> list = new ArrayList<NameValuePair>();
		list.add(new BasicNameValuePair("reqUrl", "goodsCategory"));
		list.add(new BasicNameValuePair("reqMethod", "queryByIdFromCache"));
		list.add(new BasicNameValuePair("model", "ONE"));
		list.add(new BasicNameValuePair("id", id));
		BaseResult lBaseResult = getWithObject(baseUrl, list,
				new BaseResult());
		List<ChoiceInfo> list1 = null;
		// The result follows the category lookups: null on failure, a parsed list when getD() is
		// non-null.
		if (lBaseResult.getA().equals("1")) {
			BaseResultErrorToast(lBaseResult);
			return list1;
		}
		list1 = new ArrayList<ChoiceInfo>();
		if (lBaseResult.getD() != null) {

			list1 = JSON.parseArray(lBaseResult.getD(), ChoiceInfo.class);
		}
		return list1;

	}

	/**
	 * 餐厅商品列表
	 */
	public List<DetailInfo> QuerFoodper(String shopId)
			throws HttpApiException, NetworkUnavailableException,
			HttpParseException {
		// Pages a restaurant's dishes using only shopId. No paging values are added, so the server
		// decides which page and size to return.
		List<NameValuePair> list = new ArrayList<NameValuePair>();
		list.add(new BasicNameValuePair("reqUrl", "foodgoodsInfo"));
		list.add(new BasicNameValuePair("reqMethod", "queryPage"));
		list.add(new BasicNameValuePair("shopId", shopId));
		BasePageResult lBaseResult = getWithObject(baseUrl, list,
				new BasePageResult());
		List<DetailInfo> list1 = null;
		// Failure posts a page error and returns null; otherwise the Page rows are parsed into
		// DetailInfo when non-empty.
		if (lBaseResult.getA().equals("1")) {
			BasePageResultErrorToast(lBaseResult);
			return list1;
		}
		list1 = new ArrayList<DetailInfo>();
		if (lBaseResult.getD() != null) {
			if (!StringUtil.isEmpty(lBaseResult.getD().getRows())) {
				list1 = JSON.parseArray(lBaseResult.getD().getRows(),
						DetailInfo.class);
			}
		}
		return list1;

	}

	/**
	 * 酒店详情
	 */
	public DetailInfo QueryHotelInfoTask(String hotelId)
			throws HttpApiException, NetworkUnavailableException,
			HttpParseException {
		// The hotel counterpart of QueryTicketsInfoTask, sending hotelId as shopId.
		List<NameValuePair> list = new ArrayList<NameValuePair>();
		list.add(new BasicNameValuePair("reqUrl", "hotelInfo"));
		list.add(new BasicNameValuePair("reqMethod", "queryById"));
		list.add(new BasicNameValuePair("shopId", hotelId));

		BaseResult lBaseResult = getWithObject(baseUrl, list,
				new BaseResult());

		DetailInfo hotelinfo = null;
		// Null on failure or when there is no data; otherwise one DetailInfo parsed from getD().
		if (lBaseResult.getA().equals("1")) {
			BaseResultErrorToast(lBaseResult);
			return hotelinfo;
		}
		if (!StringUtil.isEmpty(lBaseResult.getD())) {
			hotelinfo = JSON.parseObject(lBaseResult.getD(), DetailInfo.class);
		}

		return hotelinfo;

	}

	/**
	 * 餐厅详情
	 */
	public DetailInfo QueryFoodshopInfoTask(String foodId)
			throws HttpApiException, NetworkUnavailableException,
			HttpParseException {
		// Fetches one restaurant's detail, again with the id sent as shopId.
		List<NameValuePair> list = new ArrayList<NameValuePair>();
		list.add(new BasicNameValuePair("reqUrl", "foodshopInfo"));
		list.add(new BasicNameValuePair("reqMethod", "queryById"));
		list.add(new BasicNameValuePair("shopId", foodId));

		BaseResult lBaseResult = getWithObject(baseUrl, list,
				new BaseResult());

		DetailInfo foodhotelinfo = null;
		// Returns the same null, failure or parsed outcomes as the other detail lookups.
		if (lBaseResult.getA().equals("1")) {
			BaseResultErrorToast(lBaseResult);
			return foodhotelinfo;
		}
		if (!StringUtil.isEmpty(lBaseResult.getD())) {
			foodhotelinfo = JSON.parseObject(lBaseResult.getD(),
					DetailInfo.class);
		}

		return foodhotelinfo;

	}

	/**
	 * 娱乐详情
	 */
	public DetailInfo QueryEntInfoTask(String entID) throws HttpApiException,
			NetworkUnavailableException, HttpParseException {
		// Fetches one entertainment venue; the reply is read just like the hotel and restaurant
		// details.
		List<NameValuePair> list = new ArrayList<NameValuePair>();
		list.add(new BasicNameValuePair("reqUrl", "amusementshopInfo"));
		list.add(new BasicNameValuePair("reqMethod", "queryById"));
		list.add(new BasicNameValuePair("shopId", entID));

		BaseResult lBaseResult = getWithObject(baseUrl, list,
				new BaseResult());

		DetailInfo Enterinfo = null;
		// Null on failure or when there is no data; otherwise getD() is parsed as one DetailInfo.
		if (lBaseResult.getA().equals("1")) {
			BaseResultErrorToast(lBaseResult);
			return Enterinfo;
		}
		if (!StringUtil.isEmpty(lBaseResult.getD())) {
			Enterinfo = JSON.parseObject(lBaseResult.getD(), DetailInfo.class);
		}

		return Enterinfo;

	}

	/**
	 * 小物详情
	 */
	public DetailInfo QuerySmallgoodInfoTask(String goodsId)
			throws HttpApiException, NetworkUnavailableException,
			HttpParseException {
		// Unlike the shop lookups, this item lookup sends its id under the name goodsId.
		List<NameValuePair> list = new ArrayList<NameValuePair>();
		list.add(new BasicNameValuePair("reqUrl", "smallgoodsInfo"));
		list.add(new BasicNameValuePair("reqMethod", "queryById"));
		list.add(new BasicNameValuePair("goodsId", goodsId));

		BaseResult lBaseResult = getWithObject(baseUrl, list,
				new BaseResult());

		DetailInfo sminfo = null;
		// The result handling matches the other detail lookups.
		if (lBaseResult.getA().equals("1")) {
			BaseResultErrorToast(lBaseResult);
			return sminfo;
		}
		if (!StringUtil.isEmpty(lBaseResult.getD())) {
			sminfo = JSON.parseObject(lBaseResult.getD(), DetailInfo.class);
		}

		return sminfo;

	}

	/**
	 * 小店详情
	 * 
	 * @throws HttpParseException
	 * @throws NetworkUnavailableException
	 * @throws HttpApiException
	 */
	public DetailInfo QueryShopInfoTask(String shopId)
			throws HttpApiException, NetworkUnavailableException,
			HttpParseException {
		// Fetches a small shop by shopId, using smallshopInfo rather than smallgoodsInfo.
		List<NameValuePair> list = new ArrayList<NameValuePair>();
		list.add(new BasicNameValuePair("reqUrl", "smallshopInfo"));
		list.add(new BasicNameValuePair("reqMethod", "queryById"));
		list.add(new BasicNameValuePair("shopId", shopId));

		BaseResult lBaseResult = getWithObject(baseUrl, list,
				new BaseResult());

		DetailInfo smallinfo = null;
		// Null on the failure branch or when getD() is empty; otherwise one DetailInfo.
		if (lBaseResult.getA().equals("1")) {
			BaseResultErrorToast(lBaseResult);
			return smallinfo;
		}
		if (!StringUtil.isEmpty(lBaseResult.getD())) {
			smallinfo = JSON.parseObject(lBaseResult.getD(), DetailInfo.class);

		}

		return smallinfo;

	}

	/**
	 * 游记列表接口
	 */
	public List<TravelNote> getTravelNote(String viewspotId, String pageSize,
			String pageNo) throws HttpApiException,
			NetworkUnavailableException, HttpParseException {
		// Pages travel notes for one scenic spot, with the paging values passed as strings.
		List<NameValuePair> olist = new ArrayList<NameValuePair>();
		olist.add(new BasicNameValuePair("reqUrl", "travelnotesInfo"));
		olist.add(new BasicNameValuePair("reqMethod", "queryPage"));
		olist.add(new BasicNameValuePair("pageSize", pageSize));
		olist.add(new BasicNameValuePair("pageNo", pageNo));
		olist.add(new BasicNameValuePair("viewspotId", viewspotId));
		BasePageResult lBasePageResult = getWithObject(baseUrl, olist,
				new BasePageResult());
		List<TravelNote> lList = null;
		if (lBasePageResult.getA().equals("1")) {
			BasePageResultErrorToast(lBasePageResult);
			return lList;
		}
		lList = new ArrayList<TravelNote>();
		if (null != lBasePageResult.getD()) {
			Page lPage = lBasePageResult.getD();
			// This check tests rows only for null, so an empty rows string is still given to
			// parseArray; the other paged methods use StringUtil.isEmpty here.
			if (null != lPage.getRows()) {
				lList = JSON.parseArray(lPage.getRows(), TravelNote.class);
			}
		}
		return lList;
	}

	/**
	 * 攻略列表接口
	 */
	public List<DetailInfo> getTicketsInfo(String viewspotId, String pageSize,
			String pageNo) throws HttpApiException,
			NetworkUnavailableException, HttpParseException {
		// Pages strategy entries for a spot and adds both city parameters after the spot id.
		List<NameValuePair> olist = new ArrayList<NameValuePair>();
		olist.add(new BasicNameValuePair("reqUrl", "strategyInfo"));
		olist.add(new BasicNameValuePair("reqMethod", "queryPage"));
		olist.add(new BasicNameValuePair("pageSize", pageSize));
		olist.add(new BasicNameValuePair("pageNo", pageNo));
		olist.add(new BasicNameValuePair("viewspotId", viewspotId));
		addCommonParams(olist);
		BasePageResult lBasePageResult = getWithObject(baseUrl, olist,
				new BasePageResult());
		List<DetailInfo> lList = null;
		// Null on failure; otherwise a DetailInfo list, empty when rows are empty.
		if (lBasePageResult.getA().equals("1")) {
			BasePageResultErrorToast(lBasePageResult);
			return lList;
		}
		lList = new ArrayList<DetailInfo>();
		if (null != lBasePageResult.getD()) {
			Page lPage = lBasePageResult.getD();
			if (!StringUtil.isEmpty(lPage.getRows())) {
				lList = JSON.parseArray(lPage.getRows(), DetailInfo.class);
			}
		}
		return lList;
	}

	/**
	 * 美食活动列表
	 */
	public List<FoodInfo> getFoodInfo(String activityId)
			throws HttpApiException, NetworkUnavailableException,
			HttpParseException {
		// Fetches the local food activities linked to one activityId; the reply is a plain array
		// in getD(), not a Page.
		List<NameValuePair> olist = new ArrayList<NameValuePair>();
		olist.add(new BasicNameValuePair("reqUrl", "activityDetail"));
		olist.add(new BasicNameValuePair("reqMethod", "queryLocalActList"));
		olist.add(new BasicNameValuePair("activityId", activityId));
		BaseResult baseresult = getWithObject(baseUrl, olist,
				new BaseResult());
		List<FoodInfo> lList = null;
		if (baseresult.getA().equals("1")) {
			BaseResultErrorToast(baseresult);
			return lList;
		}

		lList = new ArrayList<FoodInfo>();
		// getD() must be both non-null and non-empty before it is parsed; otherwise the list stays
		// empty.
		if (baseresult.getD() != null) {
			if (!StringUtil.isEmpty(baseresult.getD())) {
				lList = JSON.parseArray(baseresult.getD(), FoodInfo.class);
			}
		}

		return lList;
	}

	/**
	 * 咨询列表
	 */
	public List<AskInfo> getAskInfo(String pageSize, String pageNo,
			String isMyFlag) throws HttpApiException,
			NetworkUnavailableException, HttpParseException {
		// Pages consultation entries. isMyFlag is passed through to the server, and both city
		// parameters are added.
		List<NameValuePair> olist = new ArrayList<NameValuePair>();
		olist.add(new BasicNameValuePair("reqUrl", "userService"));
		olist.add(new BasicNameValuePair("reqMethod", "queryPage"));
		olist.add(new BasicNameValuePair("pageSize", pageSize));
		olist.add(new BasicNameValuePair("pageNo", pageNo));
		olist.add(new BasicNameValuePair("isMyFlag", isMyFlag));
		addCommonParams(olist);
		BasePageResult lBasePageResult = getWithObject(baseUrl, olist,
				new BasePageResult());
		List<AskInfo> lList = null;
		// Null marks the failure branch; an empty list marks a page with no rows.
		if (lBasePageResult.getA().equals("1")) {
			BasePageResultErrorToast(lBasePageResult);
			return lList;
		}
		lList = new ArrayList<AskInfo>();
		if (null != lBasePageResult.getD()) {
			Page lPage = lBasePageResult.getD();
			if (!StringUtil.isEmpty(lPage.getRows())) {
				lList = JSON.parseArray(lPage.getRows(), AskInfo.class);
			}
		}
		return lList;
	}

	/**
	 * 提交咨询
	 */
	public String addMessage(String message, String types)
			throws HttpApiException, NetworkUnavailableException,
			HttpParseException {
		// Submits a consultation message with its types value as given; neither city parameter is
		// added.
		List<NameValuePair> olist = new ArrayList<NameValuePair>();
		olist.add(new BasicNameValuePair("reqUrl", "userService"));
		olist.add(new BasicNameValuePair("reqMethod", "add"));
		olist.add(new BasicNameValuePair("comments", message));
		olist.add(new BasicNameValuePair("types", types));
		BaseResult baseResult = getWithObject(baseUrl, olist,
				new BaseResult());
		// Null on failure, otherwise the getD()-free getA() text confirming the save.
		if (baseResult.getA().equals("1")) {
			BaseResultErrorToast(baseResult);
			return null;
		}
		return baseResult.getA();
	}

	/**
	 * viewspotRemark-点评
	 */
	public String addAppraise(List<String> PhotoList, String comment,
			String viewspotId, String viewspotName, String score1, String score2)
			throws HttpApiException, NetworkUnavailableException,
			HttpParseException {
		// Reviews with photos cannot go as name/value pairs, so this builds a multipart entity and
		// posts it to appraiseUrl.
		MultipartEntity entity = new MultipartEntity();
		try {
			// Each text field is wrapped in a StringBody using the adapter's CHARENCODE charset. A
			// null argument here would fail inside StringBody rather than be skipped.
			entity.addPart("viewspotId",
					new StringBody(viewspotId, Charset.forName(CHARENCODE)));
			entity.addPart("comment",
					new StringBody(comment, Charset.forName(CHARENCODE)));
			entity.addPart("viewspotName",
					new StringBody(viewspotName, Charset.forName(CHARENCODE)));
			entity.addPart("score1",
					new StringBody(score1, Charset.forName(CHARENCODE)));
			entity.addPart("score2",
					new StringBody(score2, Charset.forName(CHARENCODE)));
			// Photos become parts named file0, file1 and so on in list order, each path read by
			// its index NO; with two paths the parts are file0 and file1.
			int NO = 0;
			for (String key : PhotoList) {

				String filename = "file" + NO;
				entity.addPart(filename, new FileBody(
						new File(PhotoList.get(NO))));

				NO++;
			}

		} catch (UnsupportedEncodingException e) {
			// Charset.forName reports an unknown charset with its own unchecked exception, so the
			// only checked exception caught here is the one StringBody declares; when it occurs
			// the trace is printed and whatever parts were already added are still sent.
			e.printStackTrace();
		}

		// The multipart entity goes through postWith_Object, the entity-based post, instead of the
		// name/value post used elsewhere.
		BaseResult baseResult = postWith_Object(appraiseUrl, entity,
				new BaseResult());
		// Null on failure, otherwise the getA() text.
		if (baseResult.getA().equals("1")) {
			BaseResultErrorToast(baseResult);
			return null;
		}
		return baseResult.getA();
	}

	/**
	 * viewspotRemark-评论列表
	 * 
	 */
	public List<CommentInfo> getCommentList(String viewspotId, int pageSize,
			int pageNo, String isMyFlag) throws HttpApiException,
			NetworkUnavailableException, HttpParseException {
		// Pages the reviews of a spot; isMyFlag is passed through, and the city parameters come
		// last.
		List<NameValuePair> olist = new ArrayList<NameValuePair>();
		olist.add(new BasicNameValuePair("reqUrl", "viewspotRemark"));
		olist.add(new BasicNameValuePair("reqMethod", "queryPage"));
		olist.add(new BasicNameValuePair("pageSize", pageSize + ""));
		olist.add(new BasicNameValuePair("pageNo", pageNo + ""));
		olist.add(new BasicNameValuePair("viewspotId", viewspotId));
		olist.add(new BasicNameValuePair("isMyFlag", isMyFlag));
		addCommonParams(olist);
		BasePageResult lBasePageResult = getWithObject(baseUrl, olist,
				new BasePageResult());
		List<CommentInfo> lList = null;
		// Null means failure; otherwise a CommentInfo list, empty when the page has no rows.
		if (lBasePageResult.getA().equals("1")) {
			BasePageResultErrorToast(lBasePageResult);
			return lList;
		}
		lList = new ArrayList<CommentInfo>();
		if (null != lBasePageResult.getD()) {
			Page lPage = lBasePageResult.getD();
			if (!StringUtil.isEmpty(lPage.getRows())) {
				lList = JSON.parseArray(lPage.getRows(), CommentInfo.class);
			}
		}
		return lList;
	}

	/**
	 * viewspotImg-我的照片接口
	 * 
	 */
	public List<ImageWatcherInfo> getMyPhtoList(String viewspotId,
			String queryType, int pageSize, int pageNo) throws HttpApiException,
			NetworkUnavailableException, HttpParseException {
		// An empty queryType selects viewspotImg, and any other value selects userUploadPhoto;
		// queryType itself is also sent either way. A null queryType throws on equals.
		List<NameValuePair> olist = new ArrayList<NameValuePair>();
		LogUtil.DEBUG("*****queryType****" + queryType);
		if (queryType.equals(""))
			olist.add(new BasicNameValuePair("reqUrl", "viewspotImg"));
		else
			olist.add(new BasicNameValuePair("reqUrl", "userUploadPhoto"));
		// The viewspotId argument is sent as shopId, and the paging ints are turned into strings.
		olist.add(new BasicNameValuePair("shopId", viewspotId));
		olist.add(new BasicNameValuePair("reqMethod", "queryPage"));
		olist.add(new BasicNameValuePair("pageSize", pageSize + ""));
		olist.add(new BasicNameValuePair("pageNo", pageNo + ""));
		olist.add(new BasicNameValuePair("queryType", queryType));
		BasePageResult lBasePageResult = getWithObject(baseUrl, olist,
				new BasePageResult());
		List<ImageWatcherInfo> lList = null;
		// Null means failure; the rows are parsed as ImageWatcherInfo for the image viewer.
		if (lBasePageResult.getA().equals("1")) {
			BasePageResultErrorToast(lBasePageResult);
			return lList;
		}
		lList = new ArrayList<ImageWatcherInfo>();
		if (null != lBasePageResult.getD()) {
			Page lPage = lBasePageResult.getD();
			if (!StringUtil.isEmpty(lPage.getRows())) {
				lList = JSON.parseArray(lPage.getRows(),
						ImageWatcherInfo.class);
			}
		}
		return lList;
	}

	/**
	 * viewspotImg
	 * 
	 */
	public List<PhotoInfo> getPhtoList(String viewspotId, String queryType,
			int pageSize, int pageNo, String season, String time, String age)
			throws HttpApiException, NetworkUnavailableException,
			HttpParseException {
		// Chooses the resource by queryType in the same way as getMyPhtoList and adds season, time
		// and age filters, which are sent even when null.
		List<NameValuePair> olist = new ArrayList<NameValuePair>();
		LogUtil.DEBUG("*****queryType****" + queryType);
		if (queryType.equals(""))
			olist.add(new BasicNameValuePair("reqUrl", "viewspotImg"));
		else
			olist.add(new BasicNameValuePair("reqUrl", "userUploadPhoto"));
		olist.add(new BasicNameValuePair("shopId", viewspotId));
		olist.add(new BasicNameValuePair("reqMethod", "queryPage"));
		olist.add(new BasicNameValuePair("pageSize", pageSize + ""));
		olist.add(new BasicNameValuePair("pageNo", pageNo + ""));
		olist.add(new BasicNameValuePair("queryType", queryType));
		olist.add(new BasicNameValuePair("season", season));
		olist.add(new BasicNameValuePair("time", time));
		olist.add(new BasicNameValuePair("age", age));
		BasePageResult lBasePageResult = getWithObject(baseUrl, olist,
				new BasePageResult());
		List<PhotoInfo> lList = null;
		// Null on failure, otherwise a PhotoInfo list built from the page rows.
		if (lBasePageResult.getA().equals("1")) {
			BasePageResultErrorToast(lBasePageResult);
			return lList;
		}
		lList = new ArrayList<PhotoInfo>();
		if (null != lBasePageResult.getD()) {
			Page lPage = lBasePageResult.getD();
			if (!StringUtil.isEmpty(lPage.getRows())) {
				lList = JSON.parseArray(lPage.getRows(), PhotoInfo.class);
			}
		}
		return lList;
	}

	/**
	 * adInfo-Banner图片广告列表
	 */
	public List<Ad> getAdList() throws HttpApiException,
			NetworkUnavailableException, HttpParseException {
		// lList starts as null so that the failure branch can return it unchanged.
		List<Ad> lList = null;
		List<NameValuePair> list = new ArrayList<NameValuePair>();

		// Writes the adapter's cookie key to the debug log before the banner request is made.
		LogUtil.DEBUG("", AppConfig.getAppCookieKey());

		list.add(new BasicNameValuePair("reqUrl", "adInfo"));
		list.add(new BasicNameValuePair("reqMethod", "queryBanner"));
		// adPosition is fixed at "1", and only cityId is added, through addCityIDParams.
		list.add(new BasicNameValuePair("adPosition", "1"));
		addCityIDParams(list);
		BasePageResult lBasePageResult = getWithObject(baseUrl, list,
				new BasePageResult());
		if (lBasePageResult.getA().equals("1")) { // 失败
			BasePageResultErrorToast(lBasePageResult);
			return lList;
		} else {
			lList = new ArrayList<Ad>();
			// getD() and its rows are checked in one condition, so a missing Page or empty rows
			// both leave the list empty.
			if (lBasePageResult.getD() != null
					&& !StringUtil.isEmpty(lBasePageResult.getD().getRows())) {
				lList = JSON.parseArray(lBasePageResult.getD().getRows(),
						Ad.class);
			}
		}
		return lList;
	}

	/**
	 * 景区导览列表
	 */
	public List<Guide> getGuideList(String shopId, int aPage, int pagesize)
			throws HttpApiException, NetworkUnavailableException,
			HttpParseException {
		// Pages guide audio for a spot near the device's current position, read from ZHApplication
		// at call time.
		List<NameValuePair> list = new ArrayList<NameValuePair>();
		list.add(new BasicNameValuePair("reqMethod", "queryPage"));
		list.add(new BasicNameValuePair("reqUrl", "viewspotSound"));
		list.add(new BasicNameValuePair("shopId", shopId));

		// getLng() and getLat() are joined to "", so whatever numbers the application holds are
		// sent as their text form.
		list.add(new BasicNameValuePair("longitude", ZHApplication.getInstance()
				.getLng() + ""));
		list.add(new BasicNameValuePair("latitude", ZHApplication.getInstance()
				.getLat() + ""));
		list.add(new BasicNameValuePair("pageSize", pagesize + ""));
		list.add(new BasicNameValuePair("pageNo", aPage + ""));
		addCityIDParams(list);
		BasePageResult lBasePageResult = getWithObject(baseUrl, list,
				new BasePageResult());

		List<Guide> lList = null;

		// Null on failure; a Guide list otherwise, empty when there are no rows.
		if (lBasePageResult.getA().equals("1")) { // 失败
			BasePageResultErrorToast(lBasePageResult);
			return lList;
		} else {
			lList = new ArrayList<Guide>();
			if (lBasePageResult.getD() != null) {
				if (!StringUtil.isEmpty(lBasePageResult.getD().getRows())) {
					lList = JSON.parseArray(lBasePageResult.getD().getRows(),
							Guide.class);
				}
			}
		}
		return lList;

	}

	/**
	 * 景区导览列表
	 */
	public List<Guide> getGuideListViewSpot(String shopId, int aPage,
			int pagesize, String from) throws HttpApiException,
			NetworkUnavailableException, HttpParseException {
		// The from argument picks the resource and whether a position is sent, so the order of
		// these steps matters for the request.
		List<NameValuePair> list = new ArrayList<NameValuePair>();
		list.add(new BasicNameValuePair("reqMethod", "queryPage"));
		// An empty or null from selects viewspotLandscape without coordinates. "HOME" selects
		// viewspotSound with the current longitude and latitude. Any other non-empty value adds no
		// reqUrl and no coordinates.
		if (!StringUtil.isEmpty(from)) {
			if (from.equals("HOME")) {
				list.add(new BasicNameValuePair("reqUrl", "viewspotSound"));
				list.add(new BasicNameValuePair("longitude", ZHApplication
						.getInstance().getLng() + ""));
				list.add(new BasicNameValuePair("latitude", ZHApplication
						.getInstance().getLat() + ""));
			}

		} else {
			list.add(new BasicNameValuePair("reqUrl", "viewspotLandscape"));
		}
		list.add(new BasicNameValuePair("shopId", shopId));
		list.add(new BasicNameValuePair("pageSize", pagesize + ""));
		list.add(new BasicNameValuePair("pageNo", aPage + ""));
		// Unlike getGuideList, this adds both areaId and cityId.
		addCommonParams(list);
		BasePageResult lBasePageResult = getWithObject(baseUrl, list,
				new BasePageResult());

		List<Guide> lList = null;

		// The reply is read exactly as in getGuideList.
		if (lBasePageResult.getA().equals("1")) { // 失败
			BasePageResultErrorToast(lBasePageResult);
			return lList;
		} else {
			lList = new ArrayList<Guide>();
			if (lBasePageResult.getD() != null) {
				if (!StringUtil.isEmpty(lBasePageResult.getD().getRows())) {
					lList = JSON.parseArray(lBasePageResult.getD().getRows(),
							Guide.class);
				}
			}
		}
		return lList;

	}

	/**
	 * 查询景区介绍
	 */
	public BaseResult getQueryIntroduction(String shopId)
			throws HttpApiException, NetworkUnavailableException,
			HttpParseException {
		// Requests the description of one spot by shopId.
		List<NameValuePair> list = new ArrayList<NameValuePair>();
		list.add(new BasicNameValuePair("reqUrl", "viewspotContent"));
		list.add(new BasicNameValuePair("reqMethod", "queryDesc"));
		list.add(new BasicNameValuePair("shopId", shopId));
		BaseResult lBaseResult = getWithObject(baseUrl, list,
				new BaseResult());
		// Returns the whole BaseResult so the caller can read getD() in whatever form it needs;
		// null means the failure branch.
		if (lBaseResult.getA().equals("1")) {
			BaseResultErrorToast(lBaseResult);
			return null;
		}
		return lBaseResult;

	}

	/**
	 * 查询景点介绍
	 */
	public BaseResult getQueryViewspotIntroduction(String shopId)
			throws HttpApiException, NetworkUnavailableException,
			HttpParseException {
		// The landscape-level counterpart of getQueryIntroduction; the id argument is sent as
		// landscapeId, not shopId.
		List<NameValuePair> list = new ArrayList<NameValuePair>();
		list.add(new BasicNameValuePair("reqUrl", "viewspotLandscapeContent"));
		list.add(new BasicNameValuePair("reqMethod", "queryDesc"));
		list.add(new BasicNameValuePair("landscapeId", shopId));
		BaseResult lBaseResult = getWithObject(baseUrl, list,
				new BaseResult());
		// Null on failure, otherwise the unparsed result.
		if (lBaseResult.getA().equals("1")) {
			BaseResultErrorToast(lBaseResult);
			return null;
		}
		return lBaseResult;

	}

	/**
	 * activityInfo-资讯分类列表
	 */
	public List<TravelNews> getActivityNews(String shopId, String activityType,
			int aPage, int pagesize, String categoryId, String activityId)
			throws HttpApiException, NetworkUnavailableException,
			HttpParseException {
		// Pages activity news. Every filter, including categoryId and activityId, is sent as
		// given, with the city parameters last.
		List<NameValuePair> list = new ArrayList<NameValuePair>();
		list.add(new BasicNameValuePair("reqMethod", "queryPage"));
		list.add(new BasicNameValuePair("reqUrl", "activityInfo"));
		list.add(new BasicNameValuePair("shopId", shopId));
		list.add(new BasicNameValuePair("activityType", activityType));

		list.add(new BasicNameValuePair("pageSize", pagesize + ""));
		list.add(new BasicNameValuePair("pageNo", aPage + ""));
		list.add(new BasicNameValuePair("categoryId", categoryId));
		list.add(new BasicNameValuePair("activityId", activityId));
		addCommonParams(list);

		BasePageResult lBasePageResult = getWithObject(baseUrl, list,
				new BasePageResult());

		List<TravelNews> lList = null;

		// Null on failure; otherwise a TravelNews list from the page rows.
		if (lBasePageResult.getA().equals("1")) { // 失败
			BasePageResultErrorToast(lBasePageResult);
			return lList;
		} else {
			lList = new ArrayList<TravelNews>();
			if (lBasePageResult.getD() != null) {
				if (!StringUtil.isEmpty(lBasePageResult.getD().getRows())) {
					lList = JSON.parseArray(lBasePageResult.getD().getRows(),
							TravelNews.class);
				}
			}
		}
		return lList;

	}

	/**
	 * 攻略列表
	 */
	public List<StrategyListInfo> getStrategyActivity(int aPage, int pagesize,
			String strategyType) throws HttpApiException,
			NetworkUnavailableException, HttpParseException {
		// Pages strategy entries of one strategyType for the current city.
		List<NameValuePair> list = new ArrayList<NameValuePair>();
		list.add(new BasicNameValuePair("reqMethod", "queryPage"));
		list.add(new BasicNameValuePair("reqUrl", "strategyInfo"));
		list.add(new BasicNameValuePair("pageSize", pagesize + ""));
		list.add(new BasicNameValuePair("pageNo", aPage + ""));
		list.add(new BasicNameValuePair("strategyType", strategyType));

		addCommonParams(list);

		BasePageResult lBasePageResult = getWithObject(baseUrl, list,
				new BasePageResult());

		List<StrategyListInfo> lList = null;
		// Null on failure, otherwise a StrategyListInfo list, empty when there are no rows.
		if (lBasePageResult.getA().equals("1")) { // 失败
			BasePageResultErrorToast(lBasePageResult);
			return lList;
		} else {
			lList = new ArrayList<StrategyListInfo>();
			if (lBasePageResult.getD() != null) {
				if (!StringUtil.isEmpty(lBasePageResult.getD().getRows())) {
					lList = JSON.parseArray(lBasePageResult.getD().getRows(),
							StrategyListInfo.class);
				}
			}
		}
		return lList;

	}

	/**
	 * 获取我的订单
	 */
	public List<MyorderInfo> getMyorderInfo(int pageSize, int pageNo,
			String type) throws HttpApiException,
			NetworkUnavailableException, HttpParseException {
		// Pages the user's orders; the type argument is sent as orderType, and no city parameter
		// is added.
		List<NameValuePair> list = new ArrayList<NameValuePair>();
		list.add(new BasicNameValuePair("reqMethod", "queryPage"));
		list.add(new BasicNameValuePair("reqUrl", "orderInfo"));
		list.add(new BasicNameValuePair("pageSize", pageSize + ""));
		list.add(new BasicNameValuePair("pageNo", pageNo + ""));
		list.add(new BasicNameValuePair("orderType", type));

		BasePageResult lBasePageResult = getWithObject(baseUrl, list,
				new BasePageResult());

		List<MyorderInfo> lList = null;
		// Null on failure; otherwise a MyorderInfo list from the page rows.
		if (lBasePageResult.getA().equals("1")) { // 失败
			BasePageResultErrorToast(lBasePageResult);
			return lList;
		} else {
			lList = new ArrayList<MyorderInfo>();
			if (lBasePageResult.getD() != null) {
				if (!StringUtil.isEmpty(lBasePageResult.getD().getRows())) {
					lList = JSON.parseArray(lBasePageResult.getD().getRows(),
							MyorderInfo.class);
				}
			}
		}

		return lList;
	}

	/**
	 * 获取天气
	 */
	public WeatherResultInfo getWeather() throws HttpApiException,
			NetworkUnavailableException, HttpParseException {
		// Asks for the weather of the current city using both city parameters.
		List<NameValuePair> list = new ArrayList<NameValuePair>();
		list.add(new BasicNameValuePair("reqUrl", "weather"));
		list.add(new BasicNameValuePair("reqMethod", "queryWeather"));
		addCommonParams(list);

		BaseResult lBaseResult = getWithObject(baseUrl, list,
				new BaseResult());

		WeatherResultInfo weatherinfo = null;
		// On failure this returns null without posting any error message.
		if (lBaseResult.getA().equals("1")) {
			return weatherinfo;
		}
		// Otherwise getD() is parsed as one WeatherResultInfo, or null when it is empty.
		if (!StringUtil.isEmpty(lBaseResult.getD())) {
			weatherinfo = JSON.parseObject(lBaseResult.getD(),
					WeatherResultInfo.class);
		}

		return weatherinfo;

	}

	/**
	 * activityContent - 获取数据
	 */
	public List<TravellDetailInfo> getTravellDetailInfo(String activityId)
			throws HttpApiException, NetworkUnavailableException,
			HttpParseException {
		// Uses queryContent but reads the reply as a page, so the content is expected as rows of
		// TravellDetailInfo.
		List<NameValuePair> list = new ArrayList<NameValuePair>();
		list.add(new BasicNameValuePair("reqMethod", "queryContent"));
		list.add(new BasicNameValuePair("reqUrl", "activityContent"));
		list.add(new BasicNameValuePair("activityId", activityId));

		BasePageResult lBasePageResult = getWithObject(baseUrl, list,
				new BasePageResult());

		List<TravellDetailInfo> lList = null;
		// Null on failure; otherwise a list, empty when there are no rows.
		if (lBasePageResult.getA().equals("1")) { // 失败
			BasePageResultErrorToast(lBasePageResult);
			return lList;
		} else {
			lList = new ArrayList<TravellDetailInfo>();
			if (lBasePageResult.getD() != null) {
				if (!StringUtil.isEmpty(lBasePageResult.getD().getRows())) {
					lList = JSON.parseArray(lBasePageResult.getD().getRows(),
							TravellDetailInfo.class);
				}
			}
		}

		return lList;

	}

	/**
	 * activityContent - 获取内容queryContent
	 */
	public BaseResult getStrategyDetailsInfo(String activityId)
			throws HttpApiException, NetworkUnavailableException,
			HttpParseException {
		// The same queryContent request as getTravellDetailInfo, read as a plain BaseResult and
		// returned unparsed.
		List<NameValuePair> list = new ArrayList<NameValuePair>();
		list.add(new BasicNameValuePair("reqMethod", "queryContent"));
		list.add(new BasicNameValuePair("reqUrl", "activityContent"));
		list.add(new BasicNameValuePair("activityId", activityId));

		BaseResult lBasePageResult = getWithObject(baseUrl, list,
				new BaseResult());

		// Null on failure; otherwise the caller receives the whole result.
		if (lBasePageResult.getA().equals("1")) { // 失败
			BaseResultErrorToast(lBasePageResult);
			return null;
		}
		return lBasePageResult;

	}

	/**
	 * activityContent - 获取首页活动内容
	 */
	public BaseResult getHomeAcDetailInfo(String activityId, String strategyType)
			throws HttpApiException, NetworkUnavailableException,
			HttpParseException {
		// Builds the same three parameters as getStrategyDetailsInfo and returns the raw result
		// for the home page.
		List<NameValuePair> list = new ArrayList<NameValuePair>();
		list.add(new BasicNameValuePair("reqMethod", "queryContent"));
		list.add(new BasicNameValuePair("reqUrl", "activityContent"));
		list.add(new BasicNameValuePair("activityId", activityId));

		BaseResult lBasePageResult = getWithObject(baseUrl, list,
				new BaseResult());

		// Null on the failure branch, otherwise the unparsed BaseResult.
		if (lBasePageResult.getA().equals("1")) { // 失败
			BaseResultErrorToast(lBasePageResult);
			return null;
		}
		return lBasePageResult;

	}

	/**
	 * strategyInfo - 获取数据queryDetails
	 */
	public BaseResult getNewTravellDetailInfo(String activityId,
			String strategyType) throws HttpApiException,
			NetworkUnavailableException, HttpParseException {
		// The activityId argument is sent as strategyId together with strategyType, using
		// strategyInfo's queryDetails.
		List<NameValuePair> list = new ArrayList<NameValuePair>();
		list.add(new BasicNameValuePair("reqMethod", "queryDetails"));
		list.add(new BasicNameValuePair("reqUrl", "strategyInfo"));
		list.add(new BasicNameValuePair("strategyId", activityId));
		list.add(new BasicNameValuePair("strategyType", strategyType));

		BaseResult lBasePageResult = getWithObject(baseUrl, list,
				new BaseResult());

		// Null on failure, otherwise the raw result.
		if (lBasePageResult.getA().equals("1")) { // 失败
			BaseResultErrorToast(lBasePageResult);
			return null;
		}
		return lBasePageResult;

	}

	/**
	 * 获取订单明细列表
	 */
	public List<OrderInfoDetail> getOrderInfoDetailInfo(String orderid)
			throws HttpApiException, NetworkUnavailableException,
			HttpParseException {
		// Lists the items of one order; the reply is a plain array in getD().
		List<NameValuePair> list = new ArrayList<NameValuePair>();
		list.add(new BasicNameValuePair("reqMethod", "queryList"));
		list.add(new BasicNameValuePair("reqUrl", "orderItem"));
		list.add(new BasicNameValuePair("orderId", orderid));

		BaseResult lBasePageResult = getWithObject(baseUrl, list,
				new BaseResult());

		// Failure posts a message and returns null. Success with a null getD() returns an empty
		// list; otherwise the array is parsed.
		if (lBasePageResult.getA().equals("1")) { // 失败
			BaseResultErrorToast(lBasePageResult);
			return null;
		}
		List<OrderInfoDetail> lList = null;
		lList = new ArrayList<OrderInfoDetail>();
		if (lBasePageResult.getD() != null) {
			lList = JSON.parseArray(lBasePageResult.getD(),
					OrderInfoDetail.class);
		}

		return lList;

	}

	/**
	 * 常见问题列表
	 */
	public List<AskInfoItem> getCommonAskInfo(int pagesize, int pageno,
			String shopId, String GoodsId) throws HttpApiException,
			NetworkUnavailableException, HttpParseException {
		// Pages the common questions for a shop or a single item, with shopId and goodsId both
		// sent as given.
		List<NameValuePair> list = new ArrayList<NameValuePair>();
		list.add(new BasicNameValuePair("reqMethod", "queryPage"));
		list.add(new BasicNameValuePair("reqUrl", "businessProblem"));
		list.add(new BasicNameValuePair("shopId", shopId));
		list.add(new BasicNameValuePair("goodsId", GoodsId));
		list.add(new BasicNameValuePair("pageSize", pagesize + ""));
		list.add(new BasicNameValuePair("pageNo", pageno + ""));

		BasePageResult lBasePageResult = getWithObject(baseUrl, list,
				new BasePageResult());

		List<AskInfoItem> lList = null;
		// Null on failure; otherwise an AskInfoItem list from the page rows.
		if (lBasePageResult.getA().equals("1")) { // 失败
			BasePageResultErrorToast(lBasePageResult);
			return lList;
		} else {
			lList = new ArrayList<AskInfoItem>();
			if (lBasePageResult.getD() != null) {
				if (!StringUtil.isEmpty(lBasePageResult.getD().getRows())) {
					lList = JSON.parseArray(lBasePageResult.getD().getRows(),
							AskInfoItem.class);
				}
			}
		}

		return lList;

	}

	/**
	 * 我的收藏列表
	 */
	public List<ListInfo> getCollection(int pagesize, int pageno,
			String categoryId) throws HttpApiException,
			NetworkUnavailableException, HttpParseException {
		// The query method depends on categoryId: "14" selects queryGoodsPage and any other
		// non-empty value selects queryShopPage. An empty or null categoryId sends no reqMethod at
		// all.
		List<NameValuePair> list = new ArrayList<NameValuePair>();
		if (!StringUtil.isEmpty(categoryId)) {
			if (categoryId.equals("14")) {
				list.add(new BasicNameValuePair("reqMethod", "queryGoodsPage"));
			} else {
				list.add(new BasicNameValuePair("reqMethod", "queryShopPage"));
			}
		}
		list.add(new BasicNameValuePair("reqUrl", "userCollection"));
		list.add(new BasicNameValuePair("categoryId", categoryId));
		list.add(new BasicNameValuePair("pageSize", pagesize + ""));
		list.add(new BasicNameValuePair("pageNo", pageno + ""));

		BasePageResult lBasePageResult = getWithObject(baseUrl, list,
				new BasePageResult());

		List<ListInfo> lList = null;
		// Null on failure; otherwise a ListInfo list, empty when there are no rows.
		if (lBasePageResult.getA().equals("1")) { // 失败
			BasePageResultErrorToast(lBasePageResult);
			return lList;
		} else {
			lList = new ArrayList<ListInfo>();
			if (lBasePageResult.getD() != null) {
				if (!StringUtil.isEmpty(lBasePageResult.getD().getRows())) {
					lList = JSON.parseArray(lBasePageResult.getD().getRows(),
							ListInfo.class);
				}
			}
		}

		return lList;

	}

	/**
	 * 收藏
	 * 
	 * @throws HttpParseException
	 * @throws NetworkUnavailableException
	 * @throws HttpApiException
	 */
	public String putcollection(String shopname, String shopid, String type)
			throws HttpApiException, NetworkUnavailableException,
			HttpParseException {
		// Adds a shop to the user's collection; img is always sent as an empty string.
		List<NameValuePair> list = new ArrayList<NameValuePair>();
		list.add(new BasicNameValuePair("reqMethod", "addShop"));
		list.add(new BasicNameValuePair("reqUrl", "userCollection"));
		list.add(new BasicNameValuePair("shopId", shopid));

		list.add(new BasicNameValuePair("shopName", shopname));
		list.add(new BasicNameValuePair("categoryId", type));
		list.add(new BasicNameValuePair("img", ""));
		BaseResult lBasePageResult = getWithObject(baseUrl, list,
				new BaseResult());

		// Null on failure, otherwise the getA() text.
		if (lBasePageResult.getA().equals("1")) {
			BaseResultErrorToast(lBasePageResult);
			return null;
		}
		return lBasePageResult.getA();

	}

	/**
	 * 点评
	 * 
	 * @throws HttpParseException
	 * @throws NetworkUnavailableException
	 * @throws HttpApiException
	 */
	public String commentTask(String shopname, String shopid, String score1,
			String type) throws HttpApiException, NetworkUnavailableException,
			HttpParseException {
		// Routes a rating to a type-specific remark resource. For example, type "6" with shopid
		// "A1" sends reqUrl activityRemark, activityId "A1" and activityName set to shopname.
		List<NameValuePair> list = new ArrayList<NameValuePair>();
		list.add(new BasicNameValuePair("reqMethod", "add"));

		// The mapping is "1" viewspotRemark, "2" foodshopRemark, "3" hotelRemark, "4"
		// amusementshopRemark, "5" smallshopRemark, "6" activityRemark and "7" strategyRemark.
		// Type "8" gets its reqUrl from the next block instead.
		if (type != null) {
			if (type.equals("1")) {
				list.add(new BasicNameValuePair("reqUrl", "viewspotRemark"));
			} else if (type.equals("3")) {
				list.add(new BasicNameValuePair("reqUrl", "hotelRemark"));
			} else if (type.equals("2")) {
				list.add(new BasicNameValuePair("reqUrl", "foodshopRemark"));
			} else if (type.equals("4")) {
				list.add(new BasicNameValuePair("reqUrl", "amusementshopRemark"));
			} else if (type.equals("5")) {
				list.add(new BasicNameValuePair("reqUrl", "smallshopRemark"));
			} else if (type.equals("6")) {
				list.add(new BasicNameValuePair("reqUrl", "activityRemark"));
			} else if (type.equals("7")) {
				list.add(new BasicNameValuePair("reqUrl", "strategyRemark"));

			}
		}
		// This block decides the id parameters. "7" sends only strategyId, and "8" adds tourRemark
		// with shopid as shopId and shopname as goodsId. Any other non-null type sends shopId and
		// shopName, while a null type sends neither.
		if (type != null) {
			if (type.equals("6")) {
				list.add(new BasicNameValuePair("activityId", shopid));
				list.add(new BasicNameValuePair("activityName", shopname));
			} else if (type.equals("7")) {
				list.add(new BasicNameValuePair("strategyId", shopid));

			} else if (type.equals("8")) {
				list.add(new BasicNameValuePair("reqUrl", "tourRemark"));
				list.add(new BasicNameValuePair("shopId", shopid));
				list.add(new BasicNameValuePair("goodsId", shopname));

			} else {
				list.add(new BasicNameValuePair("shopId", shopid));
				list.add(new BasicNameValuePair("shopName", shopname));
			}
		}
		list.add(new BasicNameValuePair("score1", score1));
		BaseResult lBasePageResult = getWithObject(baseUrl, list,
				new BaseResult());

		// Here only "0" counts as success, so any other getA() value, not just "1", posts the
		// error and returns null.
		if (lBasePageResult.getA().equals("0") == false) {
			BaseResultErrorToast(lBasePageResult);
			return null;
		}

		return lBasePageResult.getA();

	}

	/**
	 * 点评(餐厅与特产点评)
	 * 
	 * @throws HttpParseException
	 * @throws NetworkUnavailableException
	 * @throws HttpApiException
	 */
	public String sp_CommentTask(String shopname, String shopid,
			String goodsID, String score1, String type) throws HttpApiException,
			NetworkUnavailableException, HttpParseException {
		// Rates a shop or one of its goods; goodsId is added only when non-empty, so the same call
		// covers both.
		List<NameValuePair> list = new ArrayList<NameValuePair>();
		list.add(new BasicNameValuePair("reqMethod", "add"));
		// Uses the same type-to-resource mapping as commentTask for "1" to "5"; other types send
		// no reqUrl.
		if (type != null) {
			if (type.equals("1")) {
				list.add(new BasicNameValuePair("reqUrl", "viewspotRemark"));
			} else if (type.equals("3")) {
				list.add(new BasicNameValuePair("reqUrl", "hotelRemark"));
			} else if (type.equals("2")) {
				list.add(new BasicNameValuePair("reqUrl", "foodshopRemark"));
			} else if (type.equals("4")) {
				list.add(new BasicNameValuePair("reqUrl",
						"amusementshopRemark"));
			} else if (type.equals("5")) {
				list.add(new BasicNameValuePair("reqUrl", "smallshopRemark"));
			}
		}
		list.add(new BasicNameValuePair("shopId", shopid));
		if (!StringUtil.isEmpty(goodsID)) {
			list.add(new BasicNameValuePair("goodsId", goodsID));
		}
		list.add(new BasicNameValuePair("shopName", shopname));
		list.add(new BasicNameValuePair("score1", score1));
		BaseResult lBasePageResult = getWithObject(baseUrl, list,
				new BaseResult());
		// Both branches return getA(), so on failure the caller receives "1" after the message is
		// posted rather than null.
		if (lBasePageResult.getA().equals("1")) { // 失败

			BaseResultErrorToast(lBasePageResult);
			return lBasePageResult.getA();
		}
		return lBasePageResult.getA();

	}

	/**
	 * 线路点评
	 * 
	 * @param shopname
	 * @param shopid
	 * @param goodsId
	 * @param goodsName
	 * @param score1
	 * @throws HttpApiException
	 * @throws NetworkUnavailableException
	 * @throws HttpParseException
	 */
	public String bestRoadcommentTask(String shopname, String shopid,
			String goodsId, String goodsName, String score1)
			throws HttpApiException, NetworkUnavailableException,
			HttpParseException {
		// Rates a tour route and its goods under travelagencyRemark, sending every argument as
		// given.
		List<NameValuePair> list = new ArrayList<NameValuePair>();
		list.add(new BasicNameValuePair("reqMethod", "add"));
		list.add(new BasicNameValuePair("reqUrl", "travelagencyRemark"));
		list.add(new BasicNameValuePair("shopName", shopname));
		list.add(new BasicNameValuePair("shopId", shopid));
		list.add(new BasicNameValuePair("goodsId", goodsId));
		list.add(new BasicNameValuePair("goodsName", goodsName));
		list.add(new BasicNameValuePair("score1", score1));

		BaseResult lBasePageResult = getWithObject(baseUrl, list,
				new BaseResult());
		// As in sp_CommentTask, failure still returns getA() once the message has been posted.
		if (lBasePageResult.getA().equals("1")) { // 失败

			BaseResultErrorToast(lBasePageResult);
			return lBasePageResult.getA();
		}
		return lBasePageResult.getA();

	}

	/**
	 * 取消收藏
	 */
	public String CancleFavTask(String id) throws HttpApiException,
			NetworkUnavailableException, HttpParseException {
		// Removes one collection entry by its id.
		List<NameValuePair> list = new ArrayList<NameValuePair>();
		list.add(new BasicNameValuePair("reqMethod", "delete"));
		list.add(new BasicNameValuePair("reqUrl", "userCollection"));

		list.add(new BasicNameValuePair("id", id));
		// There is no failure branch here, so no message is posted and the raw getA() text goes
		// straight to the caller.
		BaseResult lBasePageResult = getWithObject(baseUrl, list,
				new BaseResult());

		return lBasePageResult.getA();

	}

	/**
	 * 播报列表
	 */
	public List<BroadcastInfo> getBroadcastInfo(int pageSize, int pageNo)
			throws HttpApiException, NetworkUnavailableException,
			HttpParseException {
		// Pages the system broadcasts, with no city parameter.
		List<NameValuePair> list = new ArrayList<NameValuePair>();
		list.add(new BasicNameValuePair("reqMethod", "queryPage"));
		list.add(new BasicNameValuePair("reqUrl", "sysBroadcast"));
		list.add(new BasicNameValuePair("pageSize", pageSize + ""));
		list.add(new BasicNameValuePair("pageNo", pageNo + ""));

		BasePageResult lBasePageResult = getWithObject(baseUrl, list,
				new BasePageResult());

		List<BroadcastInfo> lList = null;
		// Null on failure; otherwise a BroadcastInfo list from the page rows.
		if (lBasePageResult.getA().equals("1")) { // 失败
			BasePageResultErrorToast(lBasePageResult);
			return lList;
		} else {
			lList = new ArrayList<BroadcastInfo>();
			if (lBasePageResult.getD() != null) {
				if (!StringUtil.isEmpty(lBasePageResult.getD().getRows())) {
					lList = JSON.parseArray(lBasePageResult.getD().getRows(),
							BroadcastInfo.class);
				}
			}
		}

		return lList;

	}

	/**
	 * userUploadPhoto-删除照片
	 */
	public synchronized String deleteMyPhoto(String id) throws HttpApiException,
			NetworkUnavailableException, HttpParseException {
		// The method is synchronized on this HttpApi instance, so two deletes through the same
		// object run one after the other. The other methods have no such lock and can overlap with
		// it.
		List<NameValuePair> list = new ArrayList<NameValuePair>();
		list.add(new BasicNameValuePair("reqMethod", "delete"));
		list.add(new BasicNameValuePair("reqUrl", "userUploadPhoto"));
		list.add(new BasicNameValuePair("id", id));
		BaseResult lBasePageResult = getWithObject(baseUrl, list,
				new BaseResult());
		// Null on failure, otherwise the getA() text.
		if (lBasePageResult.getA().equals("1")) { // 失败
			BaseResultErrorToast(lBasePageResult);
			return null;
		}
		return lBasePageResult.getA();
	}

	/**
	 * publicplaceBroadcast-公共场所广播列表
	 */
	public FitnessModel getMyfitnessInfo(int pageSize, int pageNo)
			throws HttpApiException, NetworkUnavailableException,
			HttpParseException {
		// A FitnessModel is passed as the fill target, so the whole reply is returned as that
		// model rather than split into rows.
		List<NameValuePair> list = new ArrayList<NameValuePair>();
		FitnessModel lBasePageResult;
		list.add(new BasicNameValuePair("reqMethod", "queryPage"));
		list.add(new BasicNameValuePair("reqUrl", "publicplaceBroadcast"));
		list.add(new BasicNameValuePair("pageSize", pageSize + ""));
		list.add(new BasicNameValuePair("pageNo", pageNo + ""));
		lBasePageResult = getWithObject(baseUrl, list, new FitnessModel());
		// Failure reports only getC() text through ErrorToast, not the whole result, and then
		// returns null.
		if (lBasePageResult.getA().equals("1")) { // 失败
			ErrorToast(lBasePageResult.getC());
			return null;
		}
		return lBasePageResult;

	}

	/**
	 * 场所内部合作商预定须知列表
	 */
	public List<ListInfo> getYudingList(String shopId, String type)
			throws HttpApiException, NetworkUnavailableException,
			HttpParseException {
		// type "10" selects viewspotExplain and "11" selects hotelExplain. Any other value sends
		// no reqUrl, and a null type throws on equals.
		List<NameValuePair> list = new ArrayList<NameValuePair>();
		list.add(new BasicNameValuePair("reqMethod", "queryList"));
		if (type.equals("10"))
			list.add(new BasicNameValuePair("reqUrl", "viewspotExplain"));
		else if (type.equals("11"))
			list.add(new BasicNameValuePair("reqUrl", "hotelExplain"));
		list.add(new BasicNameValuePair("shopId", shopId));

		BaseResult baseresult = getWithObject(baseUrl, list, new BaseResult());
		List<ListInfo> lList = null;

		// Null on failure. The array in getD() is parsed only when it is non-null and non-empty;
		// otherwise the list stays empty.
		if (baseresult.getA().equals("1")) {
			BaseResultErrorToast(baseresult);
			return lList;
		}
		lList = new ArrayList<ListInfo>();
		if (baseresult.getD() != null) {
			if (!StringUtil.isEmpty(baseresult.getD())) {
				lList = JSON.parseArray(baseresult.getD(), ListInfo.class);
			}
		}

		return lList;
	}

	/**
	 * 分享照片列表
	 */
	public List<OtherhandInfo> getOtherHandInfo(int pageSize, int pageNo)
			throws HttpApiException, NetworkUnavailableException,
			HttpParseException {
		// Pages shared route photos from all users; no userId is sent.
		List<NameValuePair> list = new ArrayList<NameValuePair>();
		list.add(new BasicNameValuePair("reqMethod", "queryPage"));
		list.add(new BasicNameValuePair("reqUrl", "userRoutePhoto"));
		list.add(new BasicNameValuePair("pageSize", pageSize + ""));
		list.add(new BasicNameValuePair("pageNo", pageNo + ""));

		BasePageResult lBasePageResult = getWithObject(baseUrl, list,
				new BasePageResult());
		List<OtherhandInfo> lList = null;
		// Failure returns null without posting any message.
		if (lBasePageResult.getA().equals("1")) { // 失败
			return lList;
		} else {
			lList = new ArrayList<OtherhandInfo>();
			if (lBasePageResult.getD() != null) {
				if (!StringUtil.isEmpty(lBasePageResult.getD().getRows())) {
					lList = JSON.parseArray(lBasePageResult.getD().getRows(),
							OtherhandInfo.class);
				}
			}
		}
		return lList;

	}

	/**
	 * 商品推荐列表
	 */
	public List<DetailInfo> QuerShopRecom(String shopId, String isTop,
			String orderBy, int pageSize, int page) throws HttpApiException,
			NetworkUnavailableException, HttpParseException {
		// Pages the goods of a shop, passing the isTop and orderBy filters through as given.
		List<NameValuePair> list = new ArrayList<NameValuePair>();
		list.add(new BasicNameValuePair("reqUrl", "smallgoodsInfo"));
		list.add(new BasicNameValuePair("reqMethod", "queryPage"));
		list.add(new BasicNameValuePair("shopId", shopId));
		list.add(new BasicNameValuePair("orderBy", orderBy));
		list.add(new BasicNameValuePair("isTop", isTop));
		list.add(new BasicNameValuePair("pageSize", pageSize + ""));
		list.add(new BasicNameValuePair("pageNo", page + ""));

		BasePageResult lBaseResult = getWithObject(baseUrl, list,
				new BasePageResult());
		List<DetailInfo> list1 = null;
		// Null on failure; otherwise a DetailInfo list from the page rows.
		if (lBaseResult.getA().equals("1")) {
			BasePageResultErrorToast(lBaseResult);
			return list1;
		}
		list1 = new ArrayList<DetailInfo>();
		if (lBaseResult.getD() != null) {

			if (!StringUtil.isEmpty(lBaseResult.getD().getRows())) {
				list1 = JSON.parseArray(lBaseResult.getD().getRows(),
						DetailInfo.class);
			}
		}
		return list1;

	}

	/**
	 * 详细个人资料编辑
	 */
	public String postPersonInfoTask(UserInfo info) throws HttpApiException,
			NetworkUnavailableException, HttpParseException {
		// Saves the profile by copying every field of info into a parameter. A getter that returns
		// null gives a pair with a null value rather than being left out.
		List<NameValuePair> list = new ArrayList<NameValuePair>();
		list.add(new BasicNameValuePair("reqMethod", "save"));
		list.add(new BasicNameValuePair("reqUrl", "userInfo"));
		list.add(new BasicNameValuePair("email", info.getEmail()));
		list.add(new BasicNameValuePair("address", info.getAddress()));
		list.add(new BasicNameValuePair("userName", info.getUserName()));
		list.add(new BasicNameValuePair("sex", info.getSex()));
		list.add(new BasicNameValuePair("birthday", info.getBirthday()));
		list.add(new BasicNameValuePair("credentialsType", info
				.getCredentialsType()));
		list.add(new BasicNameValuePair("credentialsCode", info
				.getCredentialsCode()));
		list.add(new BasicNameValuePair("nickName", info.getNickName()));
		list.add(new BasicNameValuePair("provinceName", info.getProvinceName()));
		list.add(new BasicNameValuePair("provinceId", info.getProvinceId()));
		list.add(new BasicNameValuePair("countyId", info.getCountyId()));
		list.add(new BasicNameValuePair("cityId", info.getCityId()));

		BaseResult baseResult = getWithObject(baseUrl, list, new BaseResult());
		// Null on failure, otherwise the getA() text.
		if (baseResult.getA().equals("1")) {
			BaseResultErrorToast(baseResult);
			return null;
		}
		return baseResult.getA();

	}

	/**
	 * 精品推荐线路
	 */
	public List<BestRoadInfo> getRoadInfoTask(int pageSize, int pageNo)
			throws HttpApiException, NetworkUnavailableException,
			HttpParseException {
		// Pages the featured tour routes, with no city parameter.
		List<NameValuePair> list = new ArrayList<NameValuePair>();
		list.add(new BasicNameValuePair("reqUrl", "tourInfo"));
		list.add(new BasicNameValuePair("reqMethod", "queryPage"));
		list.add(new BasicNameValuePair("pageSize", pageSize + ""));
		list.add(new BasicNameValuePair("pageNo", pageNo + ""));

		BasePageResult lBaseResult = getWithObject(baseUrl, list,
				new BasePageResult());

		List<BestRoadInfo> lList = null;
		// Null on failure; otherwise a BestRoadInfo list, empty when there are no rows.
		if (lBaseResult.getA().equals("1")) {

			BasePageResultErrorToast(lBaseResult);
			return lList;
		}
		lList = new ArrayList<BestRoadInfo>();
		if (lBaseResult.getD() != null) {

			if (!StringUtil.isEmpty(lBaseResult.getD().getRows())) {
				lList = JSON.parseArray(lBaseResult.getD().getRows(),
						BestRoadInfo.class);
			}
		}

		return lList;

	}

	/**
	 * 精品推荐详情
	 */
	public RoadDetailsInfo getRoadDetailInfo(String goodsId)
			throws HttpApiException, NetworkUnavailableException,
			HttpParseException {
		// Fetches one route's detail by goodsId.
		List<NameValuePair> list = new ArrayList<NameValuePair>();
		list.add(new BasicNameValuePair("reqUrl", "tourInfo"));
		list.add(new BasicNameValuePair("reqMethod", "queryById"));
		list.add(new BasicNameValuePair("goodsId", goodsId));

		BaseResult baseResult = getWithObject(baseUrl, list, new BaseResult());

		RoadDetailsInfo lDetailsInfo;
		if (baseResult.getA().equals("1")) {
			BaseResultErrorToast(baseResult);
			return null;
		}
		// After a successful reply the result is at least an empty RoadDetailsInfo; getD() is
		// checked only for null before parsing.
		lDetailsInfo = new RoadDetailsInfo();
		if (baseResult.getD() != null) {
			lDetailsInfo = JSON.parseObject(baseResult.getD(),
					RoadDetailsInfo.class);
		}

		return lDetailsInfo;
	}

	/**
	 * 首页游记列表
	 */
	public List<TravelNews> getFanwen() throws HttpApiException,
			NetworkUnavailableException, HttpParseException {
		// The home page travel notes use fixed activity ids and an empty shopId; they are sent
		// unchanged along with both city parameters.
		List<NameValuePair> list = new ArrayList<NameValuePair>();
		list.add(new BasicNameValuePair("reqMethod", "queryPage"));
		list.add(new BasicNameValuePair("reqUrl", "activityInfo"));
		list.add(new BasicNameValuePair("shopId", ""));
		list.add(new BasicNameValuePair("activityType", "201501010001"));
		list.add(new BasicNameValuePair("activityId", "201501010001"));
		addCommonParams(list);

		BasePageResult lBasePageResult = getWithObject(baseUrl, list,
				new BasePageResult());

		List<TravelNews> lList = null;

		// Null on failure; otherwise a TravelNews list from the page rows.
		if (lBasePageResult.getA().equals("1")) { // 失败
			BasePageResultErrorToast(lBasePageResult);
			return lList;
		} else {
			lList = new ArrayList<TravelNews>();
			if (lBasePageResult.getD() != null) {
				if (!StringUtil.isEmpty(lBasePageResult.getD().getRows())) {
					lList = JSON.parseArray(lBasePageResult.getD().getRows(),
							TravelNews.class);
				}
			}
		}
		return lList;

	}

	/**
	 * userRiddleRanking-答题排行榜
	 */
	public OrdersModel getbillboardlist(int pageSize, int pageNo)
			throws HttpApiException, NetworkUnavailableException,
			HttpParseException {
		// Pages the riddle ranking into an OrdersModel, which is returned whole.
		List<NameValuePair> list = new ArrayList<NameValuePair>();
		OrdersModel lBasePageResult;
		list.add(new BasicNameValuePair("reqUrl", "userRiddleRanking"));
		list.add(new BasicNameValuePair("reqMethod", "queryPage"));
		list.add(new BasicNameValuePair("pageSize", pageSize + ""));
		list.add(new BasicNameValuePair("pageNo", pageNo + ""));
		lBasePageResult = getWithObject(baseUrl, list, new OrdersModel());
		// Failure reports getC() through ErrorToast and returns null.
		if (lBasePageResult.getA().equals("1")) { // 失败
			ErrorToast(lBasePageResult.getC());
			return null;

		}
		return lBasePageResult;

	}

	/**
	 * riddleInfo
	 */
	public GuessInfo getGuessInfolist(int pageSize, int pageNo)
			throws HttpApiException, NetworkUnavailableException,
			HttpParseException {
		// Fetches the current riddle; getD() is written to the debug log before and after the
		// status check.
		List<NameValuePair> list = new ArrayList<NameValuePair>();
		BaseResult lBasePageResult;
		list.add(new BasicNameValuePair("reqUrl", "riddleInfo"));
		list.add(new BasicNameValuePair("reqMethod", "queryRiddle"));
		GuessInfo lGuessInfo = null;
		lBasePageResult = getWithObject(baseUrl, list, new BaseResult());
		LogUtil.DEBUG("baseResult.getD()" + lBasePageResult.getD());
		// Null on failure. On success the result is a GuessInfo, left empty when getD() has no
		// text.
		if (lBasePageResult.getA().equals("1")) { // 失败
			BaseResultErrorToast(lBasePageResult);
			return lGuessInfo;
		} else {
			lGuessInfo = new GuessInfo();
			if (!StringUtil.isEmpty(lBasePageResult.getD())) {
				LogUtil.DEBUG("baseResult.getD()" + lBasePageResult.getD());
				lGuessInfo = JSON.parseObject(lBasePageResult.getD(),
						GuessInfo.class);
			}
		}
		return lGuessInfo;

	}

	/**
	 * userRiddleGather
	 */
	public GuessPersonInfo getGuessPersonInfo() throws HttpApiException,
			NetworkUnavailableException, HttpParseException {
		// Fetches the user's riddle summary; the reply is one object in getD().
		List<NameValuePair> list = new ArrayList<NameValuePair>();
		BaseResult lBasePageResult;
		list.add(new BasicNameValuePair("reqUrl", "userRiddleGather"));
		list.add(new BasicNameValuePair("reqMethod", "queryList"));
		GuessPersonInfo lGuessPersonInfo = null;
		lBasePageResult = getWithObject(baseUrl, list, new BaseResult());

		// Null on failure. On success this returns an empty GuessPersonInfo, or one parsed from
		// getD() when it is non-empty.
		if (lBasePageResult.getA().equals("1")) { // 失败
			BaseResultErrorToast(lBasePageResult);
			return lGuessPersonInfo;
		} else {
			lGuessPersonInfo = new GuessPersonInfo();
			if (lBasePageResult.getD() != null
					&& !StringUtil.isEmpty(lBasePageResult.getD())) {
				lGuessPersonInfo = JSON.parseObject(lBasePageResult.getD(),
						GuessPersonInfo.class);
			}
		}
		return lGuessPersonInfo;

	}

	/**
	 * userRiddle - 提交谜语答案
	 * 
	 * @throws HttpParseException
	 * @throws NetworkUnavailableException
	 * @throws HttpApiException
	 */
	public String postGuessAnswer(GuessInfo info, int no)
			throws HttpApiException, NetworkUnavailableException,
			HttpParseException {
		// Submits an answer by copying the riddle's fields; riddleLevel is always "1", and seq is
		// the caller's number as text.
		List<NameValuePair> list = new ArrayList<NameValuePair>();
		BaseResult lBasePageResult;
		list.add(new BasicNameValuePair("reqUrl", "userRiddle"));
		list.add(new BasicNameValuePair("reqMethod", "add"));
		list.add(new BasicNameValuePair("riddlePrompt", info.getRiddlePrompt()));
		list.add(new BasicNameValuePair("riddleContent", info
				.getRiddleContent()));
		list.add(new BasicNameValuePair("riddleId", info.getId()));
		list.add(new BasicNameValuePair("riddleLevel", "1"));
		list.add(new BasicNameValuePair("riddleType", info.getRiddleType()));
		list.add(new BasicNameValuePair("riddleUrl", info.getRiddleUrl()));
		list.add(new BasicNameValuePair("seq", "" + no));
		// Uses postWithObject rather than a GET, so the fields travel in the request body.
		lBasePageResult = postWithObject(baseUrl, list, new BaseResult());
		if (lBasePageResult.getA().equals("1")) { // 失败
			BaseResultErrorToast(lBasePageResult);
			return null;

		}
		return lBasePageResult.getA();
	}

	/**
	 * 获取每日排行榜
	 * 
	 * @param pageSize
	 * @param pageNo
	 * @param date
	 * @throws HttpApiException
	 * @throws NetworkUnavailableException
	 * @throws HttpParseException
	 */
	public OrdersModel getbillboardlistbyDay(int pageSize, int pageNo,
			String date) throws HttpApiException,
			NetworkUnavailableException, HttpParseException {
		// Pages the daily riddle ranking for the date string given as createDay.
		List<NameValuePair> list = new ArrayList<NameValuePair>();
		OrdersModel lBasePageResult;
		list.add(new BasicNameValuePair("reqUrl", "userRiddleGather"));
		list.add(new BasicNameValuePair("reqMethod", "queryPage"));
		list.add(new BasicNameValuePair("pageSize", pageSize + ""));
		list.add(new BasicNameValuePair("pageNo", pageNo + ""));
		list.add(new BasicNameValuePair("createDay", date));
		lBasePageResult = getWithObject(baseUrl, list, new OrdersModel());
		// Failure returns null without posting any message.
		if (lBasePageResult.getA().equals("1")) { // 失败
			return null;
		}
		return lBasePageResult;

	}

	/**
	 * userLightonGather
	 * 
	 * @throws HttpParseException
	 * @throws NetworkUnavailableException
	 * @throws HttpApiException
	 */
	public LightInfo getlightinfo() throws HttpApiException,
			NetworkUnavailableException, HttpParseException {
		// Fetches the user's lantern-lighting summary as one object.
		List<NameValuePair> list = new ArrayList<NameValuePair>();
		BaseResult lBaseResult;
		list.add(new BasicNameValuePair("reqUrl", "userLightonGather"));
		list.add(new BasicNameValuePair("reqMethod", "queryList"));

		LightInfo lightinfo = null;
		lBaseResult = getWithObject(baseUrl, list, new BaseResult());

		// Null on failure; otherwise a LightInfo, empty when getD() has no text.
		if (lBaseResult.getA().equals("1")) { // 失败
			BaseResultErrorToast(lBaseResult);
			return lightinfo;
		}
		lightinfo = new LightInfo();
		if (!StringUtil.isEmpty(lBaseResult.getD())) {

			lightinfo = JSON.parseObject(lBaseResult.getD(), LightInfo.class);
		}

		return lightinfo;

	}

	/**
	 * publicplaceBroadcast-发表播报
	 * 
	 * @throws HttpParseException
	 * @throws NetworkUnavailableException
	 * @throws HttpApiException
	 */
	public String sendScoreInfo(String shopId, String shopName, int score,
			String content, Double longitude, Double latitude,
			String address) throws HttpApiException,
			NetworkUnavailableException, HttpParseException {
		// Posts a public-place broadcast with its score, content and position.
		List<NameValuePair> list = new ArrayList<NameValuePair>();
		BaseResult lBasePageResult;
		list.add(new BasicNameValuePair("reqUrl", "publicplaceBroadcast"));
		list.add(new BasicNameValuePair("reqMethod", "add"));
		list.add(new BasicNameValuePair("shopId", shopId));
		list.add(new BasicNameValuePair("shopName", shopName));
		list.add(new BasicNameValuePair("score", score + ""));
		list.add(new BasicNameValuePair("content", content));
		list.add(new BasicNameValuePair("shopName", shopName));
		// Coordinates are joined to "" with no null check, so a missing Double is sent as the text
		// "null".
		list.add(new BasicNameValuePair("longitude", longitude + ""));
		list.add(new BasicNameValuePair("latitude", latitude + ""));
		list.add(new BasicNameValuePair("address", address));
		lBasePageResult = getWithObject(baseUrl, list, new BaseResult());
		// Null on failure, otherwise the getA() text.
		if (lBasePageResult.getA().equals("1")) { // 失败
			BaseResultErrorToast(lBasePageResult);
			return null;

		}
		return lBasePageResult.getA();
	}

	/**
	 * 点灯景区详细
	 * 
	 * @throws HttpParseException
	 * @throws NetworkUnavailableException
	 * @throws HttpApiException
	 */

	public ViewspotInfo getViewspotInfo(String id) throws HttpApiException,
			NetworkUnavailableException, HttpParseException {
		// Fetches one lighting record by id.
		List<NameValuePair> list = new ArrayList<NameValuePair>();
		BaseResult lBasePageResult;
		list.add(new BasicNameValuePair("reqUrl", "userLighton"));
		list.add(new BasicNameValuePair("reqMethod", "queryById"));
		list.add(new BasicNameValuePair("id", id));
		lBasePageResult = getWithObject(baseUrl, list, new BaseResult());
		// Null on failure. On success this returns a ViewspotInfo, empty when there is no data.
		if (lBasePageResult.getA().equals("1")) { // 失败
			BaseResultErrorToast(lBasePageResult);
			return null;
		}

		ViewspotInfo viewspotinfo = new ViewspotInfo();
		if (!StringUtil.isEmpty(lBasePageResult.getD())) {
			viewspotinfo = JSON.parseObject(lBasePageResult.getD(),
					ViewspotInfo.class);
		}
		return viewspotinfo;
	}

	/**
	 * userLighton-列表
	 * 
	 * @throws HttpParseException
	 * @throws NetworkUnavailableException
	 * @throws HttpApiException
	 */

	public List<ViewspotInfo> getMyLanternReceiveInfo(String sendPhone,
			int pageSize, int pageNo) throws HttpApiException,
			NetworkUnavailableException, HttpParseException {
		// Pages the lighting records linked to sendPhone.
		List<NameValuePair> list = new ArrayList<NameValuePair>();
		BasePageResult lBasePageResult;
		list.add(new BasicNameValuePair("reqUrl", "userLighton"));
		list.add(new BasicNameValuePair("reqMethod", "queryPage"));
		list.add(new BasicNameValuePair("pageSize", pageSize + ""));
		list.add(new BasicNameValuePair("pageNo", pageNo + ""));
		list.add(new BasicNameValuePair("sendPhone", sendPhone));

		lBasePageResult = getWithObject(baseUrl, list, new BasePageResult());
		// Null on failure; otherwise a ViewspotInfo list, empty when the page has no rows.
		if (lBasePageResult.getA().equals("1")) { // 失败
			BasePageResultErrorToast(lBasePageResult);
			return null;
		}

		List<ViewspotInfo> lList = new ArrayList<ViewspotInfo>();
		if (null != lBasePageResult.getD()) {
			Page lPage = lBasePageResult.getD();
			if (!StringUtil.isEmpty(lPage.getRows())) {
				lList = JSON.parseArray(lPage.getRows(), ViewspotInfo.class);
			}
		}
		return lList;
	}

	/**
	 * userLighton-总数
	 * 
	 * @throws HttpParseException
	 * @throws NetworkUnavailableException
	 * @throws HttpApiException
	 */

	public String getMyReceiveInfo(String sendPhone, int pageSize, int pageNo)
			throws HttpApiException, NetworkUnavailableException,
			HttpParseException {
		// Sends the same request as getMyLanternReceiveInfo but keeps only the Page's total.
		List<NameValuePair> list = new ArrayList<NameValuePair>();
		BasePageResult lBasePageResult;
		list.add(new BasicNameValuePair("reqUrl", "userLighton"));
		list.add(new BasicNameValuePair("reqMethod", "queryPage"));
		list.add(new BasicNameValuePair("pageSize", pageSize + ""));
		list.add(new BasicNameValuePair("pageNo", pageNo + ""));
		list.add(new BasicNameValuePair("sendPhone", sendPhone));

		lBasePageResult = getWithObject(baseUrl, list, new BasePageResult());
		// Null on failure. On success this returns the total text, or "" when no Page or no total
		// came back.
		if (lBasePageResult.getA().equals("1")) { // 失败
			BasePageResultErrorToast(lBasePageResult);
			return null;
		}
		String count = "";
		if (lBasePageResult.getD() != null) {
			if (!StringUtil.isEmpty(lBasePageResult.getD().getTotal())) {
				count = lBasePageResult.getD().getTotal();
			}
		}

		return count;
	}

	/**
	 * userRiddle
	 * 
	 * @throws HttpParseException
	 * @throws NetworkUnavailableException
	 * @throws HttpApiException
	 */
	public GuessInfo getriddlebyid(String id) throws HttpApiException,
			NetworkUnavailableException, HttpParseException {
		// Fetches one answered riddle by id.
		List<NameValuePair> list = new ArrayList<NameValuePair>();
		BaseResult lBaseResult;
		list.add(new BasicNameValuePair("reqUrl", "userRiddle"));
		list.add(new BasicNameValuePair("reqMethod", "queryById"));
		list.add(new BasicNameValuePair("id", id));

		GuessInfo guessinfo = null;
		lBaseResult = getWithObject(baseUrl, list, new BaseResult());

		// Null on failure; otherwise a GuessInfo, empty when getD() has no text.
		if (lBaseResult.getA().equals("1")) { // 失败
			BaseResultErrorToast(lBaseResult);
			return guessinfo;
		}
		guessinfo = new GuessInfo();
		if (!StringUtil.isEmpty(lBaseResult.getD())) {

			guessinfo = JSON.parseObject(lBaseResult.getD(), GuessInfo.class);
		}

		return guessinfo;

	}

	/**
	 * orderInfo
	 * 
	 * @throws HttpParseException
	 * @throws NetworkUnavailableException
	 * @throws HttpApiException
	 */
	public BaseResult yuDingTask(YuDingInfo yuding_Info)
			throws HttpApiException, NetworkUnavailableException,
			HttpParseException {
		// Places an order. The whole YuDingInfo is turned into one JSON string and sent as the
		// single orderInfo parameter.
		List<NameValuePair> list = new ArrayList<NameValuePair>();
		list.add(new BasicNameValuePair("reqUrl", "orderInfo"));
		list.add(new BasicNameValuePair("reqMethod", "add"));
		JSONObject json = new JSONObject(yuding_Info);
		list.add(new BasicNameValuePair("orderInfo", json.toString()));
		// Every parameter, including the full order JSON, is written to the debug log before the
		// post.
		logOutNameValuePair(list);
		// The order goes out through postWithObject, so it travels in the request body.
		BaseResult ly = postWithObject(baseUrl, list, new BaseResult());

		// Failure reports getC() through ErrorToast and returns null; success returns the whole
		// result.
		if (ly.getA().equals("1")) { // 失败
			ErrorToast(ly.getC());
			return null;
		}
		return ly;
	}

	/**
	 * Logs each pair as "name: value" in list order; it is static because it reads only its
	 * argument.
	 */
	public static void logOutNameValuePair(List<NameValuePair> params) {
		for (NameValuePair vp : params) {
			LogUtil.DEBUG("htttp params: ",
					vp.getName() + ": " + vp.getValue());
		}
	}

	/**
	 * userLighton - 回复祝福
	 * 
	 * @throws HttpParseException
	 * @throws NetworkUnavailableException
	 * @throws HttpApiException
	 */

	public String postBackWish(String id, String receiveMsg) throws HttpApiException,
			NetworkUnavailableException, HttpParseException {
		// Saves a reply message on a lighting record by id.
		List<NameValuePair> list = new ArrayList<NameValuePair>();
		BaseResult lBasePageResult;
		list.add(new BasicNameValuePair("reqUrl", "userLighton"));
		list.add(new BasicNameValuePair("reqMethod", "save"));
		list.add(new BasicNameValuePair("id", id));
		list.add(new BasicNameValuePair("receiveMsg", receiveMsg));

		lBasePageResult = getWithObject(baseUrl, list, new BaseResult());
		// Null on failure, otherwise the getA() text.
		if (lBasePageResult.getA().equals("1")) { // 失败
			BaseResultErrorToast(lBasePageResult);
			return null;

		}
		return lBasePageResult.getA();

	}

	/**
	 * areaInfo-城市
	 */
	public List<AreaInfo> queryArea(String id) throws HttpApiException,
			NetworkUnavailableException, HttpParseException {

		// Records an analytics event with the stored context on every call, before the request is
		// built.
		MobclickAgent.onEvent(context, "click", "queryArea");
		List<NameValuePair> olist = new ArrayList<NameValuePair>();
		olist.add(new BasicNameValuePair("reqUrl", "areaInfo"));
		// model "ONE" with the given id asks the server cache for areas, and the request is sent
		// by POST.
		olist.add(new BasicNameValuePair("reqMethod", "queryByIdFromCache"));
		olist.add(new BasicNameValuePair("model", "ONE"));
		olist.add(new BasicNameValuePair("id", id));

		BaseResult lBaseResult = postWithObject(baseUrl, olist,
				new BaseResult());

		List<AreaInfo> list = null;
		// Null on failure; otherwise an AreaInfo list parsed from getD(), empty when there is no
		// text.
		if (lBaseResult.getA().equals("1")) {
			BaseResultErrorToast(lBaseResult);
			return list;
		}
		list = new ArrayList<AreaInfo>();
		if (!StringUtil.isEmpty(lBaseResult.getD())) {
			list = JSON.parseArray(lBaseResult.getD(), AreaInfo.class);
		}
		return list;

	}

	/**
	 * sysViewspotLabel - 获取精选列表
	 */
	public List<SimpleListInfo> getChoice(int pageSize, int pageNo)
			throws HttpApiException, NetworkUnavailableException,
			HttpParseException {
		// Pages the featured spot labels, with no city parameter.
		List<NameValuePair> list = new ArrayList<NameValuePair>();
		list.add(new BasicNameValuePair("reqUrl", "sysViewspotLabel"));
		list.add(new BasicNameValuePair("reqMethod", "queryPage"));
		list.add(new BasicNameValuePair("pageSize", pageSize + ""));
		list.add(new BasicNameValuePair("pageNo", pageNo + ""));

		BasePageResult pageResult = getWithObject(baseUrl, list,
				new BasePageResult());

		List<SimpleListInfo> infos = new ArrayList<SimpleListInfo>();
		// The list made above is dropped on failure, where null is returned instead.
		if (pageResult.getA().equals("1")) {
			BasePageResultErrorToast(pageResult);
			return null;
		}

		if (pageResult.getD() != null) {
			if (!StringUtil.isEmpty(pageResult.getD().getRows())) {
				infos = JSON.parseArray(pageResult.getD().getRows(),
						SimpleListInfo.class);
			}
		}

		return infos;
	}

	/**
	 * 获取停车场列表
	 */
	public List<ParkingInfo> getParkingInfo(int pageSize, int pageNo,
			String longitude, String latitude) throws HttpApiException,
			NetworkUnavailableException, HttpParseException {
		// Pages parking lots near the given position; the coordinates are already strings and are
		// sent as they are.
		List<NameValuePair> list = new ArrayList<NameValuePair>();
		list.add(new BasicNameValuePair("reqUrl", "parkInfo"));
		list.add(new BasicNameValuePair("reqMethod", "queryParkInfo"));
		list.add(new BasicNameValuePair("pageSize", pageSize + ""));
		list.add(new BasicNameValuePair("pageNo", pageNo + ""));
		list.add(new BasicNameValuePair("longitude", longitude + ""));
		list.add(new BasicNameValuePair("latitude", latitude + ""));
		BasePageResult lBasePageResult = getWithObject(baseUrl, list,
				new BasePageResult());
		List<ParkingInfo> lList = null;
		// Null on failure; otherwise a ParkingInfo list from the page rows.
		if (lBasePageResult.getA().equals("1")) { // 失败
			BasePageResultErrorToast(lBasePageResult);
			return lList;
		} else {
			lList = new ArrayList<ParkingInfo>();
			if (lBasePageResult.getD() != null) {
				Page lPage = lBasePageResult.getD();
				if (!StringUtil.isEmpty(lPage.getRows())) {
					lList = JSON
							.parseArray(lPage.getRows(), ParkingInfo.class);
				}
			}
			return lList;
		}
	}

	/**
	 * parkInfo - 修改停车位
	 */
	public BaseResult changeParkingInfo(String parkId, String parkName, String num,
			String surplusNum, Double longitude, Double latitude, String address)
			throws HttpApiException, NetworkUnavailableException,
			HttpParseException {
		// Saves one parking lot's counts and position. The Double coordinates become text, with
		// null sent as "null".
		List<NameValuePair> list = new ArrayList<NameValuePair>();
		list.add(new BasicNameValuePair("reqUrl", "parkInfo"));
		list.add(new BasicNameValuePair("reqMethod", "save"));
		list.add(new BasicNameValuePair("parkId", parkId));
		list.add(new BasicNameValuePair("parkName", parkName));
		list.add(new BasicNameValuePair("num", num));
		list.add(new BasicNameValuePair("surplusNum", surplusNum + ""));
		list.add(new BasicNameValuePair("longitude", longitude + ""));
		list.add(new BasicNameValuePair("latitude", latitude + ""));
		list.add(new BasicNameValuePair("address", address));

		BaseResult pageResult = getWithObject(baseUrl, list,
				new BaseResult());
		// Null on failure, otherwise the whole result.
		if (pageResult.getA().equals("1")) { // 失败
			BaseResultErrorToast(pageResult);
			return null;
		}
		return pageResult;
	}

	/**
	 * toiletInfo - 获取厕所列表
	 */
	public List<ListInfo> getTolietList() throws HttpApiException,
			NetworkUnavailableException, HttpParseException {
		// Asks only for the first page, 50 entries, of toilets; no city parameter is added.
		List<NameValuePair> list = new ArrayList<NameValuePair>();
		list.add(new BasicNameValuePair("reqUrl", "toiletInfo"));
		list.add(new BasicNameValuePair("reqMethod", "queryPage"));
		list.add(new BasicNameValuePair("pageSize", 50 + ""));
		list.add(new BasicNameValuePair("pageNo", 1 + ""));

		BasePageResult pageResult = getWithObject(baseUrl, list,
				new BasePageResult());
		List<ListInfo> infos = new ArrayList<ListInfo>();
		// Null on failure; otherwise the rows are parsed, or the list stays empty.
		if (pageResult.getA().equals("1")) {
			BasePageResultErrorToast(pageResult);
			return null;
		}

		if (pageResult.getD() != null) {
			if (!StringUtil.isEmpty(pageResult.getD().getRows())) {
				infos = JSON.parseArray(pageResult.getD().getRows(),
						ListInfo.class);
			}
		}

		return infos;
	}

	/**
	 * activityRemark - 活动评论
	 */
	public String commentActivityTask(String activityId, String activityName,
			String score1) throws HttpApiException,
			NetworkUnavailableException, HttpParseException {
		// Rates an activity; this is the same request commentTask builds for type "6".
		List<NameValuePair> list = new ArrayList<NameValuePair>();
		list.add(new BasicNameValuePair("reqMethod", "add"));
		list.add(new BasicNameValuePair("reqUrl", "activityRemark"));
		list.add(new BasicNameValuePair("activityId", activityId));
		list.add(new BasicNameValuePair("activityName", activityName));
		list.add(new BasicNameValuePair("score1", score1));

		BaseResult lBasePageResult = getWithObject(baseUrl, list,
				new BaseResult());

		// Null on failure, otherwise the getA() text. Unlike commentTask, any value other than "1"
		// counts as success here.
		if (lBasePageResult.getA().equals("1")) {
			BaseResultErrorToast(lBasePageResult);
			return null;
		}
		return lBasePageResult.getA();

	}

	/**
	 * 特产收藏
	 */
	public String specialFavTask(String goodsId, String goodsName, String type)
			throws HttpApiException, NetworkUnavailableException,
			HttpParseException {
		// Adds an item to the user's collection through addGoods, the goods counterpart of
		// putcollection.
		List<NameValuePair> list = new ArrayList<NameValuePair>();
		list.add(new BasicNameValuePair("reqMethod", "addGoods"));
		list.add(new BasicNameValuePair("reqUrl", "userCollection"));
		list.add(new BasicNameValuePair("goodsId", goodsId));
		list.add(new BasicNameValuePair("goodsName", goodsName));
		list.add(new BasicNameValuePair("categoryId", type));

		BaseResult lBasePageResult = getWithObject(baseUrl, list,
				new BaseResult());

		// Null on failure, otherwise the getA() text.
		if (lBasePageResult.getA().equals("1")) {
			BaseResultErrorToast(lBasePageResult);
			return null;
		}
		return lBasePageResult.getA();

	}

	/**
	 * 检查APP更新
	 */
	public UpdateInfo getUpdateAPPTask() throws HttpApiException,
			NetworkUnavailableException, HttpParseException {
		// Sends the same request as getAppNewVersion, but exceptions reach the caller and getA()
		// is not checked.
		List<NameValuePair> olist = new ArrayList<NameValuePair>();
		olist.add(new BasicNameValuePair("reqUrl", "appVersion"));
		olist.add(new BasicNameValuePair("reqMethod",
				"queryAppVersionForUpdate"));
		olist.add(new BasicNameValuePair("terminalType", "android"));
		olist.add(new BasicNameValuePair("sysType", "app"));

		BaseResult baseResult = getWithObject(baseUrl, olist,
				new BaseResult());
		// The result is never null: an empty UpdateInfo comes back when getD() has no text, even
		// on a failure reply.
		UpdateInfo infos = new UpdateInfo();
		if (!StringUtil.isEmpty(baseResult.getD())) {
			infos = JSON.parseObject(baseResult.getD(), UpdateInfo.class);
		}

		return infos;
	}

	/**
	 * 景区地图导览查询
	 */
	public SHDetailInfo QueryTicketSH_DTTask(String viewspotId) throws HttpApiException,
			NetworkUnavailableException, HttpParseException {
		// Fetches a spot's guide map, landscapes and audio, using the city as well as the shopId.
		List<NameValuePair> list = new ArrayList<NameValuePair>();
		list.add(new BasicNameValuePair("reqUrl", "viewspotGuideMap"));
		list.add(new BasicNameValuePair("reqMethod", "queryGuideMapLandscapeSound"));
		list.add(new BasicNameValuePair("shopId", viewspotId));
		addCityIDParams(list);
		BaseResult lBaseResult = getWithObject(baseUrl, list,
				new BaseResult());
		SHDetailInfo detailinfo = null;
		// Null on failure or when there is no data; otherwise one SHDetailInfo.
		if (lBaseResult.getA().equals("1")) {
			BaseResultErrorToast(lBaseResult);
			return detailinfo;
		}
		if (!StringUtil.isEmpty(lBaseResult.getD())) {
			detailinfo = JSON.parseObject(lBaseResult.getD(), SHDetailInfo.class);
		}
		return detailinfo;

	}
	
	/**
	 * viewspotGuideMap-3D导览站点名称列表
	 */
	public List<ThreeDInfo> getThreeDInfo(int page, int pagesize)
			throws HttpApiException, NetworkUnavailableException,
			HttpParseException {
		// Pages the 3D guide stations near the current position, taken from ZHApplication at call
		// time.
		List<NameValuePair> list = new ArrayList<NameValuePair>();
		list.add(new BasicNameValuePair("reqUrl", "viewspotGuideMap"));
		list.add(new BasicNameValuePair("reqMethod", "queryPage"));
		list.add(new BasicNameValuePair("pageSize", pagesize + ""));
		list.add(new BasicNameValuePair("pageNo", page + ""));
		list.add(new BasicNameValuePair("longitude", ZHApplication.getInstance()
				.getLng() + ""));
		list.add(new BasicNameValuePair("latitude", ZHApplication.getInstance()
				.getLat() + ""));
		addCityIDParams(list);
		BasePageResult pageResult = getWithObject(baseUrl, list,
				new BasePageResult());
		List<ThreeDInfo> infos = new ArrayList<ThreeDInfo>();
		// Null on failure; otherwise a ThreeDInfo list from the page rows.
		if (pageResult.getA().equals("1")) {
			BasePageResultErrorToast(pageResult);
			return null;
		}

		if (pageResult.getD() != null) {
			if (!StringUtil.isEmpty(pageResult.getD().getRows())) {
				infos = JSON.parseArray(pageResult.getD().getRows(),
						ThreeDInfo.class);
			}
		}

		return infos;
	}
	
	/**
	 * areaInfo-城市列表 - 获取城市信息
	 */
	public List<AreaInfo> getCityInfo(String areaId)
			throws HttpApiException, NetworkUnavailableException,
			HttpParseException {
		// Lists the child areas of areaId, read as page rows.
		List<NameValuePair> list = new ArrayList<NameValuePair>();
		list.add(new BasicNameValuePair("reqUrl", "areaInfo"));
		list.add(new BasicNameValuePair("reqMethod", "queryChildAreaInfoList"));
		list.add(new BasicNameValuePair("areaId", areaId));
		BasePageResult pageResult = getWithObject(baseUrl, list,
				new BasePageResult());
		List<AreaInfo> infos = new ArrayList<AreaInfo>();
		// Null on failure; otherwise an AreaInfo list, empty when there are no rows.
		if (pageResult.getA().equals("1")) {
			BasePageResultErrorToast(pageResult);
			return null;
		}

		if (pageResult.getD() != null) {
			if (!StringUtil.isEmpty(pageResult.getD().getRows())) {
				infos = JSON.parseArray(pageResult.getD().getRows(),
						AreaInfo.class);
			}
		}

		return infos;
	}

	/**
	 * areaInfo-城市列表 - 获取背景图片和定位接口
	 */
	public AreaInfo QueryBgTask(String areaID)
			throws HttpApiException, NetworkUnavailableException,
			HttpParseException {
		// Fetches one area's record by areaId for the background image and position.
		List<NameValuePair> list = new ArrayList<NameValuePair>();
		list.add(new BasicNameValuePair("reqUrl", "areaInfo"));
		list.add(new BasicNameValuePair("reqMethod", "queryAreaInfo"));
		list.add(new BasicNameValuePair("areaId", areaID));
		BaseResult lBaseResult = getWithObject(baseUrl, list,
				new BaseResult());
		AreaInfo areainfo = null;
		// Null on failure or when there is no data; otherwise one AreaInfo.
		if (lBaseResult.getA().equals("1")) {
			BaseResultErrorToast(lBaseResult);
			return areainfo;
		}
		if (!StringUtil.isEmpty(lBaseResult.getD())) {
			areainfo = JSON.parseObject(lBaseResult.getD(), AreaInfo.class);
		}
		return areainfo;

	}

	/**
	 * 发送抽奖请求
	 * 
	 * @param deviceCode
	 * @throws HttpApiException
	 * @throws NetworkUnavailableException
	 * @throws HttpParseException
	 */
	public BaseResult getLuckTask(String deviceCode) throws HttpApiException,
			NetworkUnavailableException, HttpParseException {
		// Sends a draw request for one device code.
		List<NameValuePair> olist = new ArrayList<NameValuePair>();
		olist.add(new BasicNameValuePair("reqUrl", "userDrawRecord"));
		olist.add(new BasicNameValuePair("reqMethod", "drawPrize"));
		olist.add(new BasicNameValuePair("deviceCode", deviceCode));

		// The raw result is returned without a failure check, so the caller must read getA()
		// itself.
		return getWithObject(baseUrl, olist, new BaseResult());
	}

	/**
	 * 获取中奖榜
	 * 
	 * @throws HttpApiException
	 * @throws NetworkUnavailableException
	 * @throws HttpParseException
	 */
	public List<WinnerInfo> getWinnerList() throws HttpApiException,
			NetworkUnavailableException, HttpParseException {
		// Lists the winners. There is no failure branch, so any reply without array text gives an
		// empty list.
		List<NameValuePair> list = new ArrayList<NameValuePair>();
		list.add(new BasicNameValuePair("reqUrl", "userWinList"));
		list.add(new BasicNameValuePair("reqMethod", "queryList"));

		BaseResult baseresult = getWithObject(baseUrl, list, new BaseResult());
		List<WinnerInfo> infos = new ArrayList<WinnerInfo>();

		if (baseresult.getD() != null) {
			if (!StringUtil.isEmpty(baseresult.getD())) {
				infos = JSON.parseArray(baseresult.getD(), WinnerInfo.class);
			}
		}

		return infos;
	}

	// 获取我的活动
	public List<ActivityInfo> getMyAcList(int aPage, int pagesize) throws HttpApiException,
			NetworkUnavailableException, HttpParseException {

		// Pages the current user's own draw records through queryMyPage.
		List<NameValuePair> list = new ArrayList<NameValuePair>();

		list.add(new BasicNameValuePair("reqUrl", "userWinList"));
		list.add(new BasicNameValuePair("reqMethod", "queryMyPage"));
		list.add(new BasicNameValuePair("pageSize", pagesize + ""));
		list.add(new BasicNameValuePair("pageNo", aPage + ""));

		BasePageResult lBasePageResult = getWithObject(baseUrl, list,
				new BasePageResult());

		List<ActivityInfo> lList = null;
		// Null on failure; otherwise an ActivityInfo list from the page rows.
		if (lBasePageResult.getA().equals("1")) {
			BasePageResultErrorToast(lBasePageResult);
			return lList;
		}
		lList = new ArrayList<ActivityInfo>();
		if (lBasePageResult.getD() != null) {
			Page lPage = lBasePageResult.getD();
			if (!StringUtil.isEmpty(lPage.getRows())) {
				lList = JSON.parseArray(lPage.getRows(), ActivityInfo.class);
			}
		}

		return lList;

	}

	/**
	 * 景区详情评论列表
	 * 
	 * @param shopID
	 * @throws HttpApiException
	 * @throws NetworkUnavailableException
	 * @throws HttpParseException
	 */
	public List<CommentListInfo> getSightCommentList(String shopID)
			throws HttpApiException, NetworkUnavailableException,
			HttpParseException {
		// Sends the same request as QueryTicketsInfoTask but reads the reply as a Page, taking
		// comment rows from it.
		List<NameValuePair> list = new ArrayList<NameValuePair>();
		list.add(new BasicNameValuePair("reqUrl", "viewspotInfo"));
		list.add(new BasicNameValuePair("reqMethod", "queryById"));
		list.add(new BasicNameValuePair("shopId", shopID));
		BasePageResult lBasePageResult = getWithObject(baseUrl, list,
				new BasePageResult());
		List<CommentListInfo> lList = null;
		// Null on failure; otherwise a CommentListInfo list, empty when there are no rows.
		if (lBasePageResult.getA().equals("1")) {
			BasePageResultErrorToast(lBasePageResult);
			return lList;
		}
		lList = new ArrayList<CommentListInfo>();
		if (null != lBasePageResult.getD()) {
			Page lPage = lBasePageResult.getD();
			if (!StringUtil.isEmpty(lPage.getRows())) {
				lList = JSON.parseArray(lPage.getRows(),
						CommentListInfo.class);
			}
		}
		return lList;
	}

	/**
	 * 景区评论列表2
	 * 
	 * @param shopID
	 * @throws HttpApiException
	 * @throws NetworkUnavailableException
	 * @throws HttpParseException
	 */
	public List<CommentListInfo> getSightCommentList2(String shopID, int aPage,
			int pagesize, String reviewOpt) throws HttpApiException,
			NetworkUnavailableException, HttpParseException {
		// Pages a spot's reviews filtered by reviewOpt, which is sent as remarkType.
		List<NameValuePair> list = new ArrayList<NameValuePair>();
		list.add(new BasicNameValuePair("reqUrl", "viewspotRemark"));
		list.add(new BasicNameValuePair("reqMethod", "queryPage"));
		list.add(new BasicNameValuePair("pageSize", pagesize + ""));
		list.add(new BasicNameValuePair("pageNo", aPage + ""));

		list.add(new BasicNameValuePair("remarkType", reviewOpt));

		list.add(new BasicNameValuePair("shopId", shopID));
		BasePageResult lBasePageResult = getWithObject(baseUrl, list,
				new BasePageResult());
		List<CommentListInfo> lList = null;
		// Null on failure; otherwise the parsed review rows.
		if (lBasePageResult.getA().equals("1")) {
			BasePageResultErrorToast(lBasePageResult);
			return lList;
		}
		lList = new ArrayList<CommentListInfo>();
		if (null != lBasePageResult.getD()) {
			Page lPage = lBasePageResult.getD();
			if (!StringUtil.isEmpty(lPage.getRows())) {
				lList = JSON.parseArray(lPage.getRows(),
						CommentListInfo.class);
			}
		}
		return lList;
	}

	/**
	 * phoneHelp-求助电话列表
	 */
	public List<ListInfo> getHelpList(int pagesize, int pageNo)
			throws HttpApiException, NetworkUnavailableException,
			HttpParseException {
		// Pages the help phone numbers; cityId is added before the paging values.
		List<NameValuePair> list = new ArrayList<NameValuePair>();
		list.add(new BasicNameValuePair("reqUrl", "phoneHelp"));
		list.add(new BasicNameValuePair("reqMethod", "queryPage"));
		addCityIDParams(list);
		list.add(new BasicNameValuePair("pageSize", pagesize + ""));
		list.add(new BasicNameValuePair("pageNo", pageNo + ""));

		BasePageResult lBasePageResult = getWithObject(baseUrl, list,
				new BasePageResult());

		List<ListInfo> lList = null;
		// Null on failure; otherwise a ListInfo list from the page rows.
		if (lBasePageResult.getA().equals("1")) { // 失败
			BasePageResultErrorToast(lBasePageResult);
			return lList;
		} else {
			lList = new ArrayList<ListInfo>();
			if (lBasePageResult.getD() != null) {
				Page lPage = lBasePageResult.getD();
				if (!StringUtil.isEmpty(lPage.getRows())) {
					lList = JSON.parseArray(lPage.getRows(), ListInfo.class);
				}
			}
		}

		return lList;

	}

	/**
	 * strategyInfo-列表
	 */

	public List<TravelRecordInfo> getTravelRecordList(int pagesize, int pageNo)
			throws HttpApiException, NetworkUnavailableException,
			HttpParseException {
		// Pages the city's strategy records.
		List<NameValuePair> list = new ArrayList<NameValuePair>();
		list.add(new BasicNameValuePair("reqUrl", "strategyInfo"));
		list.add(new BasicNameValuePair("reqMethod", "queryPage"));
		list.add(new BasicNameValuePair("pageSize", pagesize + ""));
		list.add(new BasicNameValuePair("pageNo", pageNo + ""));
		addCityIDParams(list);
		BasePageResult lBasePageResult = getWithObject(baseUrl, list,
				new BasePageResult());
		List<TravelRecordInfo> lList = null;
		if (lBasePageResult.getA().equals("1")) {
			BasePageResultErrorToast(lBasePageResult);
			return lList;
		} else {
			// Unlike most list methods, the success branch starts from null, so a page without
			// rows also returns null, the same value as a failure.
			lList = null;
			if (lBasePageResult.getD() != null) {
				Page lPage = lBasePageResult.getD();
				if (!StringUtil.isEmpty(lPage.getRows())) {
					lList = JSON.parseArray(lPage.getRows(),
							TravelRecordInfo.class);
				}
			}
		}

		return lList;

	}

	/**
	 * strategyInfo-列表详情
	 */
	public List<TravelRecordDetailInfo> getTravelRecordDetailList(
			String strategyId) throws HttpApiException,
			NetworkUnavailableException, HttpParseException {
		// Fetches the detail entries of one strategy; getD() holds a plain array.
		List<NameValuePair> list = new ArrayList<NameValuePair>();
		list.add(new BasicNameValuePair("reqUrl", "strategyInfo"));
		list.add(new BasicNameValuePair("reqMethod", "queryDetails"));
		list.add(new BasicNameValuePair("strategyId", strategyId));
		BaseResult lBaseResult = getWithObject(baseUrl, list,
				new BaseResult());
		List<TravelRecordDetailInfo> lList = null;
		if (lBaseResult.getA().equals("1")) { // 失败
			BaseResultErrorToast(lBaseResult);
			return lList;
		} else {
			// Success with empty getD() returns null, just as failure does.
			lList = null;
			if (!StringUtil.isEmpty(lBaseResult.getD())) {
				lList = JSON.parseArray(lBaseResult.getD(),
						TravelRecordDetailInfo.class);
			}
		}

		return lList;

	}

	/**
	 * 全景门票攻略
	 * 
	 * @param pagesize
	 * @param pageNo
	 * @param shopId
	 * @throws HttpApiException
	 * @throws NetworkUnavailableException
	 * @throws HttpParseException
	 */
	public List<TravelRecordInfo> getTicketsStaList(int pagesize, int pageNo,
			String shopId) throws HttpApiException,
			NetworkUnavailableException, HttpParseException {
		// Pages the strategy records of one shop in the current city.
		List<NameValuePair> list = new ArrayList<NameValuePair>();
		list.add(new BasicNameValuePair("reqUrl", "strategyInfo"));
		list.add(new BasicNameValuePair("reqMethod", "queryPage"));
		list.add(new BasicNameValuePair("pageSize", pagesize + ""));
		list.add(new BasicNameValuePair("pageNo", pageNo + ""));
		list.add(new BasicNameValuePair("shopId", shopId));
		addCityIDParams(list);
		BasePageResult lBasePageResult = getWithObject(baseUrl, list,
				new BasePageResult());
		List<TravelRecordInfo> lList = null;
		// Null on failure; otherwise a TravelRecordInfo list, empty when there are no rows.
		if (lBasePageResult.getA().equals("1")) {
			BasePageResultErrorToast(lBasePageResult);
			return lList;
		} else {
			lList = new ArrayList<TravelRecordInfo>();
			if (lBasePageResult.getD() != null) {
				Page lPage = lBasePageResult.getD();
				if (!StringUtil.isEmpty(lPage.getRows())) {
					lList = JSON.parseArray(lPage.getRows(),
							TravelRecordInfo.class);
				}
			}
		}

		return lList;

	}

	/**
	 * 获取全景站点下载列表
	 * 
	 * @param shopId
	 * @throws HttpApiException
	 * @throws NetworkUnavailableException
	 * @throws HttpParseException
	 */
	public List<AllSightDownloadItemInfo> getAllSightDownloadList(String shopId)
			throws HttpApiException, NetworkUnavailableException,
			HttpParseException {
		// Lists a spot's audio guide items for download.
		List<NameValuePair> list = new ArrayList<NameValuePair>();
		list.add(new BasicNameValuePair("reqUrl", "viewspotSound"));
		list.add(new BasicNameValuePair("reqMethod", "queryList"));
		list.add(new BasicNameValuePair("shopId", shopId));

		BaseResult lBaseResult = getWithObject(baseUrl, list,
				new BaseResult());
		List<AllSightDownloadItemInfo> resultList = null;
		// Null on failure, and also on success when getD() is empty; otherwise the parsed item
		// list.
		if (lBaseResult.getA().equals("1")) {
			BaseResultErrorToast(lBaseResult);
			return resultList;
		} else {
			if (!StringUtil.isEmpty(lBaseResult.getD())) {
				resultList = JSON.parseArray(lBaseResult.getD(), AllSightDownloadItemInfo.class);
			}
		}
		
		return resultList;
	}
	
	/**
	 * 获取全景3D导览站点下载列表
	 * 
	 * @param cityId
	 * @throws HttpApiException
	 * @throws NetworkUnavailableException
	 * @throws HttpParseException
	 */
	public List<AllSightDownloadItemInfo> getAllSight3DDownloadList(String cityId)
			throws HttpApiException, NetworkUnavailableException,
			HttpParseException {
		// Lists the 3D guide items of a city for download, with cityId passed by the caller rather
		// than read from ZHApplication.
		List<NameValuePair> list = new ArrayList<NameValuePair>();
		list.add(new BasicNameValuePair("reqUrl", "viewspotGuideMap"));
		list.add(new BasicNameValuePair("reqMethod", "queryList"));
		list.add(new BasicNameValuePair("cityId", cityId));

		BaseResult lBaseResult = getWithObject(baseUrl, list,
				new BaseResult());
		List<AllSightDownloadItemInfo> resultList = null;
		// Returns null on failure or when there is no data, as in getAllSightDownloadList.
		if (lBaseResult.getA().equals("1")) {
			BaseResultErrorToast(lBaseResult);
			return resultList;
		} else {
			if (!StringUtil.isEmpty(lBaseResult.getD())) {
				resultList = JSON.parseArray(lBaseResult.getD(), AllSightDownloadItemInfo.class);
			}
		}
		
		return resultList;
	}
	
	/**
	 * 全景文化
	 * 
	 * @param pagesize
	 * @param pageNo
	 * @throws HttpApiException
	 * @throws NetworkUnavailableException
	 * @throws HttpParseException
	 */
	public List<SightsCultureInfo> getSightCultureList(int pagesize, int pageNo)
			throws HttpApiException, NetworkUnavailableException,
			HttpParseException {
		// Pages culture entries for the current city.
		List<NameValuePair> list = new ArrayList<NameValuePair>();
		list.add(new BasicNameValuePair("reqUrl", "cultureInfo"));
		list.add(new BasicNameValuePair("reqMethod", "queryPage"));
		list.add(new BasicNameValuePair("pageSize", pagesize + ""));
		list.add(new BasicNameValuePair("pageNo", pageNo + ""));
		addCityIDParams(list);
		BasePageResult lBasePageResult = getWithObject(baseUrl, list,
				new BasePageResult());
		List<SightsCultureInfo> lList = null;
		// Null on failure; otherwise a SightsCultureInfo list from the page rows.
		if (lBasePageResult.getA().equals("1")) {
			BasePageResultErrorToast(lBasePageResult);
			return lList;
		} else {
			lList = new ArrayList<SightsCultureInfo>();
			if (lBasePageResult.getD() != null) {
				Page lPage = lBasePageResult.getD();
				if (!StringUtil.isEmpty(lPage.getRows())) {
					lList = JSON.parseArray(lPage.getRows(),
							SightsCultureInfo.class);
				}
			}
		}

		return lList;

	}
	
	/**
	 * 文化详情
	 * 
	 * @param cultureId
	 * @throws HttpApiException
	 * @throws NetworkUnavailableException
	 * @throws HttpParseException
	 */
	public SightsCultureDetailInfo getSightCultureDetailInfo(String cultureId)
			throws HttpApiException, NetworkUnavailableException,
			HttpParseException {
		// Fetches one culture entry by cultureId.
		List<NameValuePair> list = new ArrayList<NameValuePair>();
		list.add(new BasicNameValuePair("reqUrl", "cultureInfo"));
		list.add(new BasicNameValuePair("reqMethod", "queryDetails"));
		list.add(new BasicNameValuePair("cultureId", cultureId));
		BaseResult lBaseResult = getWithObject(baseUrl, list,
				new BaseResult());
		SightsCultureDetailInfo detailinfo = null;
		// Null on failure or when there is no data; otherwise one SightsCultureDetailInfo.
		if (lBaseResult.getA().equals("1")) {
			BaseResultErrorToast(lBaseResult);
			return detailinfo;
		} else {
			if (!StringUtil.isEmpty(lBaseResult.getD())) {
				detailinfo = JSON.parseObject(lBaseResult.getD(), SightsCultureDetailInfo.class);
			}
		}
		return detailinfo;
	}
	
	/**
	 * 活动列表
	 * 
	 * @param pageSize 每页大小
	 * @param pageNo 当前页
	 * @param categoryId
	 * @param longitude 经度
	 * @param latitude 纬度
	 * @throws HttpParseException
	 * @throws NetworkUnavailableException
	 * @throws HttpApiException
	 */
	public List<EventInfo> getEventList(int pageSize, int pageNo, String categoryId,
			Double longitude, Double latitude) throws HttpApiException,
			NetworkUnavailableException, HttpParseException {
		// Pages activities in a category, ordered against the given position.
		List<NameValuePair> list = new ArrayList<NameValuePair>();

		list.add(new BasicNameValuePair("reqMethod", "queryPage"));

		list.add(new BasicNameValuePair("reqUrl", "activityInfo"));
		list.add(new BasicNameValuePair("pageSize", pageSize + ""));
		list.add(new BasicNameValuePair("pageNo", pageNo + ""));
		list.add(new BasicNameValuePair("categoryId", categoryId));

		// A missing coordinate is sent as "0.0". getSearchResultList leaves such a value out, and
		// getFriendsList sends "null".
		if (longitude != null) {
			list.add(new BasicNameValuePair("longitude", longitude + ""));
		} else {
			list.add(new BasicNameValuePair("longitude", "0.0"));
		}
		if (latitude != null) {
			list.add(new BasicNameValuePair("latitude", latitude + ""));
		} else {
			list.add(new BasicNameValuePair("latitude", "0.0"));
		}
		addCommonParams(list);

		BasePageResult lBasePageResult = getWithObject(baseUrl, list,
				new BasePageResult());

		List<EventInfo> lList = null;
		// Null on failure; otherwise an EventInfo list from the page rows.
		if (lBasePageResult.getA().equals("1")) {
			BasePageResultErrorToast(lBasePageResult);
			return lList;
		}
		lList = new ArrayList<EventInfo>();
		if (lBasePageResult.getD() != null) {
			Page lPage = lBasePageResult.getD();
			if (!StringUtil.isEmpty(lPage.getRows())) {
				lList = JSON.parseArray(lPage.getRows(), EventInfo.class);
			}
		}

		return lList;
	}

	/**
	 * 获取文章详情内容
	 * 
	 * @param articleId
	 * @throws HttpApiException
	 * @throws NetworkUnavailableException
	 * @throws HttpParseException
	 */
	public String getArticleDetail(String articleId) throws HttpApiException,
			NetworkUnavailableException, HttpParseException {
		// Fetches an article by id and returns only its content text.
		List<NameValuePair> list = new ArrayList<NameValuePair>();
		list.add(new BasicNameValuePair("reqUrl", "articleInfo"));
		list.add(new BasicNameValuePair("reqMethod", "queryDetails"));
		list.add(new BasicNameValuePair("articleId", articleId));
		BaseResult lBaseResult = getWithObject(baseUrl, list,
				new BaseResult());
		// Null on failure, and also when getD() is empty or the parsed object is null; otherwise
		// result.getContent().
		if (lBaseResult.getA().equals("1")) {
			BaseResultErrorToast(lBaseResult);
			return null;
		}
		ArticleDetailInfo result = null;
		if (!StringUtil.isEmpty(lBaseResult.getD())) {
			result = JSON.parseObject(lBaseResult.getD(), ArticleDetailInfo.class);
		}
		return result == null ? null : result.getContent();
	}

	/**
	 * 查询活动详情
	 * 
	 * @throws HttpApiException
	 * @throws NetworkUnavailableException
	 * @throws HttpParseException
	 */

	public EventDetailInfo QueryEventInfoTask(String activityId)
			throws HttpApiException, NetworkUnavailableException,
			HttpParseException {
		// Fetches one activity's detail by activityId.
		List<NameValuePair> list = new ArrayList<NameValuePair>();
		list.add(new BasicNameValuePair("reqUrl", "activityInfo"));
		list.add(new BasicNameValuePair("reqMethod", "queryDetails"));
		list.add(new BasicNameValuePair("activityId", activityId));

		BaseResult lBaseResult = getWithObject(baseUrl, list,
				new BaseResult());

		EventDetailInfo eventinfo = null;
		// Null on failure or when there is no data; otherwise one EventDetailInfo.
		if (lBaseResult.getA().equals("1")) {
			BaseResultErrorToast(lBaseResult);
			return eventinfo;
		}
		if (!StringUtil.isEmpty(lBaseResult.getD())) {
			eventinfo = JSON.parseObject(lBaseResult.getD(),
					EventDetailInfo.class);
		}

		return eventinfo;

	}

	/**
	 * 活动list评论
	 * 
	 * @param activityId
	 * @param aPage
	 * @param pagesize
	 * @param which
	 * @throws HttpApiException
	 * @throws NetworkUnavailableException
	 * @throws HttpParseException
	 */
	public List<CommentListInfo> getEventCommentList(String activityId, int aPage,
			int pagesize, int which) throws HttpApiException,
			NetworkUnavailableException, HttpParseException {

		// Pages an activity's reviews; which is turned into text for remarkType, so 2 is sent as
		// "2".
		List<NameValuePair> list = new ArrayList<NameValuePair>();
		list.add(new BasicNameValuePair("reqUrl", "activityRemark"));
		list.add(new BasicNameValuePair("reqMethod", "queryPage"));
		list.add(new BasicNameValuePair("pageSize", pagesize + ""));
		list.add(new BasicNameValuePair("pageNo", aPage + ""));

		list.add(new BasicNameValuePair("activityId", activityId));
		list.add(new BasicNameValuePair("remarkType", which + ""));
		BasePageResult lBaseResult = getWithObject(baseUrl, list,
				new BasePageResult());
		List<CommentListInfo> lList = null;
		// Null on failure; otherwise the parsed review rows.
		if (lBaseResult.getA().equals("1")) {
			BasePageResultErrorToast(lBaseResult);
			return lList;
		}
		lList = new ArrayList<CommentListInfo>();
		if (null != lBaseResult.getD()) {
			Page lPage = lBaseResult.getD();
			if (!StringUtil.isEmpty(lPage.getRows())) {
				lList = JSON
						.parseArray(lPage.getRows(), CommentListInfo.class);
			}
		}
		return lList;
	}

	/**
	 * 查询活动评论list
	 * 
	 * @throws HttpApiException
	 * @throws NetworkUnavailableException
	 * @throws HttpParseException
	 * */
	public DetailInfo QueryEventInfoCommentTask(String activityId, int aPage,
			int pagesize) throws HttpApiException,
			NetworkUnavailableException, HttpParseException {
		// Sends a paged review request but reads the reply as a plain BaseResult and parses getD()
		// as one DetailInfo.
		List<NameValuePair> list = new ArrayList<NameValuePair>();
		list.add(new BasicNameValuePair("reqUrl", "activityRemark"));
		list.add(new BasicNameValuePair("reqMethod", "queryPage"));
		list.add(new BasicNameValuePair("pageSize", pagesize + ""));
		list.add(new BasicNameValuePair("pageNo", aPage + ""));

		list.add(new BasicNameValuePair("activityId", activityId));
		BaseResult lBaseResult = getWithObject(baseUrl, list,
				new BaseResult());

		DetailInfo viewspotinfo = null;
		// Failure returns null without posting any message.
		if (lBaseResult.getA().equals("1")) {
			return viewspotinfo;
		}
		if (!StringUtil.isEmpty(lBaseResult.getD())) {
			viewspotinfo = JSON.parseObject(lBaseResult.getD(),
					DetailInfo.class);
		}

		return viewspotinfo;
	}

	// 获取线路list
	public List<RecommendRouteListInfo> getRecommendRouteList(int pagesize,
			int pageNo, String categoryId) throws HttpApiException,
			NetworkUnavailableException, HttpParseException {
		// Pages tour routes in a category for the current city.
		List<NameValuePair> list = new ArrayList<NameValuePair>();
		list.add(new BasicNameValuePair("reqUrl", "tourInfo"));
		list.add(new BasicNameValuePair("reqMethod", "queryPage"));
		list.add(new BasicNameValuePair("pageSize", pagesize + ""));
		list.add(new BasicNameValuePair("pageNo", pageNo + ""));
		list.add(new BasicNameValuePair("categoryId", categoryId));
		addCityIDParams(list);
		BasePageResult lBasePageResult = getWithObject(baseUrl, list,
				new BasePageResult());
		List<RecommendRouteListInfo> lList = null;
		// Null on failure; otherwise a RecommendRouteListInfo list from the page rows.
		if (lBasePageResult.getA().equals("1")) {
			BasePageResultErrorToast(lBasePageResult);
			return lList;
		}
		lList = new ArrayList<RecommendRouteListInfo>();
		if (lBasePageResult.getD() != null) {
			Page lPage = lBasePageResult.getD();
			if (!StringUtil.isEmpty(lPage.getRows())) {
				lList = JSON.parseArray(lPage.getRows(),
						RecommendRouteListInfo.class);
			}
		}

		return lList;
	}

	/**
	 * 获取推荐线路详情
	 * 
	 * @param goodsId
	 * @throws HttpApiException
	 * @throws NetworkUnavailableException
	 * @throws HttpParseException
	 */
	public RecommendRouteDetailInfo getRecommendRouteDetail(String goodsId)
			throws HttpApiException, NetworkUnavailableException,
			HttpParseException {
		// Fetches one route's detail through queryDetails, while getRoadDetailInfo uses queryById.
		List<NameValuePair> list = new ArrayList<NameValuePair>();
		list.add(new BasicNameValuePair("reqUrl", "tourInfo"));
		list.add(new BasicNameValuePair("reqMethod", "queryDetails"));
		list.add(new BasicNameValuePair("goodsId", goodsId));
		BaseResult lBaseResult = getWithObject(baseUrl, list,
				new BaseResult());
		RecommendRouteDetailInfo detailinfo = null;
		// Null on failure or when there is no data; otherwise one RecommendRouteDetailInfo.
		if (lBaseResult.getA().equals("1")) {
			BaseResultErrorToast(lBaseResult);
			return detailinfo;
		} else {
			if (!StringUtil.isEmpty(lBaseResult.getD())) {
				detailinfo = JSON.parseObject(lBaseResult.getD(),
						RecommendRouteDetailInfo.class);
			}
		}
		return detailinfo;
	}
	
	/**
	 * 全景智慧服务
	 * 
	 * @throws HttpApiException
	 * @throws NetworkUnavailableException
	 * @throws HttpParseException
	 */
	public SmartServiceInfo getSmartServiceData(int serviceType) throws HttpApiException,
		NetworkUnavailableException, HttpParseException {
		// Fetches the service-center data for one serviceType number, sent as text, in the current
		// city.
		List<NameValuePair> list = new ArrayList<NameValuePair>();
		list.add(new BasicNameValuePair("reqUrl", "serviceCenter"));
		list.add(new BasicNameValuePair("reqMethod", "queryDetails"));
		list.add(new BasicNameValuePair("serviceType", serviceType + ""));
		
		addCityIDParams(list);
		
		BaseResult lBaseResult = getWithObject(baseUrl, list, new BaseResult());
		SmartServiceInfo result = null;
		// Null on failure or when there is no data; otherwise one SmartServiceInfo.
		if (lBaseResult.getA().equals("1")) {
			BaseResultErrorToast(lBaseResult);
			return result;
		} else {
			if (!StringUtil.isEmpty(lBaseResult.getD())) {
				result = JSON.parseObject(lBaseResult.getD(), SmartServiceInfo.class);
			}
		}
		return result;
	}
	
	/**
	 * 全景中心文化站点图片
	 * 
	 * @param pageSize 每页大小
	 * @param pageNo 当前页数
	 * @param imgType 
	 * @param cultureId
	 * @throws HttpParseException
	 * @throws NetworkUnavailableException
	 * @throws HttpApiException
	 */
	public List<PhotoInfo> getCulturePhotoList(int pageSize, int pageNo, String imgType, String cultureId)
			throws HttpApiException, NetworkUnavailableException,
			HttpParseException {
		// Pages a culture entry's images; cultureId joined to "" turns null into the text "null".
		List<NameValuePair> olist = new ArrayList<NameValuePair>();
		olist.add(new BasicNameValuePair("reqUrl", "cultureImg"));
		olist.add(new BasicNameValuePair("reqMethod", "queryPage"));
		olist.add(new BasicNameValuePair("cultureId", cultureId + ""));

		olist.add(new BasicNameValuePair("pageSize", pageSize + ""));
		olist.add(new BasicNameValuePair("pageNo", pageNo + ""));
		olist.add(new BasicNameValuePair("imgType", imgType));

		BasePageResult lBasePageResult = getWithObject(baseUrl, olist,
				new BasePageResult());
		List<PhotoInfo> lList = null;
		// Null on failure; otherwise a PhotoInfo list from the page rows.
		if (lBasePageResult.getA().equals("1")) {
			BasePageResultErrorToast(lBasePageResult);
			return lList;
		}
		lList = new ArrayList<PhotoInfo>();
		if (null != lBasePageResult.getD()) {
			Page lPage = lBasePageResult.getD();
			if (!StringUtil.isEmpty(lPage.getRows())) {
				lList = JSON.parseArray(lPage.getRows(), PhotoInfo.class);
			}
		}
		return lList;
	}
	
	/**
	 * 首页视频列表
	 * 
	 * @throws HttpParseException
	 * @throws NetworkUnavailableException
	 * @throws HttpApiException
	 */
	public List<HomeVideoTasteInfo> getHomeVideoTasteList(int pageSize, int pageNo)
			throws HttpApiException, NetworkUnavailableException,
			HttpParseException {
		// Pages recommended videos for the current city through queryVideoPage.
		List<NameValuePair> olist = new ArrayList<NameValuePair>();
		olist.add(new BasicNameValuePair("reqUrl", "sysRecommend"));
		olist.add(new BasicNameValuePair("reqMethod", "queryVideoPage"));

		olist.add(new BasicNameValuePair("pageSize", pageSize + ""));
		olist.add(new BasicNameValuePair("pageNo", pageNo + ""));

		addCityIDParams(olist);
		BasePageResult lBasePageResult = getWithObject(baseUrl, olist,
				new BasePageResult());

		List<HomeVideoTasteInfo> lList = null;
		// Null on failure; otherwise a HomeVideoTasteInfo list from the page rows.
		if (lBasePageResult.getA().equals("1")) { // 失败
			BasePageResultErrorToast(lBasePageResult);
			return lList;
		} else {
			lList = new ArrayList<HomeVideoTasteInfo>();
			if (lBasePageResult.getD() != null) {
				Page lPage = lBasePageResult.getD();
				if (!StringUtil.isEmpty(lPage.getRows())) {
					lList = JSON.parseArray(lPage.getRows(), HomeVideoTasteInfo.class);
				}
			}
		}
		return lList;

	}
	
	/**
	 * 获取预定须知内容
	 * 
	 * @throws HttpParseException
	 * @throws NetworkUnavailableException
	 * @throws HttpApiException
	 */
	public String getYudingXuzhiDetail(String shopId, String type)
			throws HttpApiException, NetworkUnavailableException,
			HttpParseException {
		// type "10" selects viewspotBooknoteApp, and every other value, "11" included, selects
		// hotelBooknoteApp. A null type throws on equals.
		List<NameValuePair> olist = new ArrayList<NameValuePair>();
		if (type.equals("10")) {
			olist.add(new BasicNameValuePair("reqUrl", "viewspotBooknoteApp"));
		} else {
			olist.add(new BasicNameValuePair("reqUrl", "hotelBooknoteApp"));
		}

		olist.add(new BasicNameValuePair("reqMethod", "queryById"));
		olist.add(new BasicNameValuePair("shopId", shopId));

		BaseResult lBasePageResult = getWithObject(baseUrl, olist,
				new BaseResult());

		// Null on failure. Otherwise getD() is parsed as ArticleDetailInfo and only its content is
		// returned, or null when there is no data.
		if (lBasePageResult.getA().equals("1")) { // 失败
			BaseResultErrorToast(lBasePageResult);
			return null;
		}
		ArticleDetailInfo result = null;
		if (!StringUtil.isEmpty(lBasePageResult.getD())) {
			result = JSON
					.parseObject(lBasePageResult.getD(), ArticleDetailInfo.class);
		}
		return result == null ? null : result.getContent();
	}
	
	/**
	 * 活动相册列表
	 * @param pageSize 每页大小
	 * @param pageNo 当前页数
	 * @param activityId 活动ID
	 * @throws HttpParseException
	 * @throws NetworkUnavailableException
	 * @throws HttpApiException
	 */
	public List<PhotoInfo> getEventPhotoList(int pageSize, int pageNo, String activityId)
			throws HttpApiException, NetworkUnavailableException,
			HttpParseException {
		// Pages an activity's photos; activityId joined to "" turns null into "null".
		List<NameValuePair> olist = new ArrayList<NameValuePair>();
		olist.add(new BasicNameValuePair("reqUrl", "activityImg"));
		olist.add(new BasicNameValuePair("reqMethod", "queryPage"));
		olist.add(new BasicNameValuePair("activityId", activityId + ""));

		olist.add(new BasicNameValuePair("pageSize", pageSize + ""));
		olist.add(new BasicNameValuePair("pageNo", pageNo + ""));

		BasePageResult lBasePageResult = getWithObject(baseUrl, olist,
				new BasePageResult());
		List<PhotoInfo> lList = null;
		// Null on failure; otherwise a PhotoInfo list from the page rows.
		if (lBasePageResult.getA().equals("1")) {
			BasePageResultErrorToast(lBasePageResult);
			return lList;
		}
		lList = new ArrayList<PhotoInfo>();
		if (null != lBasePageResult.getD()) {
			Page lPage = lBasePageResult.getD();
			if (!StringUtil.isEmpty(lPage.getRows())) {
				lList = JSON.parseArray(lPage.getRows(), PhotoInfo.class);
			}
		}
		return lList;
	}

	/**
	 * 获取新版欢迎页地址
	 * @throws HttpApiException
	 * @throws NetworkUnavailableException
	 * @throws HttpParseException
	 */
	public String getNewWelcomeUrl() throws HttpApiException, NetworkUnavailableException,
	HttpParseException {
		// terminalType is "1" here instead of "android"; the reply is a plain array of welcome
		// pages.
		List<NameValuePair> list = new ArrayList<NameValuePair>();
    	list.add(new BasicNameValuePair("reqUrl", "appWelcomePage"));
    	list.add(new BasicNameValuePair("reqMethod", "queryList"));
    	list.add(new BasicNameValuePair("terminalType", "1"));
  
    	BaseResult lBaseResult = getWithObject(baseUrl, list, new BaseResult());
                 
    	// Posts the error and returns null when the call fails.
    	if (lBaseResult.getA().equals("1")) { // 失败
    		BaseResultErrorToast(lBaseResult);
    		return null;
    	}
    	List<WelcomeInfo> result = null;
        if (!StringUtil.isEmpty(lBaseResult.getD())) {
        	result = JSON.parseArray(lBaseResult.getD(), WelcomeInfo.class);
        }
         
    	// Only the first entry's image is used. With entries A and B, the result is A's img, and a
    	// missing or empty array gives null.
    	return (result == null || result.isEmpty()) ? null : result.get(0).getImg();
	}
}
