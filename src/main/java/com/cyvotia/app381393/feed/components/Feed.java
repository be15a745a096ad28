package com.cyvotia.app381393.feed.components;

import com.j256.ormlite.field.DatabaseField;

import java.util.Date;
import java.util.Iterator;
import java.util.List;

/**
 * A feed stored by the url it was requested with. The entries are not a column: they are set from
 * the parsed document or from the feed's stored unread entries.
 */
public final class Feed {
	@DatabaseField(generatedId = true)
	private int id;
	@DatabaseField
	private String url;
	/**
	 * The channel link, used as the base url of entry pages.
	 */
	@DatabaseField
	private String baseUrl;
	@DatabaseField
	private Date lastUpdated;

	private List entries;

	public Feed() {
	}

	public final int getId() {
		return id;
	}

	public final String getUrl() {
		return url;
	}

	public final void setUrl(String url) {
		this.url = url;
	}

	public final String getBaseUrl() {
		return baseUrl;
	}

	public final void setBaseUrl(String baseUrl) {
		this.baseUrl = baseUrl;
	}

	public final void setLastUpdated(Date lastUpdated) {
		this.lastUpdated = lastUpdated;
	}

	public final List getEntries() {
		return entries;
	}

	public final void setEntries(List entries) {
		this.entries = entries;
	}

	public final Entity get(int position) {
		return (Entity) entries.get(position);
	}

	/**
	 * Returns the entry with the given url, or null when the feed has none.
	 */
	public final Entity findByUrl(String entryUrl) {
		for (Iterator i = entries.iterator(); i.hasNext(); ) {
			Entity e = (Entity) i.next();
			if (e.getUrl().equals(entryUrl)) {
				return e;
			}
		}
		return null;
	}
}
