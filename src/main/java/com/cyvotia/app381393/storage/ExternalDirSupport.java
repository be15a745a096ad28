package com.cyvotia.app381393.storage;

public final class ExternalDirSupport {
	private static boolean supported = false;

	static {
		try {
			// Evaluated once when the class loads; isSupported only reads the stored result.
			final Class c = Class.forName("android.content.Context");

			// Throws NoSuchMethodException when getExternalFilesDir(String)
			// is not available.
			c.getDeclaredMethod("getExternalFilesDir", new Class[]{String.class});
			supported = true;

		} catch (final ClassNotFoundException cnfe) {
			// Rethrown unchecked, so class initialization fails with ExceptionInInitializerError.
			throw new RuntimeException(cnfe);
		} catch (final NoSuchMethodException nsme) {
			// Do nothing, this just means it wasn't supported.
		}
	}

	/**
	 * Returns a value indicating whether or not
	 * Context#getExternalFilesDir is supported on the current system.
	 * 
	 * @return true if the method is supported.
	 */
	public static boolean isSupported() {
		return supported;
	}
}
