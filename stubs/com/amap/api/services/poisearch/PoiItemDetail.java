// Stand-in for the AMap search SDK (com.amap.api.services.poisearch.PoiItemDetail): a place with its deep
// info (dining, hotel, cinema or scenic), from the stand-in POI table.
package com.amap.api.services.poisearch;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;

import java.util.ArrayList;
import java.util.List;

/**
 * POI 详情。
 */
public class PoiItemDetail extends PoiItem {

	/** 深度信息的类别 */
	public enum DeepType {
		UNKNOWN, DINING, HOTEL, CINEMA, SCENIC
	}

	private final DeepType deepType;
	private Dining dining;
	private Hotel hotel;
	private Cinema cinema;
	private Scenic scenic;

	PoiItemDetail(PoiItem item, DeepType deepType) {
		super(item.getPoiId(), item.getLatLonPoint(), item.getTitle(), item.getSnippet(), item.getTel(),
				item.getTypeDes(), item.getDistance());
		this.deepType = deepType;
	}

	public DeepType getDeepType() {
		return deepType;
	}

	public Dining getDining() {
		return dining;
	}

	void setDining(Dining dining) {
		this.dining = dining;
	}

	public Hotel getHotel() {
		return hotel;
	}

	void setHotel(Hotel hotel) {
		this.hotel = hotel;
	}

	public Cinema getCinema() {
		return cinema;
	}

	void setCinema(Cinema cinema) {
		this.cinema = cinema;
	}

	public Scenic getScenic() {
		return scenic;
	}

	void setScenic(Scenic scenic) {
		this.scenic = scenic;
	}

	/** 团购信息（POI 表中没有，总是空表） */
	public List<Groupbuy> getGroupbuys() {
		return new ArrayList<Groupbuy>();
	}

	/** 优惠信息（POI 表中没有，总是空表） */
	public List<Discount> getDiscounts() {
		return new ArrayList<Discount>();
	}
}
