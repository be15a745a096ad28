/*
 * Seeds the Entity and FeedEntity tables with raw SQL, then checks which status 1 rows a purge
 * removes, along with their FeedEntity links. Status 0 rows are left alone. One test reaches the
 * purge through a database stop and restart; the other calls FeedEntryStore.purgeExcess with
 * several limits. Every test shares the DatabaseHolder singleton and closes its helper afterwards.
 */
package com.cyvotia.app381393.feed;

import static com.cyvotia.app381393.util.StubTestHarness.await;
import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.cyvotia.app381393.SystemManager;
import com.cyvotia.app381393.feedsync.DatabaseHolder;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The purge of read entries: at database start with the app's max.entries (100), and its limits.
 */
@RunWith(RobolectricTestRunner.class)
public class FeedPurgeTest {
	private Context context = RuntimeEnvironment.getApplication();

	@After
	public void close() {
		// Closing the shared helper after each test makes the next test open the database anew.
		DatabaseHolder.getInstance().closeHelper();
	}

	private SQLiteDatabase db() {
		return DatabaseHolder.getInstance().getHelper(context).getWritableDatabase();
	}

	/**
	 * Each URL combines status and index, so the two status groups never collide. Every entity is
	 * linked to feed 1.
	 */
	private void addEntries(int count, int status) {
		SQLiteDatabase db = db();
		for (int i = 0; i < count; i++) {
			String url = "http://host/" + status + "/" + i;
			db.execSQL("INSERT INTO Entity (url, status) VALUES (?, ?)", new Object[] { url, status });
			db.execSQL("INSERT INTO FeedEntity (feed_id, entity_id) VALUES (1, ?)", new Object[] { url });
		}
	}

	private long count(String sql) {
		return android.database.DatabaseUtils.longForQuery(db(), sql, null);
	}

	@Test
	public void databaseStartKeepsMaxEntriesReadRows() throws Exception {
		SystemManager.getInstance().start(context);
		SystemManager.getInstance().getDatabase().start(context);
		addEntries(103, 1);
		addEntries(5, 0);
		// Stopping here means the purge can only happen on the next start.
		SystemManager.getInstance().getDatabase().stop(context);

		// The purge runs off this thread on start, hence the wait for the count to move away from
		// 108 (103 + 5).
		SystemManager.getInstance().getDatabase().start(context);
		try {
			await("purge ran", () -> count("SELECT COUNT(*) FROM Entity") != 108);
			// Trimming 103 rows to 100 removes 3 rows; their 3 links go too, so 108 - 3 = 105.
			assertEquals(100, count("SELECT COUNT(*) FROM Entity WHERE status=1"));
			assertEquals(5, count("SELECT COUNT(*) FROM Entity WHERE status=0"));
			assertEquals(105, count("SELECT COUNT(*) FROM FeedEntity"));
		} finally {
			// Stopped in finally, so a failed assertion still leaves the database and the system
			// stopped.
			SystemManager.getInstance().getDatabase().stop(context);
			SystemManager.getInstance().stop(context);
		}
	}

	@Test
	public void purgeDeletesOnlyReadRowsBeyondMax() throws Exception {
		addEntries(3, 1);
		addEntries(2, 0);
		FeedEntryStore store = new FeedEntryStore(context);

		// With 3 status 1 rows, a limit of 3 deletes nothing.
		assertEquals(0, store.purgeExcess(3));
		// A limit of 1 deletes 2 of the 3 rows and their links, leaving 5 - 2 = 3 FeedEntity rows.
		assertEquals(2, store.purgeExcess(1));
		assertEquals(1, count("SELECT COUNT(*) FROM Entity WHERE status=1"));
		assertEquals(3, count("SELECT COUNT(*) FROM FeedEntity"));
		// A limit of 0 removes the last status 1 row, so only the 2 status 0 rows remain.
		assertEquals(1, store.purgeExcess(0));
		assertEquals(2, count("SELECT COUNT(*) FROM Entity"));
		assertEquals(2, count("SELECT COUNT(*) FROM Entity WHERE status=0"));
	}
}
