// Part of the AMap search SDK stand-in (no such class in the SDK): the small POI table the stand-in
// PoiSearch answers from. It is read from pois.txt next to this file, as a class-path resource, or, when the
// build does not copy it there, from stubs/com/amap/api/services/poisearch/pois.txt under the working folder.
package com.amap.api.services.poisearch;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * POI 表：每行“id|名称|类型描述|城市|区号|城市编码|纬度|经度|地址|电话|深度信息”，# 开头为注释。
 * 深度信息为空，或“DINING:tag=..;recommend=..;deepsrc=..”（HOTEL: lowestPrice, healthRating；
 * CINEMA: parking, intro；SCENIC: price, recommend）。
 */
class PoiTable {

	static final String RESOURCE = "pois.txt";
	static final String SOURCE_FILE = "stubs/com/amap/api/services/poisearch/" + RESOURCE;

	private static List<Row> rows;

	static class Row {
		String id;
		String name;
		String typeDes;
		String city;
		String cityCode;
		String adCode;
		LatLonPoint point;
		String address;
		String tel;
		String deep;

		PoiItem toItem(int distance) {
			return new PoiItem(id, point, name, address, tel, typeDes, distance);
		}

		PoiItemDetail toDetail(int distance) {
			PoiItemDetail.DeepType type = PoiItemDetail.DeepType.UNKNOWN;
			Map<String, String> values = new HashMap<String, String>();
			if (deep != null && deep.indexOf(':') > 0) {
				type = PoiItemDetail.DeepType.valueOf(deep.substring(0, deep.indexOf(':')));
				for (String pair : deep.substring(deep.indexOf(':') + 1).split(";")) {
					int eq = pair.indexOf('=');
					if (eq > 0) {
						values.put(pair.substring(0, eq).trim(), pair.substring(eq + 1).trim());
					}
				}
			}
			PoiItemDetail detail = new PoiItemDetail(toItem(distance), type);
			String src = values.get("deepsrc");
			switch (type) {
			case DINING:
				detail.setDining(new Dining(values.get("tag"), values.get("recommend"), src));
				break;
			case HOTEL:
				detail.setHotel(new Hotel(values.get("lowestPrice"), values.get("healthRating"), src));
				break;
			case CINEMA:
				detail.setCinema(new Cinema(values.get("parking"), values.get("intro"), src));
				break;
			case SCENIC:
				detail.setScenic(new Scenic(values.get("price"), values.get("recommend"), src));
				break;
			default:
				break;
			}
			return detail;
		}
	}

	static synchronized List<Row> rows() {
		if (rows == null) {
			rows = Collections.unmodifiableList(load());
		}
		return rows;
	}

	private static List<Row> load() {
		InputStream in = PoiTable.class.getResourceAsStream(RESOURCE);
		try {
			if (in == null) {
				File file = new File(System.getProperty("user.dir"), SOURCE_FILE);
				if (!file.isFile()) {
					throw new IllegalStateException("AMap stand-in: POI table " + RESOURCE
							+ " is neither on the class path nor at " + file);
				}
				in = new FileInputStream(file);
			}
			List<Row> list = new ArrayList<Row>();
			BufferedReader reader = new BufferedReader(new InputStreamReader(in, "UTF-8"));
			String line;
			while ((line = reader.readLine()) != null) {
				line = line.trim();
				if (line.length() == 0 || line.startsWith("#")) {
					continue;
				}
				String[] f = line.split("\\|", -1);
				Row row = new Row();
				row.id = f[0];
				row.name = f[1];
				row.typeDes = f[2];
				row.city = f[3];
				row.cityCode = f[4];
				row.adCode = f[5];
				row.point = new LatLonPoint(Double.parseDouble(f[6]), Double.parseDouble(f[7]));
				row.address = f[8];
				row.tel = f[9];
				row.deep = f.length > 10 ? f[10] : "";
				list.add(row);
			}
			return list;
		} catch (IOException e) {
			throw new IllegalStateException("AMap stand-in: cannot read the POI table", e);
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					// ignore
				}
			}
		}
	}
}
