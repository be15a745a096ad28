/*
 * An empty abstract class that declares no fields or methods.
 */
package com.cyvotia.app381393.ui;

public abstract class OnSizeChangeListener {
}
