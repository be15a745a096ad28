/*
 * Adapts an Android Cursor to QueryResult: it moves to the first row when built and advances one
 * row on each typed read.
 */
package com.cyvotia.app381393.statement;

import android.database.Cursor;

/**
 * Implementation for wrapping native database cursors.
 * 
 *
 */
public final class CursorResult extends QueryResult {

    private Cursor cursor;
    private boolean currentRow = false;
    
    public CursorResult(Cursor cursor) {
    
        this.cursor = cursor;
        // currentRow is false for an empty result, so hasRow answers without touching the cursor.
        this.currentRow = cursor.moveToFirst();
    }
    
    public final boolean hasRow() {
        
        return currentRow;
    }
    
    public final boolean nextBoolean() {
       
        // Reads the second column (index 1), treating only 1 as true, then advances; currentRow
        // turns false after the last row.
        boolean value = (cursor.getInt(1) == 1 ? true : false);
        currentRow = cursor.moveToNext();
        return value;
    }
    
    public final long nextLong() {
        
        long value = cursor.getLong(1);
        currentRow = cursor.moveToNext();
        return value;
    }
    
    public final boolean hasColumn(String columnName) {
        
        return cursor.getColumnIndex(columnName) >= 0;
    }
    
    public final void close() {
        
        cursor.close();
    }
}
