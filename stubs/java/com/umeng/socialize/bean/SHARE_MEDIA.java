/*
 * Stand-in for the Umeng social SDK's SHARE_MEDIA, the platforms a share or login names: the app
 * only names the type, so it lists none.
 */
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
}
