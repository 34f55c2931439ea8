/*
 * Fixes the expected results of S's list and stream helpers on small fixed inputs. It covers
 * filtering, mapping, deduplicating, set difference, appending streams and first-match lookups. It
 * also covers int, long and double aggregates, including their results on an empty list, along
 * with counting, any/all, indexed iteration, repetition and reduction.
 */
package com.ibm.odm.util.functional;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Optional;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.junit.jupiter.api.Test;

// Transforming collections, aggregates, iterating.
class CollectionsTest {

	/**
	 * The repeated "a" lets toListUnique show that later duplicates are dropped and first-seen
	 * order is kept. The lengths 2, 1, 3 and 1 feed the mapping checks.
	 */
	final List<String> words = Arrays.asList("bb", "a", "ccc", "a");

	@Test
	void transforming() {
		assertEquals(Arrays.asList("bb", "ccc"), S.filter(words, w -> w.length() > 1));
		assertEquals(Arrays.asList(2, 1, 3, 1), S.map(words, String::length));
		assertEquals(Arrays.asList("BB", "CCC"), S.filterMap(words, w -> w.length() > 1, String::toUpperCase).collect(Collectors.toList()));
		assertEquals(Arrays.asList(2, 1, 3, 1), S.toList(words, String::length));
		assertNull(S.toList(null, String::length));
		assertEquals(Arrays.asList(1, 1), S.toList(words, w -> w.equals("a"), String::length));
		assertEquals(Arrays.asList("bb", "a", "ccc"), S.toListUnique(words, w -> w));
		// Only "bb" and "a" are split, giving b, b and then a. The per-word lists are concatenated
		// in order.
		assertEquals(Arrays.asList("b", "b", "a"), S.toListCollection(words.subList(0, 2), w -> Arrays.asList(w.split(""))));
		assertEquals(Arrays.asList("bb", "ccc"), S.diff(words, Arrays.asList("a", "d")));
		List<Object> all = new ArrayList<>(Arrays.asList("x"));
		S.addAll(all, Stream.of(1, 2), Stream.of("y"));
		assertEquals(Arrays.asList("x", 1, 2, "y"), all);
		assertEquals(words, S.stream(words.iterator()).collect(Collectors.toList()));
		assertEquals("ccc", S.first(words, w -> w.length() > 2));
		assertNull(S.first(words, w -> w.isEmpty()));
		assertEquals(Optional.of("a"), S.firstOpt(words, w -> w.length() == 1));
		assertEquals(Optional.empty(), S.firstOpt(words, w -> w.isEmpty()));
	}

	@Test
	void aggregates() {
		// The all-negative list checks that max gives -2 rather than 0. The empty list is expected
		// to give 0 for max plus min with each numeric type.
		List<Integer> n = Arrays.asList(3, -1, 5), neg = Arrays.asList(-4, -2, -7), none = Collections.emptyList();
		assertEquals(7, S.sumI(n));
		assertEquals(7, S.sumI(n, i -> i));
		// Only 3 and 5 pass the filter, so the sum is 8 rather than 7.
		assertEquals(8, S.sumI(n, i -> i > 0, i -> i));
		assertEquals(5, S.maxI(n, i -> i));
		assertEquals(-2, S.maxI(neg, i -> i));
		assertEquals(-1, S.minI(n, i -> i));
		assertEquals(7L, S.sumL(n, i -> (long) i));
		assertEquals(-2L, S.maxL(neg, i -> (long) i));
		assertEquals(-7L, S.minL(neg, i -> (long) i));
		// Adding 0.5 to each value gives 3.5 - 0.5 + 5.5 = 8.5.
		assertEquals(8.5, S.sumD(n, i -> i + 0.5));
		assertEquals(-2.0, S.maxD(neg, i -> (double) i));
		assertEquals(-1.0, S.minD(n, i -> (double) i));
		assertEquals(0, S.maxI(none, i -> i) + S.minI(none, i -> i));
		assertEquals(0L, S.maxL(none, i -> (long) i) + S.minL(none, i -> (long) i));
		assertEquals(0.0, S.maxD(none, i -> (double) i) + S.minD(none, i -> (double) i));
		assertEquals(2, S.count(n, i -> i > 0));
		assertTrue(S.any(n, i -> i < 0));
		assertFalse(S.any(n, i -> i > 5));
		assertTrue(S.all(neg, i -> i < 0));
		assertFalse(S.all(n, i -> i < 0));
	}

	@Test
	void iterating() {
		List<String> seen = new ArrayList<>();
		S.forEachIndex(words, (i, w) -> seen.add(i + w));
		S.forEachIndex(Stream.of("x", "y"), (i, w) -> seen.add(i + w));
		// The index restarts at 0 on each call, whether the source is a list or a stream.
		assertEquals(Arrays.asList("0bb", "1a", "2ccc", "3a", "0x", "1y"), seen);
		int[] runs = { 0 };
		S.repeat(3, () -> runs[0]++);
		assertEquals(3, runs[0]);
		assertEquals(">bbaccca", S.reduce(words.stream(), ">", (acc, w) -> acc + w));
		// With no initial value the accumulator starts as null, and string concatenation renders
		// it as "null".
		assertEquals("nullbba", S.reduce(Stream.of("bb", "a"), (String acc, String w) -> acc + w));
	}
}
