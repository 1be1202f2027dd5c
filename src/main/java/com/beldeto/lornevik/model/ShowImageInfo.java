/*
 * Groups three lists of image strings, othersImags, mineImages and defaultImags, each stored and
 * returned by reference.
 */
package com.beldeto.lornevik.model;

import java.util.List;

public class ShowImageInfo {

	/**
	 * All three stay null until set, so callers must check for null before iterating.
	 */
	private List<String> othersImags;
	private List<String> mineImages;
	private List<String> defaultImags;


	public List<String> getDefaultImags() {
		return defaultImags;
	}

	public void setDefaultImags(List<String> defaultImags) {
		this.defaultImags = defaultImags;
	}

	public List<String> getOthersImags() {
		return othersImags;
	}

	public void setOthersImags(List<String> othersImags) {
		this.othersImags = othersImags;
	}

	public List<String> getMineImages() {
		return mineImages;
	}

	public void setMineImages(List<String> mineImages) {
		this.mineImages = mineImages;
	}

}
