/*
 * Stores an object's toMap as lines of a Base64 key, a ':' and a Base64 value, and reads them back
 * through fromMap. Subclasses supply the streams. readFile and writeFile close them in finally,
 * and each returns true unless an exception propagates.
 */
package com.cyvotia.app381393.cache.store;

import android.content.Context;

import com.cyvotia.app381393.util.Base64Util;
import com.cyvotia.app381393.util.Streams;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public abstract class FilePersistable extends AbstractPersistable {

    protected abstract OutputStream openOutput(Context ctx) throws FileNotFoundException;

    protected abstract InputStream openInput(Context ctx) throws FileNotFoundException;

    public boolean readFile(Context ctx) throws IOException {
        InputStream s = null;
        try {
            s = openInput(ctx);
            // A subclass may return null to mean there is no data; readFile then returns false and
            // does not call fromMap.
            if (s == null)
                return false;

            Map map = new HashMap();
            String[] content = Streams.readLines(s);
            for (String line : content) {
                String[] vals = line.split(":");
                map.put(Base64Util.decodeToString(vals[0]), Base64Util.decodeToString(vals[1]));
            }

            // call Persisted Object
            fromMap(map);
        } finally {
            // close stream
            if (s != null)
                s.close();
        }
        return true;
    }

    public boolean writeFile(Context ctx) throws IOException {
        OutputStream s = null;

        try {
            s = openOutput(ctx);

            // Persisted Object
            Map map = toMap();

            for (String key : (Set<String>) map.keySet()) {
                String value = (String) map.get(key);
                // Null values are not written, so after reading back that key is absent rather
                // than null.
                if (value == null)
                    continue;
                s.write(Base64Util.encodeToBytes(key.getBytes()));
                s.write(":".getBytes());
                s.write(Base64Util.encodeToBytes(value.getBytes()));
                s.write("\n".getBytes());
            }

            s.flush();
        } finally {
            if (s != null)
                s.close();
        }
        return true;
    }

}
