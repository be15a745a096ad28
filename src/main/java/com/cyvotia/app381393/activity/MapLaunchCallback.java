/*
 * URL handler that ignores the URL it is given and opens MapViewActivity for the stored entity,
 * passing its latitude, longitude and title as intent extras.
 */
package com.cyvotia.app381393.activity;

import android.content.Context;
import android.content.Intent;

import com.cyvotia.app381393.feed.components.Entity;
import com.cyvotia.app381393.web.UrlHandler;

final class MapLaunchCallback implements UrlHandler
	{
	private Context context;
	private WebViewActivity activity;

	private Entity entity;

	public MapLaunchCallback(WebViewActivity activity, Context context, Entity entity)
		{
		this.activity = activity;
		this.entity = entity;
		this.context = context;

		}

	@Override
	public final void handle (String url)
		{
		Intent openMap = new Intent (context, MapViewActivity.class);

		openMap.putExtra ("lat", entity.getGeoPointLat ());
		openMap.putExtra ("long", entity.getGeoPointLong ());
		openMap.putExtra ("caption", entity.getTitle ());

		// The intent is built from the separate context, but it is started from the web activity.
		activity.startActivity (openMap);
		}
	}
