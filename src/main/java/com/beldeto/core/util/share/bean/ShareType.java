/*
 * Kinds of shareable content; toString gives the lowercase tag that WXEntryApp prefixes to each
 * transaction id.
 */
package com.beldeto.core.util.share.bean;

public enum ShareType {
	VIDEO("video"), 
	IMG("img"), 
	TXT("text"), 
	MUSIC("music"), 
	WEBPAGE("webpage"), 
	APPDATA("appdata"), 
	EMOJI("emoji"),
	VOICE("voice");

	private String name;

	private ShareType(String name) {
		this.name = name;
	}

	@Override
	public String toString() {
		return name;
	}
}
