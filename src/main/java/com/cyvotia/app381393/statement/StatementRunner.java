package com.cyvotia.app381393.statement;

import com.cyvotia.app381393.service.LogService;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * This is an abstract class for executing a list of SQL statements against
 * a relational database.  Subclasses must merely implement three methods to 
 * handle the various types of statements (select, insert and update).
 */
public abstract class StatementRunner {

    /**
     * Executes the list of all "root statements" (statements which are not dependent
     * on other statements to run) and returns the number of statements that have
     * successfully executed.
     * 
     * @param statements    statements to run
     * @return  the number of statements that successfully executed.
     */
    public final int runAll(Map statements) { 
    
        // Counts only statements whose execution returned without throwing.
        int statementsExecuted = 0;
        
        // Build the map of root statements (statements that do not have dependencies)
        final Map rootStatements = new LinkedHashMap();
        // Root statements are those without dependent="true". The LinkedHashMap keeps document
        // order, so they run in that order. Dependent statements are never executed here; they are
        // only evaluated as dependency checks.
        for (Iterator iter = statements.values().iterator(); iter.hasNext(); ) {
            Statement statement = (Statement) iter.next();
            if (!statement.isDependent()) {
                rootStatements.put(statement.getId(), statement);
            }
        }
        
        // Handle empty lists.
        if (rootStatements.size() > 0) {
        
            boolean dependencySatisfied = true;

            // Process and execute remaining statements
            for (Iterator iter = rootStatements.values().iterator(); iter.hasNext(); ) {

                Statement statement = (Statement) iter.next();
                dependencySatisfied = true;

                if (statement.getDependsOn() != null) {
                    // The lookup uses the full map, so a dependency may be any statement, root or
                    // not.
                    Statement dependency = (Statement) statements.get(statement.getDependsOn());
                    if (dependency != null) {
                        dependencySatisfied = evaluateDependency(dependency);
                    } else {
                        // A missing dependency is only logged, and no dependency check is
                        // evaluated for this statement.
                        LogService.getLogger().warn("Statement ["+statement.getText()+"] with ID ["+statement.getId()+"] is said to depend on statement with ID ["+statement.getDependsOn()+"] but the latter could not be found.  The dependency will be ignored.");
                    }
                }

                if (dependencySatisfied) {

                    LogService.getLogger().info("Executing script: ["+statement.getText()+"].");

                    try {

                        // valueOf matches the mode name exactly. A null or unknown mode throws;
                        // the catch below logs it and the statement is not counted.
                        StatementMode mode = StatementMode.valueOf(statement.getMode());
                        // Only update and insert execute anything. A select-mode root statement
                        // runs nothing here but is still counted as executed.
                        if (mode.equals(StatementMode.update)) {
                            executeUpdate(statement.getText());
                        } else if (mode.equals(StatementMode.insert)) {
                            executeInsert(statement.getText());
                        }

                        LogService.getLogger().info("Script: ["+statement.getText()+"] executed OK.");
                        statementsExecuted++;

                    } catch (Exception e) {
                        // Failures are contained per statement, so later root statements still
                        // run.
                        LogService.getLogger().error("Script error occurred on: "+statement.getText()+": "+e.getMessage());
                    }

                } else {

                    LogService.getLogger().info("Script: ["+statement.getText()+"] will not be executed due to a failed dependency.");
                }
            }
        }
        
        return statementsExecuted;
    }
    
    /**
     * Executes specified query and returns a QueryResult that
     * abstracts the underlying cursor and provides read-only
     * access to query results.
     * 
     * QueryResult must be closed to avoid potential memory leaks.
     *
     * @param statement SQL select statement
     * @return the QueryResult to access query results.
     */
    public abstract QueryResult query(String statement);
    
    /**
     * Executes the specified UPDATE statement.
     *
     * @param statement SQL update statement
     */
    public abstract void executeUpdate(String statement);
    
    /**
     * Executes the specified INSERT statement.
     *
     * @param statement SQL insert statement
     */
    public abstract void executeInsert(String statement);
    
    /**
     * Determines if a dependency is satisfied.  A dependency is satisfied if
     * a specified select statement satisfies a specified condition.
     *
     * @param statement dependent SQL statement.
     * @return true if the dependency is satisfied, otherwise false.
     */
    private boolean evaluateDependency(Statement statement) {
    
        // These only name true and false. Every early return below yields NOT_SATISFIED.
        final boolean SATISFIED = true;
        final boolean NOT_SATISFIED = false;
        
        boolean result = NOT_SATISFIED;
        
        // Validate the dependency (otherwise log errors).
        if (!statement.isDependent()) {
            // This is only a warning. Such a statement can still serve as a dependency, but it is
            // also executed as a root statement by runAll.
            LogService.getLogger().warn("Dependent script ["+statement.getText()+"] with id ["+statement.getId()+"] should designate dependent=\"true\" in configuration");
        }
        String rawResult = statement.getResult();
        // A missing type attribute ends evaluation as not satisfied.
        if (statement.getType() == null || valueOf(ReturnType.class, statement.getType()) == null) {
            LogService.getLogger().error("Dependent script ["+statement.getText()+"] with id ["+statement.getId()+"] does not designate a valid return type ["+joinNames(ReturnType.values())+"]. Statement will be ignored.");
            return result;
        }
        ReturnType type  = ReturnType.valueOf(statement.getType());
        if (statement.getCondition() == null || valueOf(Condition.class, statement.getCondition()) == null) {
            LogService.getLogger().error("Dependent script ["+statement.getText()+"] with id ["+statement.getId()+"] does not designate a valid condition ["+joinNames(Condition.values())+"]. Statement will be ignored.");
            return result;
        }
        Condition condition = Condition.valueOf(statement.getCondition());
        
        // Attempt to convert return value to indicated type.
        try {
            // This block only validates; the parsed values are discarded. Boolean.parseBoolean
            // never throws, so any bool result text passes and anything but "true" reads as false.
            // Long.parseLong throws on null, non-numeric or out-of-range text such as
            // "9223372036854775808", and the catch turns that into NOT_SATISFIED. A string type
            // has no case here and passes unchecked.
            switch (type) {
                case bool: Boolean.parseBoolean(rawResult); 
                    // bool results allow only exists, equal and column_exists.
                    switch(condition) {
                        case exists:
                        case equal:
                        case column_exists:
                            break;
                        default:
                            LogService.getLogger().error("Dependent script ["+statement.getText()+"] with id ["+statement.getId()+"] does not describe a valid condition ["+condition.name()+"] according to the return type ["+type.name()+"].  Statement will be ignored.");
                            return result;
                    }
                    break;
                case integer: Long.parseLong(rawResult);
                    // integer results allow only the six comparison conditions.
                    switch(condition) {
                        case equal:
                        case greaterthan:
                        case greaterthanequal:
                        case lessthan:
                        case lessthanequal:
                        case notequal:
                            break;
                        default:
                            LogService.getLogger().error("Dependent script ["+statement.getText()+"] with id ["+statement.getId()+"] does not describe a valid condition ["+condition.name()+"] according to the return type ["+type.name()+"].  Statement will be ignored.");
                            return result;
                    }
                    break;
            }
        } catch (Exception e) {
            LogService.getLogger().error("Dependent script ["+statement.getText()+"] with id ["+statement.getId()+"] does not describe a valid return value ["+rawResult+"] according to the return type ["+type.name()+"].  Statement will be ignored.");
            return result;
        }           
        
        
        StatementMode mode = null;
        // A missing mode falls back to select rather than rejecting the dependency.
        if (statement.getMode() == null) {
            LogService.getLogger().warn("Dependent script ["+statement.getText()+"] with id ["+statement.getId()+"] does not designate a valid mode ["+joinNames(Condition.values())+"].  Default mode [select] will be used.");
            mode = StatementMode.select;
        } else {
            mode = (StatementMode) valueOf(StatementMode.class, statement.getMode());
            if (mode == null) {
                LogService.getLogger().warn("Invalid statement mode ["+statement.getMode()+"] for dependent statement ["+statement.getText()+"] with id ["+statement.getId()+"].   Default mode [select] will be used.");
                mode = StatementMode.select;
            }
        }
        
        // Update-mode dependencies must designate a boolean or integer return type.
        if (mode == StatementMode.update) {
            // Update mode rejects the string type; bool and integer pass through.
            switch (type) {
                case bool:
                case integer:
                    break;
                default:
                    LogService.getLogger().error("Dependent script ["+statement.getText()+"] with id ["+statement.getId()+"] does not designate a valid return type for mode ["+mode.name()+"]. Statement will be ignored.");
                    return result;
            }
        }
        
        // Invoke query and process the result.
        QueryResult cursorResult = null;
        try {
            
            // Only select mode runs a query. For any other mode, result stays NOT_SATISFIED.
            switch (mode) {
                
                case select: LogService.getLogger().info("Executing dependency script ["+statement.getText()+"]");
                
                             // For select mode, return type designates pattern for matching the result set.
                             cursorResult = query(statement.getText());
                             switch (type) {
                                 case bool:
                                     switch (condition) {
                                         // exists is satisfied when having at least one row
                                         // matches the expected flag. For example, result="false"
                                         // is satisfied by an empty result set.
                                         case exists: result = ( (cursorResult.hasRow() == Boolean.parseBoolean(rawResult)) || NOT_SATISFIED);
                                                      break;
                                         // equal compares the first row's flag from nextBoolean.
                                         // With no row, the value counts as false, so
                                         // result="false" is satisfied by an empty result set.
                                         case equal:  if (cursorResult.hasRow()) {
                                                          if (!(cursorResult.nextBoolean() == Boolean.parseBoolean(rawResult))) {
                                                              result = NOT_SATISFIED;
                                                          } else {
                                                              result = SATISFIED;
                                                          }
                                                      } else if (Boolean.parseBoolean(rawResult)) {
                                                          result = NOT_SATISFIED;
                                                      } else {
                                                          result = SATISFIED;      
                                                      }
                                                      break;
                                         case column_exists:
                                                      result = SATISFIED;
                                                      // Compares column presence in the result set with
                                                      // the expected flag. The name comes from the
                                                      // column_name attribute.
                                                      if (cursorResult.hasColumn(statement.getColumnName()) != Boolean.parseBoolean(rawResult)) {
                                                          result = NOT_SATISFIED;
                                                      }
                                                      break;
                                         default: result = NOT_SATISFIED;
                                                      break;
                                     }
                                     break;
                                 case integer:
                                     // An empty result set reads as 0. Example: result="5" with
                                     // lessthan and no rows gives 0 < 5, which is satisfied. A row
                                     // value of 7 with greaterthan gives 7 > 5, also satisfied.
                                     long expectedResult = Long.parseLong(rawResult);
                                     long dbResult = 0;
                                     if (cursorResult.hasRow()) {
                                         dbResult = cursorResult.nextLong();
                                     }
                                     switch (condition) {
                                         case equal: result = (dbResult == expectedResult ? SATISFIED : NOT_SATISFIED);
                                                     break;
                                         case greaterthan: result = (dbResult > expectedResult ? SATISFIED : NOT_SATISFIED);
                                                           break;
                                         case greaterthanequal: result = (dbResult >= expectedResult ? SATISFIED : NOT_SATISFIED);
                                                           break;
                                         case lessthan: result = (dbResult < expectedResult ? SATISFIED : NOT_SATISFIED);
                                                         break;
                                         case lessthanequal: result = (dbResult <= expectedResult ? SATISFIED : NOT_SATISFIED);
                                                          break;
                                         case notequal: result = (dbResult != expectedResult ? SATISFIED : NOT_SATISFIED);
                                                         break;
                                     }
                                     break;
                             }
                             break;
            }
            
        } finally {
            
            // Closing in finally releases the cursor even when a read or comparison throws.
            if (cursorResult != null) {
                cursorResult.close();
            }
        }
        return result;
    }
    
    /**
     * Enum.valueOf, but null for a name the enum does not hold.
     */
    private static Enum valueOf(Class type, String name) {
        try {
            return Enum.valueOf(type, name);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    /**
     * Utility method that merely combines string names for items in a list into
     * a comma-delimited list.
     *
     * @param values array of Enums
     * @return comma-delimited list of enum values
     */
    private static String joinNames(Enum[] values) {
        // Example: ReturnType.values() gives "string,integer,bool"; an empty array gives "".
        StringBuffer buffer = new StringBuffer();
        for (int i = 0; i < values.length; i++) {
            if (i > 0) {
                buffer.append(",");
            }
            buffer.append(values[i].name());
        }
        return buffer.toString();
    }
}
