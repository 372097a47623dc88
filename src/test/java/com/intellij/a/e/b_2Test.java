/*
 * Checks two static readings of b_2 before and after calling b(0).
 */
package com.intellij.a.e;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class b_2Test
{
	@Test
	void stateIsSetAtLoadAndAnswersOnlyWhileUnset()
	{
		assertEquals(115, b_2.b());
		assertEquals(0, b_2.a());
		b_2.b(0);
		try {
			assertEquals(37, b_2.a());
		} finally {
			// Restores 115 so later tests read the starting value.
			b_2.b(115);
		}
	}
}
