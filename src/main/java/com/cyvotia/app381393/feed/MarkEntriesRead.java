/*
 * A Callable that marks each given entry id as read (status 1), stamps its modification date
 * through the source's entity DAO, and returns how many rows were updated.
 */
package com.cyvotia.app381393.feed;

import com.cyvotia.app381393.feed.components.Entity;

import java.sql.SQLException;
import java.util.Collection;
import java.util.Date;
import java.util.concurrent.Callable;

/*package-local*/ final class MarkEntriesRead implements Callable {
    private FeedUrlSource source;
    private Collection entryIds;

    /*package-local*/ MarkEntriesRead(final FeedUrlSource source, Collection entryIds) {
        this.source = source;
        this.entryIds = entryIds;
    }

    @Override
    public final Object call() throws SQLException {
        int updatedEntries =0;

        for (Object entryId : entryIds) {
            // Each element must be a String id, or the cast throws ClassCastException.
            String id = (String) entryId;
            Entity entity = (Entity) source.entityDao.queryForId(id);
            boolean updated = false;

            // Ids with no matching row are skipped and not counted.
            if (entity != null) {
                // Status 1 marks the entry as read
                entity.setStatus(1);
                entity.setDateModified(new Date());
                // Counts the entry only when the update reports exactly one changed row.
                updated = source.entityDao.update(entity) == 1;
            }

            if (updated) {
                updatedEntries++;
            }
        }
        return updatedEntries;
    }

}
