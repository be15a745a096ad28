/*
 * Works out which items to insert and which stored records to delete, then hands both lists to the
 * subclass. findMatches gives the identifiers of incoming items that already exist, and
 * getExisting gives the stored identifiers. Unmatched items are inserted and stored identifiers
 * left over after matching are deleted, with a percentage progress message for each step. Both
 * returned collections are changed in place, so they must be mutable.
 */
package com.cyvotia.app381393.feedsync;

import com.cyvotia.app381393.listener.MessageListener;

import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public abstract class FeedSynchronizer {
    public final SyncResult sync(Collection items, MessageListener listener) {
        SyncResult result = new SyncResult();

        Collection identifiers = findMatches(items);

        Collection existing = getExisting();

        if (existing != null && identifiers != null)
            existing.removeAll(identifiers);

        int existingCount = existing.size();
        int itemCount = items.size();

        // Example: items A, B and C, findMatches giving {A} and getExisting giving {A, X}.
        // Existing becomes {X} and totalCount is 4; B and C are inserted, X is deleted, and
        // progress reads 25%, 50%, 75%, 100%.
        int totalCount = itemCount + existingCount;

        List insert = new LinkedList();
        List delete = new LinkedList();

        if (identifiers != null && identifiers.size() > 0) {
            Iterator it = items.iterator();
            while (it.hasNext()) {
                Identifiable ident = (Identifiable) it.next();
                Object id = ident.getIdentifier();

                if (!identifiers.contains(id))
                    insert.add(ident);

                // Removing the identifier means a second item with the same matched identifier is
                // no longer found and gets inserted.
                identifiers.remove(id);
                result.processed++;
                reportProgress(result, listener, totalCount);
            }

            identifiers.clear();
        } else {
            Iterator it = items.iterator();
            while (it.hasNext()) {
                insert.add((Identifiable) it.next());
                result.processed++;
                reportProgress(result, listener, totalCount);
            }
        }

        if (existing.size() > 0) {
            Iterator it = existing.iterator();
            while (it.hasNext()) {
                delete.add(it.next());
                result.processed++;
                reportProgress(result, listener, totalCount);
            }
        }

        if (insert.size() > 0) {
            result.inserted = insert(insert);
        }

        if (delete.size() > 0) {
            result.deleted = delete(delete);
        }

        return result;
    }

    private static void reportProgress(SyncResult result, MessageListener listener, int count) {
        if (listener != null)
            listener.onMessage("Updating..." +
                Math.round(((float) result.processed / count) * 100) + "%");
    }

    public abstract Collection findMatches(Collection items);
    public abstract Collection getExisting();
    public abstract int insert(Collection items);
    public abstract int delete(Collection items);

}
