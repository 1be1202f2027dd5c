package com.beldeto.lornevik.photo.util;

import java.util.ArrayList;

/**
 * 相册选图的结果：AlbumActivity确定后把选中的图片放在这里，
 * 由打开相册的界面取走（PhotoUpLoadActivity在onStop时清空）
 */
public class Bimp
{
	/** 选择的图片的临时列表 */
	public static ArrayList<ImageItem> tempSelectBitmap = new ArrayList<ImageItem>();
}
