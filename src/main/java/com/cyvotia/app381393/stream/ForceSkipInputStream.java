package com.cyvotia.app381393.stream;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * ForceSkipInputStream keeps skipping on the wrapped InputStream until the requested
 * number of bytes is skipped or the stream skips nothing.
 */
public final class ForceSkipInputStream extends FilterInputStream {
	
	public ForceSkipInputStream(InputStream in) {
		super(in);
	}

	@Override
	public final long skip(long n) throws IOException {
		long total = 0;
		// An n of zero or less returns 0 without touching the wrapped stream.
		while (total < n) {
			long skipped = in.skip(n - total);
			// A zero skip ends the loop so it cannot spin; the returned total may then be below n.
			if (skipped == 0) {
				break;
			}
			total += skipped;
		}
		return total;
	}
}
