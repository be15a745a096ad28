/*
 * Click listener that dismisses its dialog whichever button was pressed, ignoring the button
 * index.
 */
package com.cyvotia.app381393.util;

import android.content.DialogInterface;

final class DismissListener implements DialogInterface.OnClickListener
{
    private DialogHandler callback = null;
    
    public final void onClick(DialogInterface dialog, int which)
    {
        dialog.dismiss();
    }
}
