package com.cyvotia.app381393.statement;

/**
 * Element data type enumeration.
 * 
 *
 */
public enum ReturnType {

    /**
     * Matched by exact, case-sensitive name; only integer and bool have evaluation branches.
     */
    string,
    integer,
    bool;
    
}
