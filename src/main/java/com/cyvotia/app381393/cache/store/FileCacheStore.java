/*
 * Saves a whole CacheManager to one text file and rebuilds it from that file, one line per entry,
 * GZIP-compressed while the flag is on. Each line holds the Base64 class name, a '|', then
 * comma-separated pairs of a Base64 key and a Base64 value joined by ':', taken from the entry's
 * toMap. load empties the cache, creates each line's class by name, fills it with fromMap and puts
 * it under its getKey. save moves an existing file to a temp path while it writes and restores it
 * if the write fails; subclasses choose the directory.
 */
package com.cyvotia.app381393.cache.store;

import android.content.Context;

import com.cyvotia.app381393.cache.CacheManager;
import com.cyvotia.app381393.cache.CacheStore;
import com.cyvotia.app381393.service.LogService;
import com.cyvotia.app381393.util.Base64Util;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

public abstract class FileCacheStore {

    /**
     * load and save both check this, so a file can only be read back with the setting it was
     * written with.
     */
    private boolean compressed = true;

    private String fileName;

    // pairSeparator - key:value,key:value
    private final String keySeparator = ":";
    private final String pairSeparator = ",";
    /**
     * load splits on these same three characters, so no encoded part may contain them.
     */
    private final String entrySeparator = "|";

    public FileCacheStore(String fileName) {
        this.fileName = fileName;
    }

    public abstract File getDirectory(Context context);

    /**
     * 加载缓存文件
     *
     * @param context
     * @param cache
     * @throws java.io.IOException
     */
    public final void load(Context context, CacheManager cache)
            throws IOException, ClassNotFoundException, IllegalAccessException, InstantiationException {
        // The cache is emptied first, even when the file is missing or empty, so load replaces the
        // cache's contents and never merges into them.
        cache.removeAll();

        File cacheFile = new File(getDirectory(context).getAbsolutePath() + System.getProperty("file.separator") + fileName);
        if (!cacheFile.exists() || cacheFile.length() <= 0) // 文件为空
            return;

        boolean failed = false;
        InputStream inStream = null;
        try {
            inStream = new FileInputStream(cacheFile);

            if (compressed) {
                inStream = new GZIPInputStream(inStream);
            }

            BufferedReader reader = new BufferedReader(new InputStreamReader(inStream));
            String line;
            String[] entries;
            String[] pairs;
            MapPersistable cs;
            Map map = new HashMap();

            line = reader.readLine();

            // Reading stops at the first blank line or at end of file; any later lines are
            // ignored.
            while ((line != null) && (line.trim().length() > 0)) {
                // One map is cleared and reused for every line, so fromMap must copy the values it
                // keeps rather than hold on to the map.
                map.clear();

                entries = line.split("\\|");
                // The named class needs an accessible no-argument constructor and must implement
                // both MapPersistable and CacheStore, or an exception ends the load and the file
                // is deleted.
                cs = (MapPersistable) Class.forName(new String(Base64Util.decodeToBytes(entries[0]))).newInstance();

                pairs = entries[1].split("\\,");

                if (pairs.length > 0) {
                    for (int i = 0; i < pairs.length; i++) {
                        // The limit keeps the empty value that a null was saved as.
                        String[] keyValues = pairs[i].split("\\:", -1);
                        String key = new String(Base64Util.decodeToBytes(keyValues[0]));
                        String value = new String(Base64Util.decodeToBytes(keyValues[1]));
                        map.put(key, value);
                    }
                    cs.fromMap(map);
                }
                // The entry is stored under the key it reports itself, not under a key read from
                // the file.
                cache.put(((CacheStore) cs).getKey(), (CacheStore) cs);

                line = reader.readLine();
            }
        } catch (Exception e) {
            // Entries added before the failure stay in the cache; the file is deleted in finally
            // after the stream is closed, and the exception is rethrown.
            failed = true;
            throw e;
        } finally {
            if (inStream != null) {
                inStream.close();
            }
            if (failed) {
                LogService.getLogger().error("Possible cache file corruption, purging cache");
                cacheFile.delete();
            }
        }
    }

    /**
     * 保存缓存
     *
     * @param context
     * @param cache
     * @throws java.io.IOException
     */
    public final synchronized void save(Context context, CacheManager cache) throws IOException {
        Set keys = cache.keySet();
        String path = getDirectory(context).getAbsolutePath() + System.getProperty("file.separator") + fileName;
        String tmpPath = path + "_tmp";
        File finalFile = null;
        File tmpFile = null;

        OutputStream out = null;
        try {
            finalFile = new File(path);
            if (finalFile.exists()) {
                tmpFile = new File(tmpPath);
                // An old temp file is deleted and the store file moved to the temp path, to be
                // restored if writing fails.
                if (tmpFile.exists()) {
                    if (!tmpFile.delete()) {
                        throw new IOException("Could not delete temp file [" + tmpPath + "]");
                    }
                }
                if (!finalFile.renameTo(tmpFile)) {
                    throw new IOException("Could not rename store file [" + path + "] to temp file [" + tmpPath + "]");
                }
            }

            // A new file is always created at the final path, whether or not an old one was moved
            // aside.
            out = new FileOutputStream(finalFile);

            // GZIP Output Stream
            if (compressed) {
                out = new GZIPOutputStream(out);
            }

            StringBuilder sb = new StringBuilder();
            MapPersistable item;
            Map map;
            Set attrs;

            for (Comparable key : (Set<Comparable>) keys) {
                item = (MapPersistable) cache.get(key);
                if (item != null && item instanceof MapPersistable) {
                    map = item.toMap();
                    attrs = map.keySet();
                    // The class name is written so that load can create the entry again with
                    // Class.forName.
                    sb.append(Base64Util.encode(item.getClass().getName().getBytes()));
                    sb.append(this.entrySeparator);
                    int idx = 0;
                    for (Iterator it = attrs.iterator(); it.hasNext(); ) {
                        String fieldKey = (String) it.next();
                        String val = (String) map.get(fieldKey);
                        if (idx > 0) {
                            sb.append(this.pairSeparator);
                        }
                        sb.append(Base64Util.encode(fieldKey.getBytes()));
                        sb.append(this.keySeparator);
                        // A null value writes only the key and ':'; for example, a map of
                        // {url=null} gives "<Base64 of url>:" after the '|'.
                        if (val != null) {
                            sb.append(Base64Util.encode(val.getBytes()));
                        }
                        idx++;
                    }
                    // getBytes here and the InputStreamReader in load both use the platform
                    // default charset.
                    out.write(sb.toString().getBytes());
                    // readLine in load accepts "\n", "\r" or "\r\n", so any platform line
                    // separator reads back.
                    out.write(System.getProperty("line.separator").getBytes());
                }
                // The builder is reset for each key, including keys whose value is skipped.
                sb.delete(0, sb.length());
            }
            out.flush();
        } catch (IOException e) {
            // put the previous store file back over the partly written one if it was moved to the
            // temp file
            if ((tmpFile != null) && (finalFile != null)) {
                if (tmpFile.exists()) {
                    tmpFile.renameTo(finalFile);
                }
            }
            throw e;
        } finally {
            if (out != null) {
                // Closing also writes the GZIP trailer, which flush alone does not.
                out.close();
            }
            // After a successful write this removes the old file that was moved aside; after a
            // restore the temp path no longer exists.
            if (tmpFile != null && tmpFile.exists()) {
                tmpFile.delete();
            }
        }
    }

}
