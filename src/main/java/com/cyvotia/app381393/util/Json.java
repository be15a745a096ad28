/*
 * Reads a whole stream as UTF-8 text through Streams and parses it as one JSON object; a null
 * stream yields empty text, which fails parsing with JSONException.
 */
package com.cyvotia.app381393.util;

import java.io.IOException;
import java.io.InputStream;

import org.json.JSONException;
import org.json.JSONObject;

public final class Json
{
    public final static JSONObject readJson(final InputStream b) throws IOException, JSONException
    {
        final String encoding = "UTF-8";
        String source = Streams.readTextWithEncoding(b, encoding);
        return new JSONObject(source);
    }
}
