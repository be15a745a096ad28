/*
 * Scales bitmaps to a box given in density-independent units and decodes image files from disk.
 */
package com.cyvotia.app381393.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.cyvotia.app381393.SystemManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public final class Bitmaps
{
    public final static Bitmap scaleBitmap(Bitmap b, int fitWidth, int fitHeight)
    {
        float scale = 1.0f;
        int width = b.getWidth();
        int height = b.getHeight();
        // Without display metrics the scale stays 1 and the bitmap's raw size is used.
        if (SystemManager.getInstance().getDisplay().getMetrics() != null) {
            scale = SystemManager.getInstance().getDisplay().getMetrics().density;
            width = b.getScaledWidth(SystemManager.getInstance().getDisplay().getMetrics());
            height = b.getScaledHeight(SystemManager.getInstance().getDisplay().getMetrics());
        }

        // The box is converted to pixels, rounding up, before the aspect correction.
        fitWidth = (int) Math.ceil(fitWidth * scale);
        fitHeight = (int) Math.ceil(fitHeight * scale);

        float aspect = (float) width / height;

        // Example: density 2, box 100x100, bitmap scaled to 400x200: the box becomes 200x200,
        // aspect is 2, height becomes 100, result 200x100; a portrait 200x400 gives 100x200; a
        // square bitmap keeps the box.
        if (width > height) {
            fitHeight = (int) (fitHeight / aspect);
        }
        else if (height > width) {
            fitWidth = (int) (fitWidth * aspect);
        }

        return Bitmap.createScaledBitmap(b, fitWidth, fitHeight, true);
    }

    public final static Bitmap decodeFile(final File f)
        throws IOException
    {
        Bitmap image = null;

        InputStream is = null;
        try {
            // Returns null when the file is missing or its bytes cannot be decoded; the stream is
            // closed either way.
            if (f.exists()) {
                is = new FileInputStream(f);
                image = BitmapFactory.decodeStream(is);
            }
        } finally {
            if (is != null) is.close();
        }

        return image;
    }
}
