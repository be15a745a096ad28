/*
 * Reports a session to the server with one HTTP GET whose query string carries the device id, app
 * id, build version and an MD5 check value. buildUrl reads app info and settings from
 * SystemManager and either assembles the url or turns sending off. send then uses that url, so
 * buildUrl must run first. When sending is off, send returns true, so the caller treats the
 * session as done.
 */
package com.cyvotia.app381393.session.upload;

import com.cyvotia.app381393.SystemManager;
import com.cyvotia.app381393.config.AppInfo;
import com.cyvotia.app381393.service.LogService;
import com.cyvotia.app381393.session.SessionTransport;
import com.cyvotia.app381393.util.Md5Hasher;
import com.cyvotia.app381393.util.Strings;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

import java.io.IOException;

/**
 * SessionUploader is responsible for sending a session to the API. 
 */
final public class SessionUploader implements SessionTransport {
	private boolean sendEnabled = true;
	private String url;
	
	public final void buildUrl() {
		AppInfo appInfo = SystemManager.getInstance().getConfig().getAppInfo();
		boolean isSessionEnabled = SystemManager.getInstance().getConfig().getSettings().getBoolean("session.enabled");
		// Sending is turned off when the session.enabled setting is false or when
		// Strings.isEmptyOrNullLiteral rejects the server url.
		if (!isSessionEnabled ||Strings.isEmptyOrNullLiteral(appInfo.getServerUrl())) {
			sendEnabled = false;
			return;
		}
		String deviceId = appInfo.getDeviceId();
		int appId = appInfo.getAppId();
		String buildVersion = appInfo.getBuildVersion();
		String sessionKey = "SESSION_SALT_PLACEHOLDER";
		// The k parameter is the upper-case hex MD5 of the fixed key string, the device id and the
		// app id, joined without separators.
		String key = Md5Hasher.md5Hex(sessionKey+deviceId+appId).toUpperCase();
		String rootUrl = SystemManager.getInstance().getConfig().getSettings().getString("session.url.root", "/analytics/log_application_download");

		url = appInfo.getServerUrl() + rootUrl + 
		"?udid=" + deviceId + 
		"&app=" + appId +
		"&build=" + buildVersion + 
		"&k=" + key;
	}
	
	/**
	 * Calls the Session API. Returns true (ok) if 200 is returned or sending is disabled.
	 * @return true if 200 returned. 
	 */
	@Override
	public final boolean send() throws IOException {
		if (!sendEnabled) {
			return true;	
		}
		
		DefaultHttpClient client = null;
		try {
			client = new DefaultHttpClient();
			LogService.getLogger().info("Calling session api [" + url + "]");
			HttpGet get = new HttpGet(url);  		
			HttpResponse response = client.execute(get);
			Integer statusCode = response.getStatusLine().getStatusCode();
			// Any status other than 200, including other 2xx codes, returns false, and the log
			// line says the session will be queued.
			if (statusCode != HttpStatus.SC_OK) {
				LogService.getLogger().warn("Session api responded with [" + statusCode + "].  Session will be queued");
				return false;
			}
			return true;
		}
		finally {
			client.getConnectionManager().shutdown();			
		}
	}
}
