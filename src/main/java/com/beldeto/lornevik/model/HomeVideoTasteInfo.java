package com.beldeto.lornevik.model;

/**
 * 视频品鉴
 */
public class HomeVideoTasteInfo {

	private String videoName;
	private String videoLogo;
	private String videoUrl;
	private String size;
	private String duration;

	public String getVideoName() {
		return videoName;
	}

	public void setVideoName(String videoName) {
		this.videoName = videoName;
	}

	public String getVideoLogo() {
		return videoLogo;
	}

	public void setVideoLogo(String videoLogo) {
		this.videoLogo = videoLogo;
	}

	public String getVideoUrl() {
		return videoUrl;
	}

	public void setVideoUrl(String videoUrl) {
		this.videoUrl = videoUrl;
	}

	public String getSize() {
		return size;
	}

	public void setSize(String size) {
		this.size = size;
	}

	public String getDuration() {
		return duration;
	}

	public void setDuration(String duration) {
		this.duration = duration;
	}
}
