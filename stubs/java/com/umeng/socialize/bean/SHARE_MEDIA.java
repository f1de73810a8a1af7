/*
 * Stand-in for the Umeng social SDK's SHARE_MEDIA: the platforms a share or login names.
 */
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
	WEIXIN
}
