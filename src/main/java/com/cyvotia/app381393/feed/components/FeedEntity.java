package com.cyvotia.app381393.feed.components;

import com.j256.ormlite.field.DatabaseField;

/**
 * Links a feed to one of its entries (columns feed_id and entity_id).
 */
public final class FeedEntity {
	@DatabaseField(generatedId = true)
	private int id;
	@DatabaseField(foreign = true)
	private Feed feed;
	@DatabaseField(foreign = true)
	private Entity entity;

	public FeedEntity() {
	}

	public final void setFeed(Feed feed) {
		this.feed = feed;
	}

	public final void setEntity(Entity entity) {
		this.entity = entity;
	}
}
