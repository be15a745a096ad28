/*
 * Holds counts set by FeedSynchronizer: the subclass insert and delete results, and the number of
 * items handled.
 */
package com.cyvotia.app381393.feedsync;

public final class SyncResult {
    public int inserted;

    public int deleted;

    public int processed;
}
