package com.cyvotia.app381393.history;

import java.util.Stack;

/**
 * A stack that keeps at most 10 entries in it, the top-most (current) entry included.
 *
 */
public final class BackStack {
    /**
     * The limit includes current, so entries holds at most capacity - 1 items.
     */
    private int capacity = 10;
    private HistoryEntry current;
    private Stack entries;
    private final HistoryEntry emptyEntry = new HistoryEntry();

    /**
     * Once the capacity is reached, the oldest item will be removed as each new item is added.
     *
     */
    public BackStack() {
        entries = new Stack();
    }

    /**
     * Add a new item to the top of the stack.
     *
     * @param key
     * @param label
     * @param position
     */
    public final HistoryEntry push(String key, String label, int position) {
        // Example with capacity 10: 9 stacked plus current is 10, so the oldest is dropped,
        // leaving 8 plus the old current plus the new one, 10 in all.
        while (entries.size() + (current == null ? 0 : 1) >= capacity) {
            // remove(Object) drops the first equal entry; firstElement matches itself, so the
            // oldest entry goes.
            entries.remove(entries.firstElement());
        }

        HistoryEntry entry = new HistoryEntry();
        entry.key = key;
        entry.position = position;
        entry.label = label;

        // The previous current moves onto the stack only after trimming, so the bound holds.
        if (current != null) {
            entries.add(current);
        }

        current = entry;

        return current;
    }

    /**
     * Return the most top-most item on the stack. If nothing is in the stack, null will be returned.
     */
    public final HistoryEntry pop() {
        // With nothing stacked, current is left as it was and null comes back.
        if (entries.size() == 0) {
            return null;
        } else {
            // The popped entry becomes current and the old current is dropped.
            current = (HistoryEntry) entries.pop();
            return current;
        }

    }

}
