/*
 * Callback that receives a url which UrlOverrideClient routes to it.
 */
package com.cyvotia.app381393.web;

public interface UrlHandler {
	void handle(String url);
}
