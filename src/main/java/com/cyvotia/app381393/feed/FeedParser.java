package com.cyvotia.app381393.feed;

import com.cyvotia.app381393.feed.components.Feed;

import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

/**
 * Subclasses turn a downloaded feed stream into a Feed.
 */
public abstract class FeedParser {
	/**
	 * Builds a {@link Feed} from the stream read for the given url.
	 */
	public abstract Feed parse(String url, InputStream feedStream)
			throws IOException, SAXException, ParserConfigurationException;
}
