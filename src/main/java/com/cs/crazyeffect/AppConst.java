/*
 * Holds app-wide string constants read by AppUtil and the ad code: ad unit ids, image suffix,
 * storage folder name and server base URL.
 */
package com.cs.crazyeffect;

public class AppConst {

	public static String id_baner_admob = "YOUR_ADMOB_BANNER_ID";
	public static String id_full_admob = "YOUR_ADMOB_INTERSTITIAL_ID";

	public static String prefixImageJPG = ".jpg";
	public static String PACKAGE_APP = "com.crazyeffect";

	public static String URL_SEVER = "http://203.0.113.1/";

	public static String id_full_facebook = "YOUR_FACEBOOK_INTERSTITIAL_ID";


}
