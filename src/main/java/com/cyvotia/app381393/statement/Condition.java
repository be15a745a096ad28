package com.cyvotia.app381393.statement;

/**
 * Describes conditions required for dependency satisfaction.
 * 
 *
 */
public enum Condition {

    /**
     * Matched by exact name via valueOf; which values apply depends on the ReturnType.
     */
    equal,
    greaterthan,
    greaterthanequal,
    lessthanequal,
    lessthan,
    notequal,
    exists,            // whether the select returns at least one row
    column_exists;     // whether the select result contains the named column
}
