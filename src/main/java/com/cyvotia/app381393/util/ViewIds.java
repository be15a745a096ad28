/*
 * Computes an id one above the largest among a view group's direct children.
 */
package com.cyvotia.app381393.util;

import android.view.View;
import android.view.ViewGroup;

public final class ViewIds
{
    public static int nextChildId(View view) {
        // Non-groups get Integer.MAX_VALUE; a group with no children, or only NO_ID children, gets
        // 1; child ids 3 and 7 give 8; a child at MAX_VALUE yields MAX_VALUE without overflow.
        int id = Integer.MAX_VALUE;
        if (view instanceof ViewGroup) {
            id = 0;
            ViewGroup group = (ViewGroup) view;
            for (int i = 0, z = group.getChildCount(); i < z; i++) {
                View child = group.getChildAt(i);
                id = Math.max(id, child.getId());
            }
            if (id < Integer.MAX_VALUE) {
                id++;
            }
        }
        return id;
    }
}
