/*
 * Stand-in for ShareSDK's OnekeyShare: keeps what the app asks to share; show() only records
 * this share as lastShown and shares nothing.
 */
package cn.sharesdk.onekeyshare;

import android.content.Context;

public class OnekeyShare {

	/** The last share the app showed (null before any). */
	public static OnekeyShare lastShown;

	public boolean ssoDisabled;
	public String title;
	public String titleUrl;
	public String text;
	public String imagePath;
	public String url;
	public String comment;
	public String site;
	public String siteUrl;

	/**
	 * Only sets a flag here; in ShareSDK it makes authorization use the web page instead of the
	 * client app's SSO.
	 */
	public void disableSSOWhenAuthorize() {
		ssoDisabled = true;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setTitleUrl(String titleUrl) {
		this.titleUrl = titleUrl;
	}

	public void setText(String text) {
		this.text = text;
	}

	public void setImagePath(String imagePath) {
		this.imagePath = imagePath;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	public void setSite(String site) {
		this.site = site;
	}

	public void setSiteUrl(String siteUrl) {
		this.siteUrl = siteUrl;
	}

	public void show(Context context) {
		lastShown = this;
	}
}
