/*
 * Converts density-independent units to pixels by multiplying by display density and truncating
 * toward zero.
 */
package com.cyvotia.app381393.util;

import android.util.DisplayMetrics;

import com.cyvotia.app381393.SystemManager;

public final class Dimens
{
    public final static int toPixels(final int toScale)
    {
        int scaled = toScale;
        // Zero returns at once without reading metrics; example: 3 at density 1.5 gives 4.
        if (toScale != 0) {
            DisplayMetrics m = SystemManager.getInstance().getDisplay().getMetrics();
            scaled = (int) (toScale * m.density);
        }
        return scaled;
    }
}
