package com.beldeto.lornevik.model;

/**
 * 天气
 */
public class WeatherResultInfo {

	private WeatherInfo weatherinfo;

	public WeatherInfo getWeatherinfo() {
		return weatherinfo;
	}

	public void setWeatherinfo(WeatherInfo weatherinfo) {
		this.weatherinfo = weatherinfo;
	}

	/**
	 * 当天的天气
	 */
	public static class WeatherInfo {

		private String temp1;	// 最高温度
		private String temp2;	// 最低温度
		private String weather;	// 天气情况

		public String getTemp1() {
			return temp1;
		}

		public void setTemp1(String temp1) {
			this.temp1 = temp1;
		}

		public String getTemp2() {
			return temp2;
		}

		public void setTemp2(String temp2) {
			this.temp2 = temp2;
		}

		public String getWeather() {
			return weather;
		}

		public void setWeather(String weather) {
			this.weather = weather;
		}
	}
}
