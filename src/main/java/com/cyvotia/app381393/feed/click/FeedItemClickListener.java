/*
 * Opens the web view screen when a feed row is tapped, passing the adapter's tag as the url extra
 * and, when the tapped position has an entry, that entry's URL as entry_url.
 */
package com.cyvotia.app381393.feed.click;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.cyvotia.app381393.activity.WebViewActivity;
import com.cyvotia.app381393.feed.FeedEntryAdapter;
import com.cyvotia.app381393.feed.components.Entity;

public final class FeedItemClickListener implements AdapterView.OnItemClickListener{
	private Context context;
	
	public FeedItemClickListener (Context context) {
		this.context = context;
	}
	
	
	//-----------------------------------------------------
	//  Interface: OnItemClickListener
	//-----------------------------------------------------
	
	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// This assumes the list is backed by a FeedEntryAdapter; any other adapter throws
		// ClassCastException.
		FeedEntryAdapter feedEntryAdapter = (FeedEntryAdapter)parent.getAdapter();
		Intent intent = new Intent(context, WebViewActivity.class);
		intent.putExtra("url", feedEntryAdapter.getTag());
		Entity entity = feedEntryAdapter.getFeed().get(position);
		// A null entry leaves entry_url out, so the activity then receives only the url extra.
		if(null != entity)
			intent.putExtra("entry_url", entity.getUrl());
		context.startActivity(intent);
	}
}
