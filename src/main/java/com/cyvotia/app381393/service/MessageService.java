/*
 * Routes Android Messages to handlers by their what code. initialize builds a feed adapter and an
 * album adapter, each with its own listener. It maps codes 10001 to 10008, skipping 10002, to
 * handlers for loaded feeds, adapter updates, errors, toasts and no-internet notices. dispatch
 * returns false before initialize or for an unmapped code.
 */
package com.cyvotia.app381393.service;

import android.content.Context;
import android.os.Message;

import com.cyvotia.app381393.R;
import com.cyvotia.app381393.activity.BaseActivity;
import com.cyvotia.app381393.feed.FeedEntryAdapter;
import com.cyvotia.app381393.feed.handler.AdapterUpdateHandler;
import com.cyvotia.app381393.feed.handler.ErrorMessageHandler;
import com.cyvotia.app381393.feed.handler.FeedLoadedHandler;
import com.cyvotia.app381393.feed.handler.NoInternetHandler;
import com.cyvotia.app381393.feed.handler.ToastHandler;
import com.cyvotia.app381393.handler.MessageHandler;
import com.cyvotia.app381393.image.listener.ImageMessageListener;
import com.cyvotia.app381393.thumbnail.ThumbnailAdapter;
import com.cyvotia.app381393.thumbnail.listener.ContextMessageListener;

import java.util.Map;
import java.util.TreeMap;

public final class MessageService extends BaseService {

	private Map handlers;
	
	@Override
	protected boolean initialize(Context context) {
		this.handlers = new TreeMap();
		
		// Build components necessary for handlers
		ImageMessageListener feedListener = new ImageMessageListener(context);
		ContextMessageListener albumListener = new ContextMessageListener(context);
		FeedEntryAdapter feedAdapter = new FeedEntryAdapter(context, feedListener);
		ThumbnailAdapter albumAdapter = new ThumbnailAdapter(context, albumListener);

		// Each adapter is shared by its loaded handler and its update handler: 10001 and 10004 act
		// on the same feed adapter, and 10003 and 10005 on the same album adapter.
		this.handlers.put(10001, new FeedLoadedHandler(feedAdapter, R.id.feedview));
		this.handlers.put(10003, new FeedLoadedHandler(albumAdapter, R.id.albumview));		
		this.handlers.put(10004, new AdapterUpdateHandler(feedAdapter));
		this.handlers.put(10005, new AdapterUpdateHandler(albumAdapter));
		this.handlers.put(10006, new ErrorMessageHandler());
		this.handlers.put(10007, new ToastHandler());
		this.handlers.put(10008, new NoInternetHandler());
		
		return true;
	}
	
	public final boolean dispatch(BaseActivity a, Message  msg) {
		if(this.handlers != null) {
			// msg.what is autoboxed to an Integer to match the keys, e.g. what=10007 selects the
			// ToastHandler.
			MessageHandler h = (MessageHandler)this.handlers.get(msg.what);
			if(h != null) {
				h.handle(a, msg);
				return true;
			}
		}
		return false;
	}
	
}
