package com.beldeto.lornevik.model;

/**
 * 猜灯谜
 */
public class GuessInfo {

	private String id;
	private String riddleContent;
	private String riddlePrompt;
	private String riddleType;
	private String riddleUrl;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getRiddleContent() {
		return riddleContent;
	}

	public void setRiddleContent(String riddleContent) {
		this.riddleContent = riddleContent;
	}

	public String getRiddlePrompt() {
		return riddlePrompt;
	}

	public void setRiddlePrompt(String riddlePrompt) {
		this.riddlePrompt = riddlePrompt;
	}

	public String getRiddleType() {
		return riddleType;
	}

	public void setRiddleType(String riddleType) {
		this.riddleType = riddleType;
	}

	public String getRiddleUrl() {
		return riddleUrl;
	}

	public void setRiddleUrl(String riddleUrl) {
		this.riddleUrl = riddleUrl;
	}
}
