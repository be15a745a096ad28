/*
 * Turns a tap on an album thumbnail into a full-screen view: the entry at the tapped position
 * gives the image URL and title, which are passed as extras to AlbumImageActivity.
 */
package com.cyvotia.app381393.album;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.cyvotia.app381393.activity.AlbumImageActivity;
import com.cyvotia.app381393.feed.components.Entity;
import com.cyvotia.app381393.thumbnail.ThumbnailAdapter;

public final class AlbumItemClickListener implements AdapterView.OnItemClickListener {
    private Context context;

    public AlbumItemClickListener(Context context) {
        this.context = context;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ThumbnailAdapter adapter = (ThumbnailAdapter) parent.getAdapter();
        // The cast assumes the parent's adapter is a ThumbnailAdapter whose entries list lines up
        // with the tapped position.
        Entity item = (Entity) adapter.getEntries().get(position);
        Intent intent = new Intent(context, AlbumImageActivity.class);
        intent.putExtra("url", item.getImageUrl());
        intent.putExtra("caption", item.getTitle());
        context.startActivity(intent);
    }
}
