/*
 * Static lookup tables for cities, provinces and city coordinates. Each map is built lazily by its
 * init method on first access. LinkedHashMap keeps insertion order, so name arrays and scans
 * follow the listed order. Lookups go by key, or by linear scan when matching values.
 * parseValueToIndex maps a display name to a Spinner position.
 */
package com.beldeto.lornevik.constant;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Map.Entry;

public class AppArrays {
	/**
	 * 常用城市
	 */
	public static String[] HOT_CITIES = { "南京", "上海", "北京", "广州", "杭州","苏州", "无锡", "常州" };
	/**
	 * Parallel to HOT_CITIES by index, e.g. index 1 "上海" pairs with "3101".
	 */
	public static String[] HOT_CITIES_ID = {"3201", "3101", "1101","4401","3301","3205","3202","3204" };
	/**
	 * 城市名列表
	 */
	public static String[] getCityShowNames(){
		if(citys == null){
			initCitys();
		}
		// Keys come out in insertion order: 南京, 上海, 北京 and so on.
		return citys.keySet().toArray(new String[0]);
	}
	private static void initCitys(){
		citys = new LinkedHashMap<String, String>();
		citys.put("南京", "nj");
		citys.put("上海", "sh");
		citys.put("北京", "bj");
		citys.put("广州", "gz");
		citys.put("杭州", "hz");
		citys.put("苏州", "sz");
		citys.put("无锡", "wx");
		citys.put("常州", "cz");
	}
	private static void initProvinces(){
		provinces = new LinkedHashMap<String, String>();
		// This entry's value is "", the same result getprovinceId gives for an unknown name.
		provinces.put("已开通", "");
        provinces.put("江苏", "32");
		provinces.put("北京", "11");
		provinces.put("天津", "12");
		provinces.put("河北", "13");
		provinces.put("山西", "14");
		provinces.put("内蒙古", "15");
		provinces.put("辽宁", "21");
		provinces.put("吉林", "22");
		provinces.put("黑龙江", "23");
		provinces.put("上海", "31");
		provinces.put("浙江", "33");
		provinces.put("安徽", "34");
		provinces.put("福建", "35");
		provinces.put("江西", "36");
		provinces.put("山东", "37");
		provinces.put("河南", "41");
		provinces.put("湖北", "42");
		provinces.put("湖南", "43");
		provinces.put("广东", "44");
		provinces.put("广西", "45");
		provinces.put("海南", "46");
		provinces.put("重庆", "50");
		provinces.put("四川", "51");
		provinces.put("贵州", "52");
		provinces.put("云南", "53");
		provinces.put("西藏", "54");
		provinces.put("陕西", "61");
		provinces.put("甘肃", "62");
		provinces.put("青海", "63");
		provinces.put("宁夏", "64");
		provinces.put("新疆", "65");
		provinces.put("台湾", "71");
		provinces.put("香港", "72");
		provinces.put("澳门", "73");
		
	}
	private static Map<String,String> citys ;
	private static Map<String,String> cityLocation;
	private static Map<String,String> provinces;
	/**
	 * 根据城市名获取城市缩写
	 * @param showname
	 * @return
	 */
	public static String  getCity(String showname){
		if(citys == null){
			initCitys();
		}
		// Null for a name not in the map.
		return citys.get(showname);
	}
	
	/**
	 * 根据城市缩写获取城市名
	 * @param city
	 * @return
	 */
	public static String  getCityShowname(String city){
		if(citys == null){
			initCitys();
		}
		String showname="";
		// The scan does not stop early, so the last matching key wins; "" when none matches. city
		// must not be null.
		for (Entry<String, String> entry : citys.entrySet()) {
			 
			if( city.equals(entry.getValue()))
			{
				showname=entry.getKey();
			}
			 
		}
		return showname;
	}
	
	/**
	 * 根据省份名获取省份编号
	 * @param provinceName
	 * @return
	 */
    public static String getprovinceId(String provinceName)
    {
		if(provinces == null){
			initProvinces();
		}
		String showname="";
		// Key match by linear scan; "" when the name is absent. provinceName must not be null.
		for (Entry<String, String> entry : provinces.entrySet()) {
			 
			if( provinceName.equals(entry.getKey()))
			{
				
				
				showname=entry.getValue();
			}
			 
		}
		return showname;

    }

	/**
	 * 将显示值解析为Spinner选中的索引值
	 * @param showValues 显示值列表
	 * @param value 任意显示值
	 * @return
	 */
	public static int parseValueToIndex(String[] showValues , String value){
		// 0 is returned both for a match at index 0 and for no match or a null array, e.g. "上海" in
		// HOT_CITIES gives 1 and "成都" gives 0.
		int result = 0;
		
		if(showValues != null){
			for(int i = 0 ; i < showValues.length; i++){
				if(value.equals(showValues[i])){
					result = i;
					break;
				}
			}
		}
		return result;
	}

	public static Map<String, String> getCitys() {
		if(citys == null){
			initCitys();
		}
		// The live static map is returned, so caller changes affect every later lookup.
		return citys;
	}
	public static Map<String, String> getProvinces() {
		if(provinces == null){
			initProvinces();
		}
		return provinces;
	}
	/**
	 * map的Key值转换为list
	 * @param  map
	 * @return
	 */
	public static  ArrayList mapValueTolist(Map map){
	    // Null rather than an empty list for a null or empty map; collects keys in the map's
	    // iteration order.
	    ArrayList list=null;
	    if(map!=null && !map.isEmpty()){
		   list=new ArrayList();
		   Iterator iter = map.entrySet().iterator();
		    while (iter.hasNext()) {
		    	Entry entry = (Entry) iter.next();
		    	Object key = entry.getKey();
		    	list.add(key);
			}
	    }
	    return list;
	}
	/**
	 * 城市原点获取
	 * @return
	 */
	public static double[] getCiytLoaction(String city){
		if(cityLocation == null){
			initCityLoaction();
		}
		// An unknown or null city falls back to the "nj" entry.
		String s=cityLocation.containsKey(city)?cityLocation.get(city):cityLocation.get("nj");
		// The stored string holds two comma-separated numbers, e.g. "wx" gives "31.59,120.29" and
		// {31.59, 120.29}.
		double[] location= {Double.parseDouble(s.split(",")[0]),Double.parseDouble(s.split(",")[1])};
		
		return location;
	}
	private static void initCityLoaction(){
		 // A plain HashMap suffices because entries are only read by key.
		 cityLocation= new HashMap<String, String>();
		 cityLocation.put("nj", "32.06447,118.80451");
	     cityLocation.put("sh", "34.50000,121.43333");
		 cityLocation.put("bj", "39.91667,116.41667");
		 cityLocation.put("gz", "23.16667,113.23333");
		 cityLocation.put("hz", "30.28333,120.16135");
		 cityLocation.put("sz", "31.29822,120.58575");
		 cityLocation.put("cz", "31.81199,119.97635");
		 cityLocation.put("wx", "31.59,120.29");
	}
	
	

	

}
