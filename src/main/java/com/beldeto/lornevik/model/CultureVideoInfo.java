package com.beldeto.lornevik.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 视频（景区文化、活动详情里的视频，列表经Intent传给视频品鉴页）
 */
public class CultureVideoInfo implements Parcelable {

	private String videoName;
	private String videoLogo;
	private String videoUrl;
	private String size;	// 大小（M）
	private String duration;	// 时长

	public CultureVideoInfo() {
	}

	protected CultureVideoInfo(Parcel in) {
		videoName = in.readString();
		videoLogo = in.readString();
		videoUrl = in.readString();
		size = in.readString();
		duration = in.readString();
	}

	public static final Parcelable.Creator<CultureVideoInfo> CREATOR = new Parcelable.Creator<CultureVideoInfo>() {

		@Override
		public CultureVideoInfo createFromParcel(Parcel in) {
			return new CultureVideoInfo(in);
		}

		@Override
		public CultureVideoInfo[] newArray(int size) {
			return new CultureVideoInfo[size];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(videoName);
		dest.writeString(videoLogo);
		dest.writeString(videoUrl);
		dest.writeString(size);
		dest.writeString(duration);
	}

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
