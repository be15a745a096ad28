/*
 * Trims stored feed entries off the UI thread, using the first Context given to execute to open a
 * FeedEntryStore. SQL errors are reported rather than thrown.
 */
package com.cyvotia.app381393.feed;

import android.content.Context;
import android.os.AsyncTask;

import com.cyvotia.app381393.SystemManager;
import com.cyvotia.app381393.error.ErrorReporter;

import java.sql.SQLException;

public final class FeedPurgeTask extends AsyncTask<Context, Void, Void> {
	@Override
	protected final Void doInBackground(Context... params) {
		return purgeEntries(params);
	}

	private static Void purgeEntries(Context... params) {
		try {
			FeedEntryStore store = new FeedEntryStore(params[0]);
			// The limit comes from the max.entries setting, with 100 passed as the default.
			int max = SystemManager.getInstance().getConfig().getSettings().getInt("max.entries", 100);
			store.purgeExcess(max);
		} catch (SQLException e) {
			ErrorReporter.report(e);
		}

		return null;
	}
}
