package com.cyvotia.app381393.statement;

/**
 * Value object that represents a single SQL statement.  Contains 
 * detailed information for building and sequencing execution
 * of an SQL statement (in relation to other SQL statements).
 *
 * A statement may name another statement it depends on through
 * the "depends" attribute, and will only run if that dependency
 * is satisfied at the appropriate time in the execution sequence.
 * 
 */
public final class Statement {

    /**
     * Every field holds a raw attribute string; enum names are resolved only when the runner reads
     * them.
     */
    private String id;
    private String text;
    private String dependsOn;
    private String result;
    private String type;
    private String condition;
    private String mode;
    private String runAt;
    private String columnName;
    /**
     * false marks a root statement that runAll executes. true means it is used only as another
     * statement's dependency check.
     */
    private boolean dependent = false;
    
    public final String getDependsOn() {
        return dependsOn;
    }

    public final void setDependsOn(String dependsOn) {
        this.dependsOn = dependsOn;
    }

    public final String getCondition() {
        return condition;
    }

    public final void setCondition(String condition) {
        this.condition = condition;
    }

    public final String getResult() {
        return result;
    }

    public final void setResult(String result) {
        this.result = result;
    }

    public final String getType() {
        return type;
    }

    public final void setType(String valueType) {
        this.type = valueType;
    }

    public final String getId() {
        return id;
    }

    public final void setId(String id) {
        this.id = id;
    }

    public final String getMode() {
        return mode;
    }

    public final void setMode(String mode) {
        this.mode = mode;
    }
    
    public final String getText() {
        return text;
    }

    public final void setText(String text) {
        this.text = text;
    }
    
    public final boolean isDependent() {
        return dependent;
    }

    public final void setDependent(boolean dependent) {
        this.dependent = dependent;
    }
    
    public final void setRunAt(String runAt) { 
        
        this.runAt = runAt;
    }
    
    /**
     * Identity is the id alone, matching the id-keyed map. Example: a null id gives 31; otherwise
     * the hash is 31 + id.hashCode().
     */
    public final int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((id == null) ? 0 : id.hashCode());
        return result;
    }

    /**
     * Statements with the same id are equal whatever their text or other attributes; two null ids
     * are equal.
     */
    public final boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        final Statement other = (Statement) obj;
        if (id == null) {
            if (other.id != null)
                return false;
        } else if (!id.equals(other.id))
            return false;
        return true;
    }

    public final String getColumnName() {
        return columnName;
    }

    public final void setColumnName(String columnName) {
        this.columnName = columnName;
    }
    
}
