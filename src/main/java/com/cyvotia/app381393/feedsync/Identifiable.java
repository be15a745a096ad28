/*
 * Supplies the key that FeedSynchronizer uses to match incoming items against stored ones.
 */
package com.cyvotia.app381393.feedsync;

public interface Identifiable {
    Object getIdentifier();
}
