/*
 * Acts as the process-wide Application object, reachable through a static instance that is set in
 * onCreate. onCreate builds the preferences helper before the HTTP API that depends on it, then
 * sets up the image loader and a .nomedia marker. In-memory state shared across screens includes
 * location, the current activity and several lists of addresses and choices. Login, city and
 * counter settings are read and written through static SharedPreferenceUtil calls. The user
 * object, saved tags and search history go through the instance helper under keys built from the
 * current city name.
 */
package com.beldeto.lornevik.application;

import android.app.Activity;
import android.content.Context;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.beldeto.core.application.BaseApplicationWithMapService;
import com.beldeto.core.global.AppConfig;
import com.beldeto.core.json.JSONException;
import com.beldeto.core.util.ActivityUtil;
import com.beldeto.core.util.SharedPreferenceException;
import com.beldeto.core.util.SharedPreferenceUtil;
import com.beldeto.core.util.StringUtil;
import com.beldeto.core.util.reflect.ReflectException;
import com.beldeto.lornevik.comm.CheckLogin;
import com.beldeto.lornevik.comm.CheckValue;
import com.beldeto.lornevik.httpapi.HttpApi;
import com.beldeto.lornevik.model.ChoiceInfo;
import com.beldeto.lornevik.model.KeyItemArray;
import com.beldeto.lornevik.model.ListInfo;
import com.beldeto.lornevik.model.UserInfo;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class ZHApplication extends BaseApplicationWithMapService<HttpApi> {
	/**
	 * This stays null until onCreate runs, so getInstance returns null before that point.
	 */
	private static ZHApplication instance = null;
	public static int soundnum = 0;
	private String address;
	private Double lat;
	private Double lng;
	/**
	 * This is created in onCreate. The user, tag and history methods dereference it, so they are
	 * usable only after onCreate.
	 */
	private SharedPreferenceUtil sharedPrefsUtil;
	public final String KEY_HAS_LOGIN = "KEY_HAS_LOGIN";
	public final String KEY_CITY = "CITY";
	public final String KEY_PROVINCE = "PROVINCE";
	public final String KEY_DISTIC = "DISTIC";
	public final String KEY_CITY_CODE = "KEY_CITY_CODE";
	public final String KEY_CITY_ID = "KEY_CITY_ID";
	public final String KEY_SOUND_NUM = "KEY_SOUND_NUM";
	public final String KEY_GUIDE_MAP = "KEY_GUIDE_MAP";
	public final String KEY_HAS_GET="KEY_HAS_GET";
	/**
	 * These lists live only in memory. Getters return the live list, so a change made by one
	 * caller is seen by all of them, and setters replace the reference outright.
	 */
	private List<ListInfo> tickets_address_list = new ArrayList<ListInfo>();
	private List<ListInfo> hotel_address_list = new ArrayList<ListInfo>();
	private List<ListInfo> food_address_list = new ArrayList<ListInfo>();
	private List<ListInfo> ent_address_list = new ArrayList<ListInfo>();
	private List<ListInfo> sp_address_list = new ArrayList<ListInfo>();
	/**
	 * This is the key prefix for per-city lists. With city name "南通" the tag key becomes
	 * "apicache_南通__tab", because SPLIT_CHAR is inserted twice.
	 */
	public final String KEY_APICACHE = "apicache_";
	private final String PREFERENCE_KEY_TAB = "tab";
	private final String PREFERENCE_KEYSEARCH_HISTORY = "keysearch";
	private final String SPLIT_CHAR = "_";
	private List<ListInfo> toliet_address_list = new ArrayList<ListInfo>();
	private List<ChoiceInfo> sampleArea_info = new ArrayList<ChoiceInfo>();
	/**
	 * getCityCode reads the city ID from this in-memory object. setUser writes only to preferences
	 * and does not update this field.
	 */
	private UserInfo user = new UserInfo(); // 用户对象
	private Boolean islogin = false; // 登陆状态
	private CheckValue checkValue = new CheckValue(); // 检查合法类
	private CheckLogin checkLogin = new CheckLogin(); // 检查合法类
	private String cityName="";
	private String cityId="";
	
	private Activity currentActivity;  //当前Activity 

	public Activity getCurrentActivity() {
		return currentActivity;
	}

	public void setCurrentActivity(Activity currentActivity) {
		this.currentActivity = currentActivity;
	}

	public CheckValue getCheckValue() {
		return checkValue;
	}

	public CheckLogin getCheckLogin() {
		return checkLogin;
	}

	/**
	 * @return the islogin
	 */
	public Boolean getIslogin() {
		// The flag is read from preferences with a default of false, so login state survives
		// restarts.
		return SharedPreferenceUtil.getBoolean(KEY_HAS_LOGIN, false);
	}

	/**
	 * @param islogin
	 *            the islogin to set
	 */
	public void setIslogin(Boolean islogin) {
		SharedPreferenceUtil.setBoolean(KEY_HAS_LOGIN, islogin);
	}

	@Override
	public void onCreate() {
		// The helper must exist before instanceApi runs, because HttpApi is constructed with it.
		super.onCreate();
		if (sharedPrefsUtil == null) {
			sharedPrefsUtil = new SharedPreferenceUtil(this);
		}
		instance = this;
		// These calls replace the validators created by the field initializers.
		checkLogin = new CheckLogin();
		checkValue = new CheckValue();
		instanceApi();
		initImageLoader(getApplicationContext());
		// A .nomedia file tells the Android media scanner to skip the app's SD directory.
		// createNewFile returns false if the file already exists, and an IOException, such as a
		// missing directory, is only logged so startup continues.
		File nomeida = new File(AppConfig.getAppSDPath() + "/" + ".nomedia");
		try {
			nomeida.createNewFile();
		} catch (IOException e) {
			e.printStackTrace();
		}

	}

	public static void initImageLoader(Context context) {
		// Loader threads run below normal priority, and only one decoded size of each image is
		// kept in memory. Disk cache files are named by MD5, and LIFO ordering loads the most
		// recently requested images first.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				context)
				.threadPriority(Thread.NORM_PRIORITY - 2)
				.denyCacheImageMultipleSizesInMemory()
				.discCacheFileNameGenerator(new Md5FileNameGenerator())
				.tasksProcessingOrder(QueueProcessingType.LIFO)
				.enableLogging()
				.build();
		// Initialize ImageLoader with configuration.
		ImageLoader.getInstance().init(config);
	}

	@Override
	protected void onAppCreate() {

	}

	@Override
	protected void onAppDestory() {
	}

	@Override
	public void onAppCancel() {

	}


	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public Double getLat() {
		return lat;
	}

	public void setLat(Double lat) {
		this.lat = lat;
	}

	public Double getLng() {
		return lng;
	}

	public void setLng(Double lng) {
		this.lng = lng;
	}

	public List<ListInfo> getToliet_address_list() {
		return toliet_address_list;
	}

	public void setToliet_address_list(List<ListInfo> toliet_address_list) {
		this.toliet_address_list = toliet_address_list;
	}

	public List<ListInfo> getTickets_address_list() {
		return tickets_address_list;
	}

	public void setTickets_address_list(List<ListInfo> tickets_address_list) {
		this.tickets_address_list = tickets_address_list;
	}

	public List<ListInfo> getHotel_address_list() {
		return hotel_address_list;
	}

	public void setHotel_address_list(List<ListInfo> hotel_address_list) {
		this.hotel_address_list = hotel_address_list;
	}

	public List<ListInfo> getFood_address_list() {
		return food_address_list;
	}

	public void setFood_address_list(List<ListInfo> food_address_list) {
		this.food_address_list = food_address_list;
	}

	public List<ListInfo> getEnt_address_list() {
		return ent_address_list;
	}

	public void setEnt_address_list(List<ListInfo> ent_address_list) {
		this.ent_address_list = ent_address_list;
	}

	public List<ListInfo> getSp_address_list() {
		return sp_address_list;
	}

	public void setSp_address_list(List<ListInfo> sp_address_list) {
		this.sp_address_list = sp_address_list;
	}

	public List<ChoiceInfo> getSampleArea_info() {
		return sampleArea_info;
	}

	public void setSampleArea_info(List<ChoiceInfo> sampleArea_info) {
		this.sampleArea_info = sampleArea_info;
	}

	// 初始化API
	@Override
	protected HttpApi instanceApi() {
		return new HttpApi(sharedPrefsUtil, this, this);
	}

	public static ZHApplication getInstance() {
		return instance;
	}

	// 得到用户信息
	public UserInfo getUser_2() throws SharedPreferenceException {
		// This reads the object stored under "userinfo", the same key setUser writes, and passes
		// the in-memory user along. Failures surface as SharedPreferenceException.
		return sharedPrefsUtil.getObject("userinfo", user);
	}

	public void setUser(UserInfo user) throws SharedPreferenceException {
		sharedPrefsUtil.putObject("userinfo", user);
	}

	
	// 判断是否已存在
		public boolean hasKeyTab(KeyItemArray tabs) {
			// Tag keys include the city name, so each city has its own tag list and changing the
			// city switches lists.
			return sharedPrefsUtil.hasListItem(getTabList(), tabs);
		}

		// 取已收藏的关键字
		public List<KeyItemArray> getKeyTab() throws ReflectException,
				JSONException {
			List<KeyItemArray> tabs = sharedPrefsUtil.getListWithCast(
					new KeyItemArray(), getTabList());
			return tabs;
		}

		// 删除已收藏的关键字
		public void delKeyTab(KeyItemArray tabs) {
			sharedPrefsUtil.removeListItem(getTabList(), tabs);
		}

		private String getTabList() {
			String key;
			key = KEY_APICACHE + getCityName() + SPLIT_CHAR + SPLIT_CHAR;
			return key + PREFERENCE_KEY_TAB;
		}

		// 清空已收藏的关键字
		public void cleanKeyTab() {
			sharedPrefsUtil.clean(getTabList());
		}

		// 添加关键字
		public void addKeyTab(KeyItemArray tab) {
			// A tag that is already present is removed and a toast is shown. Because the add below
			// still runs, the duplicate ends up at the end of the list instead of being rejected.
			if (hasKeyTab(tab)) {
				delKeyTab(tab);
				ActivityUtil.showToastView(getApplicationContext(), "请勿重复添加标签！");
			}
			try {
				sharedPrefsUtil.getListWithCast(new KeyItemArray(), getTabList()).size();
			} catch (ReflectException e) {
				e.printStackTrace();
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// The tag is appended whether or not it was a duplicate.
			sharedPrefsUtil.addListItem(getTabList(), tab);
		}

		public String getCityCode() {

			// Lookup order is the stored value first, then the in-memory user's city ID if it is
			// non-empty, then "南通".
			String strDefCityId = "南通";
			if (user != null && !StringUtil.isEmpty((user.getCityId()))) {
				strDefCityId = user.getCityId();
			}

			return SharedPreferenceUtil.getString(KEY_CITY_CODE, strDefCityId);
		}

		public void setCityCode(String cityCode) {
			SharedPreferenceUtil.setString(KEY_CITY_CODE, cityCode);
		}
		public String getCityID() {

			// The fixed default is used only when no ID has been stored.
			String strDefCityId = "3206";
			
			return SharedPreferenceUtil.getString(KEY_CITY_ID, strDefCityId);
		}

		public void setCityID(String cityID) {
			SharedPreferenceUtil.setString(KEY_CITY_ID, cityID);
		}

		@Override
		public void setCityName(String cityName) {
			SharedPreferenceUtil.setString(KEY_CITY, cityName);
		}

		@Override
		public String getCityName() {
			// Besides naming the city, this value is part of the tag and history keys, so changing
			// it switches which lists those methods use.
			return SharedPreferenceUtil.getString(KEY_CITY, "南通");
		}

		
		public int getSoundNum(){
			return SharedPreferenceUtil.getInt(KEY_SOUND_NUM, 0);
		}	
		
		
		public void setSoundNum(int soundnum){
			SharedPreferenceUtil.setInt(KEY_SOUND_NUM, soundnum);
		}
		
		public int getGuideMap(){
			return SharedPreferenceUtil.getInt(KEY_GUIDE_MAP, 0);
		}	
		
		
		public void setGuideMap(int guideMap){
			SharedPreferenceUtil.setInt(KEY_GUIDE_MAP, guideMap);
		}
		
/**
 * Like the other counters, this defaults to 0 when nothing is stored.
 */
public int getHasGetNum(){
	return SharedPreferenceUtil.getInt(KEY_HAS_GET, 0);
}	
		
		
		public void setHasGetNum(int hasgetnum){
			SharedPreferenceUtil.setInt(KEY_HAS_GET, hasgetnum);
		}
		
		

		// 判断是否已存在
			public boolean hasKeyHistory(KeyItemArray histroy) {
				return sharedPrefsUtil.hasListItem(getKeyWordsSearch(), histroy);
			}

			// 取历史关键字
			public List<KeyItemArray> getKeySearchHistory() throws ReflectException,
					JSONException {
				List<KeyItemArray> histroys = sharedPrefsUtil.getListWithCast(
						new KeyItemArray(), getKeyWordsSearch());
				return histroys;
			}

			// 删除历史关键字
			public void delKeyHistory(KeyItemArray histroy) {
				sharedPrefsUtil.removeListItem(getKeyWordsSearch(), histroy);
			}

			/**
			 * The search history is stored per city, using the same key scheme as tags with a
			 * different suffix.
			 */
			private String getKeyWordsSearch() {
				String key;
				key = KEY_APICACHE + getCityName() + SPLIT_CHAR + SPLIT_CHAR;
				return key + PREFERENCE_KEYSEARCH_HISTORY;
			}

			// 清空历史关键字
			public void cleanKeySearchHistroy() {
				sharedPrefsUtil.clean(getKeyWordsSearch());
			}

			// 添加关键字
			public void addKeySearchHistroy(KeyItemArray histroy) {
				// A repeated keyword is deleted first so that re-adding it moves it to the end.
				// Deleting it also lowers the count that the cap below checks.
				if (hasKeyHistory(histroy)) {
					delKeyHistory(histroy);
				}
				List<KeyItemArray> histroys = null;
				int hcount = 0;
				try {
					histroys = sharedPrefsUtil.getListWithCast(new KeyItemArray(),
							getKeyWordsSearch());
					// If reading the list throws, hcount stays 0 and no trimming happens before
					// the append.
					hcount = histroys.size();
				} catch (ReflectException e) {
					e.printStackTrace();
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// 超过10条时删除最早的一条
				if (hcount >= 10) {
					// Index 0 is the oldest entry because new items are appended. With 10 stored
					// entries, the first is removed and the new one added, leaving 10.
					sharedPrefsUtil.removeListItem(getKeyWordsSearch(),
							histroys.get(0));
				}
				sharedPrefsUtil.addListItem(getKeyWordsSearch(), histroy);
			}
}
