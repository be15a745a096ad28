/*
 * Pushes twelve entries onto a BackStack and checks three things: each push returns its entry,
 * only the newest ten are kept counting the current one, and pop gives the older ones newest
 * first, then null.
 */
package com.cyvotia.app381393.history;

import static org.junit.Assert.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ScreensBackStackTest {

	@Test public void keepsTheLatestTenWithTheCurrentAndPopsNewestFirst() {
		BackStack stack = new BackStack();
		for (int i = 1; i <= 12; i++) {
			assertEquals("s" + i, stack.push("s" + i, "Section " + i, i).key);
		}
		// s12 is current; s3..s11 are kept behind it, s1 and s2 fell off.
		for (int i = 11; i >= 3; i--) {
			HistoryEntry back = stack.pop();
			assertEquals("s" + i, back.key);
			assertEquals("Section " + i, back.label);
			assertEquals(i, back.position);
		}
		assertNull(stack.pop());
	}
}
