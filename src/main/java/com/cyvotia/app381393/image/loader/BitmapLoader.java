/*
 * Turns downloaded image bytes into a Bitmap. AbstractLoader.load downloads into memory and, when
 * the download status passes its success mask, calls decode on those bytes; createResult supplies
 * the BitmapResult that decode fills. decode sets one status for a decoded bitmap, another when
 * decoding yields null, and another on OutOfMemoryError.
 */
package com.cyvotia.app381393.image.loader;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.cyvotia.app381393.error.ErrorReporter;
import com.cyvotia.app381393.image.cache.ImageCacheRef;
import com.cyvotia.app381393.loader.AbstractLoader;
import com.cyvotia.app381393.loader.CacheKey;
import com.cyvotia.app381393.loader.StatusHolder;
import com.cyvotia.app381393.net.Downloader;
import com.cyvotia.app381393.stream.ForceSkipInputStream;

import java.io.InputStream;

public final class BitmapLoader extends AbstractLoader {
    public BitmapLoader(final Downloader downloader) {
        super(downloader);
    }

    @Override
    public final StatusHolder createResult() {
        return new BitmapResult();
    }

    @Override
    public final void decode(final StatusHolder result, final CacheKey cacheKey, final InputStream instr) {
        BitmapResult bitmapresult = (BitmapResult) result;
        // The key must be an ImageCacheRef; lower-casing makes the suffix test case-insensitive,
        // so "A.JPG" matches.
        String url = ((ImageCacheRef) cacheKey).getUrl().toLowerCase();
        Bitmap b;
        try {
            // Only URLs ending in "jpg" are wrapped in ForceSkipInputStream; others decode
            // straight from the stream.
            if (url.endsWith("jpg")) {
                b = BitmapFactory.decodeStream(new ForceSkipInputStream(instr));
            } else {
                b = BitmapFactory.decodeStream(instr);
            }

            // BitmapFactory returns null for data it cannot decode; the result then holds no
            // bitmap, which ImageCacheRef.fetch checks.
            if (b != null) {
                bitmapresult.setBitmap(b);
                bitmapresult.setStatus(16777217);
            } else {
                bitmapresult.setStatus(268435457);
            }
        } catch (OutOfMemoryError e) {
            ErrorReporter.report(e);
            bitmapresult.setStatus(268435472);
        }
    }

}
