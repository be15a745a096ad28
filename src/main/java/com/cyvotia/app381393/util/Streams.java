/*
 * Reads whole text streams, either as one string or as an array of lines, decoding with a named
 * charset.
 */
package com.cyvotia.app381393.util;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.LinkedList;
import java.util.List;

public final class Streams
{
    public final static String readText(final InputStream b) throws IOException
    {
        final String encoding = "UTF-8";
        return readTextWithEncoding(b, encoding);
    }

    public final static String readTextWithEncoding(final InputStream b, final String encoding) throws IOException
    {
        String result = "";
        // A null stream gives an empty string; the stream is read to its end but not closed here.
        if (b != null) {
            StringBuilder sb = new StringBuilder();
            BufferedReader r = new BufferedReader(new InputStreamReader(b, encoding));
            String line = null;
            while ((line = r.readLine()) != null) {
                // Every line gets a newline appended, so CRLF endings become LF and a final
                // newline is added; example: a\r\nb yields a\nb\n.
                sb.append(line).append("\n");
            }
            result = sb.toString();
        }
        return result;
    }

    public final static String[] readLines(final InputStream b)
        throws IOException
    {
        final String encoding = "UTF-8";
        // Unlike the readers above, a null stream gives null here, while an empty stream gives an
        // empty array.
        String[] lines = null;
        if (b != null) {
            List sb = new LinkedList();
            BufferedReader r = new BufferedReader(new InputStreamReader(b, encoding));
            String line = null;
            while ((line = r.readLine()) != null) {
                sb.add(line + "\n");
            }
            lines = (String[]) sb.toArray(new String[sb.size()]);
        }
        return lines;
    }
}
