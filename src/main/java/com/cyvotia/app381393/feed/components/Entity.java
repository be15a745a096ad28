/*
 * OrmLite table row for one feed entry. Each @DatabaseField field is a column, the url column is
 * the primary key, and the empty constructor lets the library build rows when it reads them.
 * FeedParser fills an instance through the setters, and getIdentifier exposes the url to the
 * Identifiable contract. Status and the two dates have setters but no getters here.
 */
package com.cyvotia.app381393.feed.components;

import com.cyvotia.app381393.feedsync.Identifiable;
import com.j256.ormlite.field.DatabaseField;

import java.util.Date;

/**
 * One feed entry, keyed by its url. Status 1 marks an entry that left its feed (read).
 */
public final class Entity implements Identifiable {
	/**
	 * Set by the code, not generated: it must be non-null before the row is stored, and two
	 * entries with the same url share one key.
	 */
	@DatabaseField(id = true)
	private String url;
	@DatabaseField
	private String link;
	@DatabaseField
	private String title;
	/**
	 * Plain text.
	 */
	@DatabaseField
	private String summary;
	/**
	 * HTML, never null.
	 */
	@DatabaseField
	private String content;
	@DatabaseField
	private String authorName;
	/**
	 * Null when the item had no date, or had one that the RFC 822 format could not read.
	 */
	@DatabaseField
	private Date pubdate;
	@DatabaseField
	private String thumbnailUrl;
	@DatabaseField
	private String imageUrl;
	/**
	 * Filled from an enclosure or media content element by its type: audio/ types go here and
	 * video/ types go to the next field.
	 */
	@DatabaseField
	private String playableAudioUrl;
	@DatabaseField
	private String playableVideoUrl;
	/**
	 * Latitude and longitude are kept as the feed's text and are not checked as numbers.
	 */
	@DatabaseField
	private String geoPointLat;
	@DatabaseField
	private String geoPointLong;
	@DatabaseField
	private int status;
	@DatabaseField
	private Date dateCreated;
	@DatabaseField
	private Date dateModified;

	/**
	 * The library needs a no-argument constructor to build the rows it reads.
	 */
	public Entity() {
	}

	/**
	 * The same value as getUrl, so it is null until setUrl is called.
	 */
	@Override
	public final Object getIdentifier() {
		return url;
	}

	public final String getUrl() {
		return url;
	}

	public final void setUrl(String url) {
		this.url = url;
	}

	public final String getLink() {
		return link;
	}

	public final void setLink(String link) {
		this.link = link;
	}

	public final String getTitle() {
		return title;
	}

	public final void setTitle(String title) {
		this.title = title;
	}

	public final String getSummary() {
		return summary;
	}

	public final void setSummary(String summary) {
		this.summary = summary;
	}

	public final String getContent() {
		return content;
	}

	public final void setContent(String content) {
		this.content = content;
	}

	public final String getAuthorName() {
		return authorName;
	}

	public final void setAuthorName(String authorName) {
		this.authorName = authorName;
	}

	public final Date getPubdate() {
		return pubdate;
	}

	public final void setPubdate(Date pubdate) {
		this.pubdate = pubdate;
	}

	public final String getThumbnailUrl() {
		return thumbnailUrl;
	}

	public final void setThumbnailUrl(String thumbnailUrl) {
		this.thumbnailUrl = thumbnailUrl;
	}

	public final String getImageUrl() {
		return imageUrl;
	}

	public final void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public final String getPlayableAudioUrl() {
		return playableAudioUrl;
	}

	public final void setPlayableAudioUrl(String playableAudioUrl) {
		this.playableAudioUrl = playableAudioUrl;
	}

	public final String getPlayableVideoUrl() {
		return playableVideoUrl;
	}

	public final void setPlayableVideoUrl(String playableVideoUrl) {
		this.playableVideoUrl = playableVideoUrl;
	}

	public final String getGeoPointLat() {
		return geoPointLat;
	}

	public final void setGeoPointLat(String geoPointLat) {
		this.geoPointLat = geoPointLat;
	}

	public final String getGeoPointLong() {
		return geoPointLong;
	}

	public final void setGeoPointLong(String geoPointLong) {
		this.geoPointLong = geoPointLong;
	}

	public final void setStatus(int status) {
		this.status = status;
	}

	public final void setDateCreated(Date dateCreated) {
		this.dateCreated = dateCreated;
	}

	public final void setDateModified(Date dateModified) {
		this.dateModified = dateModified;
	}
}
