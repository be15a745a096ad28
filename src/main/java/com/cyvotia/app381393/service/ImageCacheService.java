/*
 * Sets up image loading and caching at start. A byte-limited chained downloader feeds a bitmap
 * loader, which an in-memory image cache uses to fetch images, and a file store named image.cache
 * restores saved cache state into that cache. Release saves the state back to the store, and pause
 * and resume are passed on to the cache when it exists.
 */
package com.cyvotia.app381393.service;

import android.content.Context;

import com.cyvotia.app381393.cache.store.ContextFileCacheStore;
import com.cyvotia.app381393.config.AppConfig;
import com.cyvotia.app381393.image.cache.ImageCacheFactory;
import com.cyvotia.app381393.image.cache.ImageMemoryCache;
import com.cyvotia.app381393.image.loader.BitmapLoader;
import com.cyvotia.app381393.net.ChainedDownloader;
import com.cyvotia.app381393.net.Downloader;
import com.cyvotia.app381393.net.HttpClientDownloader;
import com.cyvotia.app381393.net.HttpUrlDownloader;

import java.io.IOException;

public final class ImageCacheService extends BaseService {

	/**
	 * The image cache.
	 */
	private ImageMemoryCache imageCache;
	private Downloader downloader;
	private BitmapLoader imageLoader;
	private ContextFileCacheStore namedCache;
	
	@Override
	protected boolean initialize(Context context) throws IOException,
			ClassNotFoundException, IllegalAccessException,
			InstantiationException {

		HttpClientDownloader primary = new HttpClientDownloader(context);
		HttpUrlDownloader fallback = new HttpUrlDownloader(context);
		// Uses the same limit scheme as feeds: image.provider.maxDataSizeBytes, defaulting to
		// 5,242,880 bytes, applied to both downloaders.
		primary.setMaxBytes(AppConfig.getInstance().getLong("image.provider.maxDataSizeBytes", 5*1024*1024L));
		fallback.setMaxBytes(primary.getMaxBytes());
		this.downloader = new ChainedDownloader(primary, fallback);
		this.downloader.init(context);
		this.imageLoader = new BitmapLoader(this.downloader);
		// The loader, factory and attempt limit (image.cache.maxAttempts, default 5) are set
		// before init, and init runs before the store loads saved state into the cache.
		this.imageCache = new ImageMemoryCache(context);
		this.imageCache.setLoader(this.imageLoader);
		this.imageCache.setFactory(new ImageCacheFactory(this.imageCache));
		this.imageCache.setMaxAttempts(AppConfig.getInstance().getInt("image.cache.maxAttempts", 5));
		this.imageCache.init(context);
		
		this.namedCache = new ContextFileCacheStore("image.cache");
		this.namedCache.load(context, this.imageCache);
		return true;
	}
	
	@Override
	protected void release(Context context) throws IOException {
		this.namedCache.save(context, this.imageCache);
	}

	@Override
	public final void onPause(Context context) {
	  // The cache is null until start has run, so the hook does nothing then.
	  if(this.imageCache != null) {
	    this.imageCache.pause();
	  }
		super.onPause(context);
	}
	
	@Override
	public final void onResume(Context context) {
	  if(this.imageCache != null) {
	    this.imageCache.resume();
	  }
		super.onResume(context);
	}
	
	public final ImageMemoryCache getImageCache() {
		return imageCache;
	}
}
