/*
 * Accepts only regular files whose name starts with session_, the prefix Session gives its files.
 */
package com.cyvotia.app381393.session;

import java.io.File;
import java.io.FileFilter;

public final class SessionFileFilter implements FileFilter {
	@Override
	public final boolean accept(File path) {
		return path.isFile() && path.getName().startsWith("session_");
	}
}
