/*
 * Sends one WeChat message built from a Share as soon as an instance is constructed, and only when
 * app registration returns true. sendMultiData chooses the payload by share type, fills title,
 * description and a JPEG thumbnail shrunk toward 32 KB, and targets the timeline or chat scene by
 * the friend-circle flag.
 */
package com.beldeto.core.util.share.weixin;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXTextObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.beldeto.core.util.share.Constants;
import com.beldeto.core.util.share.bean.Share;
import com.beldeto.core.util.share.bean.ShareType;

import java.io.ByteArrayOutputStream;

public class WXEntryApp{
	private Share share;
	private IWXAPI api;
	public WXEntryApp(Context context,Share share,IWXAPI api){
		this.api=api;
		this.share=share;
		boolean flag=api.registerApp(Constants.WEIXIN_APP_ID);
		if(flag){
			sendMultiData();
		}
	}
	private void sendMultiData(){
		WXMediaMessage msg=new WXMediaMessage();
		if(share.getShareType()==ShareType.TXT){
		    WXTextObject textObject=new WXTextObject();
		    textObject.text = share.getDescription();
		    msg.mediaObject=textObject;
		}else if(share.getMediaObject()!=null){
		    msg.mediaObject=share.getMediaObject();
		}
		msg.title=share.getTitle();
		if(share.isFriendCircle()){
			msg.title=share.getTitle()+" "+share.getDescription();
		}
		msg.description=share.getDescription();
		if(share.getThumb()!=null){
			byte [] bytes=compressImage(share.getThumb(),32);
			msg.thumbData=bytes;
		}
		SendMessageToWX.Req req=new SendMessageToWX.Req();
		req.transaction=buildTransaction(share.getShareType().toString());
		req.message=msg;
		req.scene=share.isFriendCircle() ? SendMessageToWX.Req.WXSceneTimeline:SendMessageToWX.Req.WXSceneSession;
		api.sendReq(req);
	}
	
	private byte[] compressImage(Bitmap bitmap,final int sizeKB){
		ByteArrayOutputStream outputStream=new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
		int options=100;
		// Quality runs 100, 100, 90 … 0 and stops once the size in whole kilobytes is at most
		// sizeKB, so 33,000 bytes (32 KB) passes a 32 KB limit; if quality 0 is still too large,
		// its bytes are returned.
		while(outputStream.toByteArray().length/1024>sizeKB && options>=0){
			outputStream.reset();
			bitmap.compress(Bitmap.CompressFormat.JPEG, options, outputStream);
			options-=10;
		}
		return outputStream.toByteArray();
	}
	
	private static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
		final int height = options.outHeight;
	    final int width = options.outWidth;
	    int inSampleSize = 1;
	    // Picks the smaller of the rounded height and width ratios, e.g. a 4000×3000 image against
	    // 1000×1000 gives ratios 3 and 4, so 3; images within both limits keep 1.
	    if (height > reqHeight || width > reqWidth) {
	        final int heightRatio = Math.round((float) height / (float) reqHeight);
	        final int widthRatio = Math.round((float) width / (float) reqWidth);
	        inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
	    }
	    return inSampleSize;
	}
	
	private String buildTransaction(final String type){
		// A null type yields just the current milliseconds; otherwise the tag is prefixed, e.g.
		// "img" followed by the millisecond count.
		return (type==null)?String.valueOf(System.currentTimeMillis()) : (type+System.currentTimeMillis());
	}
}
