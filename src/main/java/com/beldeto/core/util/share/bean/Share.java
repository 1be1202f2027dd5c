/*
 * Holds the content of one outgoing share in a single process-wide instance: text fields,
 * thumbnail and original bitmaps, a prepared WeChat media object, the share type and the
 * friend-circle flag. WXEntryApp reads these fields to build its request, and clearData releases
 * the bitmaps and blanks most fields for the next share.
 */
package com.beldeto.core.util.share.bean;

import android.graphics.Bitmap;
import android.preference.PreferenceManager;

import com.tencent.mm.sdk.modelmsg.WXMediaMessage;

public class Share{
	private static Share share;
	/**
	 * Creates the instance on the first call and returns that same object afterwards, so every
	 * caller reads and overwrites the same fields.
	 */
	public static Share getInstance(){
		if(share==null){
			share=new Share();
		}
		return share;
	}
	private String title;
	private String description;
	private byte[] mediaObjects;
	private String urlImage;
	private String urlContent;
	/**
	 * When true, WXEntryApp posts to the timeline scene and joins title and description into the
	 * message title.
	 */
	private boolean isFriendCircle;
	private ShareType shareType;
	private String extInfo;
	private Bitmap thumb;
	/**
	 * Used as the message payload for every share type except TXT, which builds its own text
	 * object from the description.
	 */
	private WXMediaMessage.IMediaObject mediaObject;
	private Bitmap originalBitmap;
	private int width;
	private int height;
	private String app;
	
	private String systemMsg;
	public static final int RESULT_ID=10;
	private PreferenceManager.OnActivityResultListener activityResultListener;
	/**
	 * Recycles both bitmaps before dropping them, so a Bitmap obtained earlier from getThumb or
	 * getOriginalBitmap must not be drawn afterwards. shareType, width, height, app and the
	 * activity-result listener are not reset and carry over to the next share.
	 */
	public void clearData(){
		if(thumb!=null){
			thumb.recycle();
			thumb=null;
		}
		if(originalBitmap!=null){
			originalBitmap.recycle();
			originalBitmap=null;
		}
		title=null;
		description=null;
		mediaObjects=null;
		urlImage=null;
		urlContent=null;
		isFriendCircle=false;
		extInfo=null;
		mediaObject=null;
		systemMsg=null;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getDescription() {
		return description;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	public byte[] getMediaObjects() {
		return mediaObjects;
	}
	public void setMediaObjects(byte[] mediaObjects) {
		this.mediaObjects = mediaObjects;
	}
	public String getUrlImage() {
		return urlImage;
	}
	public void setUrlImage(String urlImage) {
		this.urlImage = urlImage;
	}
	public String getUrlContent() {
		return urlContent;
	}
	public void setUrlContent(String urlContent) {
		this.urlContent = urlContent;
	}
	public boolean isFriendCircle() {
		return isFriendCircle;
	}
	public void setFriendCircle(boolean isFriendCircle) {
		this.isFriendCircle = isFriendCircle;
	}
	public ShareType getShareType() {
		return shareType;
	}
	public void setShareType(ShareType shareType) {
		this.shareType = shareType;
	}
	public String getExtInfo() {
		return extInfo;
	}
	public void setExtInfo(String extInfo) {
		this.extInfo = extInfo;
	}
	public Bitmap getThumb() {
		return thumb;
	}
	public void setThumb(Bitmap thumb) {
		this.thumb = thumb;
	}
	public WXMediaMessage.IMediaObject getMediaObject() {
		return mediaObject;
	}
	public void setMediaObject(WXMediaMessage.IMediaObject mediaObject) {
		this.mediaObject = mediaObject;
	}
	public Bitmap getOriginalBitmap() {
		return originalBitmap;
	}
	public void setOriginalBitmap(Bitmap originalBitmap) {
		this.originalBitmap = originalBitmap;
	}
	public PreferenceManager.OnActivityResultListener getActivityResultListener() {
		return activityResultListener;
	}
	public void setActivityResultListener(PreferenceManager.OnActivityResultListener activityResultListener) {
		this.activityResultListener = activityResultListener;
	}
	public String getSystemMsg() {
		return systemMsg;
	}
	public void setSystemMsg(String systemMsg) {
		this.systemMsg = systemMsg;
	}
	public int getWidth() {
		return width;
	}
	public void setWidth(int width) {
		this.width = width;
	}
	public int getHeight() {
		return height;
	}
	public void setHeight(int height) {
		this.height = height;
	}
	public String getApp() {
		return app;
	}
	public void setApp(String app) {
		this.app = app;
	}
	
}
