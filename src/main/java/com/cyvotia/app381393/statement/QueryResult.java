package com.cyvotia.app381393.statement;

/**
 * Abstraction that facilitates interaction with native database cursors.
 * 
 * QueryResults MUST always be closed when finished since they typically
 * handle cursors that will consume memory.
 * 
 *
 */
public abstract class QueryResult {

    /**
     * hasRow reports whether a current row remains; in CursorResult each next* call reads that row
     * and then moves to the next one.
     */
    public abstract boolean hasRow();
    
    public abstract boolean hasColumn(String columnName);
    
    public abstract boolean nextBoolean();
    
    public abstract long nextLong();
    
    public abstract void close();
    
}
