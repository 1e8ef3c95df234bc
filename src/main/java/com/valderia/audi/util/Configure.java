/*
 * Server addresses: the web service endpoint and the base for downloaded files.
 */
package com.valderia.audi.util;

public class Configure {
	/*
	 * Web Service
	 */

	public static final String WEBSERVICEURL = "http://service.example/wsService.asmx";

	public static final String DOWNLOAD_PATH = "http://service.example/";
}
