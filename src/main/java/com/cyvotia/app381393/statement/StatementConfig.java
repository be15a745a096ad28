/*
 * Parses an XML stream of statement elements with SAX and wraps the id-keyed map that
 * StatementHandler builds in a new StatementConfig. load is the only place the map is set, and
 * getStatements hands back the handler's map itself.
 */
package com.cyvotia.app381393.statement;

import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

/**
 * Parses and describes a list of SQL statements described in XML.
 * 
 */
public final class StatementConfig {

    private Map statements;
    
    public final Map getStatements() {
        return statements;
    }

    public static StatementConfig load(InputStream is) 
            throws IOException, ParserConfigurationException, SAXException {
        
        StatementHandler handler = new StatementHandler();
            
        SAXParserFactory factory = SAXParserFactory.newInstance();
        SAXParser parser = factory.newSAXParser();
        XMLReader reader = parser.getXMLReader();
        // Do not resolve external entities.
        reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
        reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        reader.setContentHandler(handler);
        // A parse error surfaces as SAXException or IOException before any config is built, so
        // callers never get a partial map.
        reader.parse(new InputSource(is));

        StatementConfig config = new StatementConfig();
        // Statements that share an id collapse into one entry, because the handler's map put
        // replaces the earlier statement with the later one.
        config.statements = handler.getStatements();

        return config;
    }
    
}
