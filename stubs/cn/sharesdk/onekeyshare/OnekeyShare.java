// Stand-in for the ShareSDK one-key share panel (cn.sharesdk.onekeyshare.OnekeyShare), written from the app's
// callers. With no ShareSDK service, show() hands the text and the link to Android's share chooser
// (Intent.ACTION_SEND), where the apps on the device that share text take over.
package cn.sharesdk.onekeyshare;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/**
 * 一键分享。
 */
public class OnekeyShare {

	private String title;
	private String titleUrl;
	private String text;
	private String url;
	private String comment;

	public void setTitle(String title) {
		this.title = title;
	}

	/** 标题的链接 */
	public void setTitleUrl(String titleUrl) {
		this.titleUrl = titleUrl;
	}

	public void setText(String text) {
		this.text = text;
	}

	/** 网络图片地址：系统分享只分享文字，不带图片 */
	public void setImageUrl(String imageUrl) {
	}

	/** 分享的链接 */
	public void setUrl(String url) {
		this.url = url;
	}

	/** 评论（没有正文时作为正文） */
	public void setComment(String comment) {
		this.comment = comment;
	}

	/** 分享来源网站名称：系统分享没有这一项 */
	public void setSite(String site) {
	}

	/** 分享来源网站地址：系统分享没有这一项 */
	public void setSiteUrl(String siteUrl) {
	}

	/** 是否不显示编辑页直接分享：系统分享总是由用户在选择的应用中确认 */
	public void setSilent(boolean silent) {
	}

	/** 打开系统分享面板 */
	public void show(Context context) {
		String body = text != null ? text : comment != null ? comment : "";
		String link = url != null ? url : titleUrl;
		if (link != null && link.length() > 0 && body.indexOf(link) < 0) {
			body = body.length() > 0 ? body + " " + link : link;
		}
		Intent send = new Intent(Intent.ACTION_SEND);
		send.setType("text/plain");
		if (title != null) {
			send.putExtra(Intent.EXTRA_SUBJECT, title);
		}
		send.putExtra(Intent.EXTRA_TEXT, body);
		Intent chooser = Intent.createChooser(send, "分享到");
		if (!(context instanceof Activity)) {
			chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(chooser);
	}
}
