/*
 * URL handler that ignores the clicked URL and opens VideoViewActivityNew for the stored entity,
 * passing the entity's playable video URL as the url extra.
 */
package com.cyvotia.app381393.activity;

import android.content.Context;
import android.content.Intent;

import com.cyvotia.app381393.feed.components.Entity;
import com.cyvotia.app381393.web.UrlHandler;

final class VideoLaunchCallback implements UrlHandler
	{
	private Context context;
	private WebViewActivity activity;

	private Entity entity;

	public VideoLaunchCallback(WebViewActivity activity, Context context, Entity entity)
		{
		this.activity = activity;
		this.entity = entity;
		this.context = context;

		}

	@Override
	public final void handle (String url)
		{
		Intent openVideo = new Intent (context, VideoViewActivityNew.class);

		openVideo.putExtra ("url", entity.getPlayableVideoUrl ());

		// The intent is built from the given context but started from the web activity.
		activity.startActivity (openVideo);
		}
	}
