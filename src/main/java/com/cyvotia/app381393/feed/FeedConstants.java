/*
 * An empty final class with no fields, methods or constructors.
 */
package com.cyvotia.app381393.feed;

public final class FeedConstants {
}
