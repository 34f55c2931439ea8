/*
 * Fixes the expected results of S's string helpers and join variants, with and without keeping
 * empty items. It also covers membership and substring tests, lenient int parsing, and combinators
 * that merge predicates.
 */
package com.ibm.odm.util.functional;

import static org.junit.jupiter.api.Assertions.*;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.function.Predicate;

import org.junit.jupiter.api.Test;

// Text, joining, matching and parsing, composing predicates.
class TextTest {

	@Test
	void text() {
		assertEquals("Hello", S.CAPITALIZE("hELLO"));
		assertEquals("", S.CAPITALIZE(null));
		assertEquals("", S.CAPITALIZE(""));
		assertEquals("   ", S.spaces(3));
		assertEquals("ababab", S.repeat("ab", 3));
		assertEquals(Arrays.asList("x1", "x2"), S.times("x", Arrays.asList("1", "2")));
	}

	@Test
	void joining() {
		// The empty string and null exercise the keep flag. With true both become empty items
		// between commas, and with false both are dropped.
		List<String> l = Arrays.asList("a", "", null, "b");
		assertEquals("a,,,b", S.join(l, ",", true, s -> s));
		assertEquals("a,b", S.join(l, ",", false, s -> s));
		assertEquals("a;;b", S.join(Arrays.asList("a", "", "b"), ";", true));
		assertEquals("A-B", S.join(Arrays.asList("a", "b"), "-", String::toUpperCase));
		// With no separator, the items that are kept are simply concatenated.
		assertEquals("ab", S.join(l, false, s -> s));
		assertEquals("<a|b", S.joinInto(new StringBuilder("<"), l, "|", false, s -> s).toString());
	}

	@Test
	void matchingAndParsing() {
		assertTrue(S.isOneOfInt(3, 1, 2, 3));
		assertFalse(S.isOneOfInt(4, 1, 2, 3));
		assertTrue(S.isOneOf("b", "a", "b"));
		assertFalse(S.isOneOf("c", "a", "b"));
		// A null value is expected not to match, even against a null candidate.
		assertFalse(S.isOneOf(null, "a", null));
		// The candidates null and 1 are expected not to prevent the substring match on "hello".
		assertTrue(S.isContainedIn("ell", null, 1, "hello"));
		assertFalse(S.isContainedIn("z", null, "hello"));
		assertEquals(-42, S.parseInt("-42"));
		assertEquals(0, S.parseInt(null));
		// Text that cannot be parsed is expected to give 0, just as null does, instead of an
		// exception.
		assertEquals(0, S.parseInt("4x"));
	}

	@Test
	void composingPredicates() {
		Predicate<Integer> pos = i -> i > 0, even = i -> i % 2 == 0;
		assertTrue(S.and(pos, even).test(2));
		assertFalse(S.and(pos, even).test(3));
		assertTrue(S.or(pos, even).test(-2));
		assertFalse(S.or(pos, even).test(-3));
		// When one side is null, and/or is expected to return the other predicate itself, not a
		// wrapper.
		assertSame(pos, S.and(null, pos));
		assertSame(pos, S.or(pos, null));
		assertFalse(S.and(Arrays.asList(pos, even)).test(3));
		assertTrue(S.or(Arrays.asList(pos, even)).test(-2));
		assertFalse(S.or(Arrays.asList(pos, even)).test(-3));
		// For an empty list, both and and or are expected to accept any value.
		assertTrue(S.and(Collections.<Predicate<Integer>>emptyList()).test(-3));
		assertTrue(S.or(Collections.<Predicate<Integer>>emptyList()).test(-3));
	}
}
