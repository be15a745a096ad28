package com.cyvotia.app381393.statement;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

/**
 * This class handles execution of SQL statements against an SQLite database.
 *
 */
public final class SqliteStatementRunner extends AssetStatementRunner {

    /**
     * The SQLite database to execute statements against.
     */
    private SQLiteDatabase database;
    
    /**
     * Constructor
     * 
     * @param database     SQLite database to execute statements against.
     * @param assetName    name of asset
     */
    public SqliteStatementRunner(SQLiteDatabase database, String assetName) {

        super(assetName);
        this.database = database;
    }
    
    /* (non-Javadoc)
     * @see com.cyvotia.app381393.statement.StatementRunner#query(java.lang.String)
     */
    public final QueryResult query(String statement) {
        
        // The text runs as written, with no bound arguments. The caller must close the returned
        // result to release the cursor.
        Cursor cursor = database.rawQuery(statement, null);
        return new CursorResult(cursor);
    }
    
    /* (non-Javadoc)
     * @see com.cyvotia.app381393.statement.StatementRunner#executeUpdate(java.lang.String)
     */
    public final void executeUpdate(String statement) {
       
        // The statement text from the XML is executed as-is, with no parameter binding.
        SQLiteStatement stmt = database.compileStatement(statement);
        try {
            stmt.execute();
        } finally {
            stmt.close();
        }
    }

    /* (non-Javadoc)
     * @see com.cyvotia.app381393.statement.StatementRunner#executeInsert(java.lang.String)
     */
    public final void executeInsert(String statement) {
        
        // Update and insert share the same compile-execute-close path; the mode only decides which
        // method runAll calls.
        SQLiteStatement stmt = database.compileStatement(statement);
        try {
            stmt.execute();
        } finally {
            stmt.close();
        }
    }
    
}
