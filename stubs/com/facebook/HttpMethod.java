// Stand-in for the Facebook SDK 3.x com.facebook.HttpMethod (not the real library), written from
// this app's call sites (fragment/SettingFragment, ShareActivity).
package com.facebook;

public enum HttpMethod {
	GET,
	POST
}
