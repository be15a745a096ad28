package com.cyvotia.app381393.statement;

import java.util.LinkedHashMap;
import java.util.Map;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

import com.cyvotia.app381393.util.Strings;

/**
 * This is the handler that is used by the SAX parser to process
 * SQL statements described in an XML format.
 *
 */
public final class StatementHandler extends DefaultHandler {

    /**
     * Contains the set of configured SQL statements found in the parsed document.
     */
    private final Map statements = new LinkedHashMap();
    
    /**
     * This is the current statement being processed.
     */
    private Statement current = null;
    
    /* (non-Javadoc)
     * @see org.xml.sax.helpers.DefaultHandler#startElement(java.lang.String, java.lang.String, java.lang.String, org.xml.sax.Attributes)
     */
    public final void startElement(String uri, String localName, String qName, Attributes attributes) {

        // Each statement element starts a new Statement, keyed by its id attribute. A repeated id
        // replaces the earlier statement but keeps its original position in the LinkedHashMap.
        if (qName.equalsIgnoreCase("statement")) {
        
            current = new Statement();
            current.setId(attributes.getValue("id"));
            current.setDependsOn(attributes.getValue("depends"));
            current.setResult(attributes.getValue("result"));
            current.setType(attributes.getValue("type"));
            current.setCondition(attributes.getValue("condition"));
            current.setMode(attributes.getValue("mode"));
            current.setRunAt(attributes.getValue("runat"));
            if (!Strings.isBlank(attributes.getValue("column_name"))) {
                current.setColumnName(attributes.getValue("column_name"));
            }
            // Boolean.parseBoolean treats anything but "true" (in any case) as false; a blank
            // attribute keeps the default, so the statement stays a root statement.
            if (!Strings.isBlank(attributes.getValue("dependent"))) {
                current.setDependent(Boolean.parseBoolean(attributes.getValue("dependent")));
            }
            statements.put(current.getId(), current);
        }
    }
    
    /* (non-Javadoc)
     * @see org.xml.sax.helpers.DefaultHandler#characters(char[], int, int)
     */
    public final void characters(char[] ch, int start, int length) {

        // current is only replaced when the next statement element starts, so character data up to
        // then is appended to it. Chunks are joined as the parser splits them (around entities or
        // at buffer ends), whitespace included; whitespace up to the next element does not change
        // the SQL.
        if (current != null) {
            String text = new String(ch, start, length);
            if (text.length() > 0) {
                if (current.getText() == null) {
                    current.setText(text);
                } else {
                    current.setText(current.getText()+text);
                }
            }
        }
    }
    
    /**
     * Retrieve the list of processed SQL statements.
     *
     * @return  a list of processed SQL statements.
     */
    public final Map getStatements() {
    
        return statements;
    }
    
}
