package com.cyvotia.app381393.history;

/**
 * Used by the BackStack to keep track of a single entry in the history stack. Equality and hash code
 * depend on the key only.
 *
 */
public final class HistoryEntry {
    /**
     * Only key takes part in equals and hashCode, so label and position never affect comparisons
     * or hashing.
     */
    public String key;
    public String label;
    public int position;

    /**
     * Hashes as 31 + key hash, or 31 when key is null, which matches equals.
     */
    @Override
    public final int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((key == null) ? 0 : key.hashCode());
        return result;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) return true;
        if (obj == null) return false;
        if (getClass() != obj.getClass()) return false;
        HistoryEntry other = (HistoryEntry) obj;
        // Two entries with null keys count as equal.
        if (key == null) {
            if (other.key != null) return false;
        } else if (!key.equals(other.key)) return false;
        return true;
    }
}
