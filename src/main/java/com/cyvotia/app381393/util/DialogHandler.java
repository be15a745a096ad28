/*
 * Interface with no methods; DismissListener declares a field of this type.
 */
package com.cyvotia.app381393.util;

public interface DialogHandler
{
}
