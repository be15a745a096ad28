/*
 * Builds the feed stack at start: a chained downloader from an HttpClient and an HttpUrl
 * downloader sharing one byte limit, a feed loader that parses what that downloader fetches, and a
 * database-backed feed repository. The getters hand out these objects, and release frees the
 * downloader.
 */
package com.cyvotia.app381393.service;

import android.content.Context;

import com.cyvotia.app381393.config.AppConfig;
import com.cyvotia.app381393.feed.FeedRepository;
import com.cyvotia.app381393.feed.parser.FeedLoader;
import com.cyvotia.app381393.feed.reader.FeedParser;
import com.cyvotia.app381393.net.ChainedDownloader;
import com.cyvotia.app381393.net.Downloader;
import com.cyvotia.app381393.net.HttpClientDownloader;
import com.cyvotia.app381393.net.HttpUrlDownloader;

import java.io.IOException;

/**
 * Service providing access to feed functionality.
 * 
 *
 */
public final class FeedService extends BaseService {

  private FeedLoader feedLoader;
  private FeedRepository feedRepository;
  private Downloader downloader;

  @Override
  protected boolean initialize(Context context) {
    HttpClientDownloader primary = new HttpClientDownloader(context);
    HttpUrlDownloader fallback = new HttpUrlDownloader(context);
    // The limit comes from feed.provider.maxDataSizeBytes and defaults to 5*1024*1024 = 5,242,880
    // bytes. The fallback copies the primary's value, so both stop at the same size.
    primary.setMaxBytes(AppConfig.getInstance().getLong("feed.provider.maxDataSizeBytes", 5*1024*1024L));
    fallback.setMaxBytes(primary.getMaxBytes());
    this.downloader = new ChainedDownloader(primary, fallback);
    this.downloader.init(context);
    this.feedLoader = new FeedLoader(new FeedParser(), this.downloader);
    this.feedRepository = new com.cyvotia.app381393.feedsync.FeedRepository(context);
    return true;
  }
  
  public FeedRepository getFeedRepository() {
    return feedRepository;
  }
  
  public FeedLoader getFeedLoader() {
    return feedLoader;
  }
  
  @Override
  protected void release(Context context) throws IOException {
    if(this.downloader != null) {
      this.downloader.release(context);
    }
    super.release(context);
  }
  
}
