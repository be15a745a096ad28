package com.cyvotia.app381393.statement;

/**
 * Indicates how to execute a particular statement.
 * 
 *
 */
public enum StatementMode {

    /**
     * Only update and insert execute in runAll; select is used for dependency queries.
     */
    select,
    update,
    insert;
    
}
