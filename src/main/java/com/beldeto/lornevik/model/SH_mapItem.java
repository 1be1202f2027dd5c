package com.beldeto.lornevik.model;

import java.io.Serializable;

/**
 * 手绘地图景点的图片项（SHList.imgList的元素）
 */
public class SH_mapItem implements Serializable {

	private static final long serialVersionUID = 1L;

}
