/*
 * Checks S's file helpers inside a JUnit temporary folder. It covers listing and emptying folders,
 * writing text through PrintStream callbacks in append or overwrite mode, and reading lines with
 * or without numbers and error handlers. It also reads ';'-separated files with a header callback
 * and builds zip files entry by entry. Fixtures are written as UTF-8 bytes so the expected text
 * does not depend on the platform charset.
 */
package com.ibm.odm.util.functional;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

// Folders, writing and reading text and ';' files, zip files.
class FilesTest {

	/**
	 * JUnit supplies a new folder for each test, so one test's files never reach another.
	 */
	@TempDir
	File dir;

	File write(String name, String text) throws IOException {
		File f = new File(dir, name);
		Files.write(f.toPath(), text.getBytes(StandardCharsets.UTF_8));
		return f;
	}

	@Test
	void folders() throws IOException {
		write("a", "1");
		write("b", "2");
		assertEquals(Arrays.asList("a", "b"), S.files(dir.getPath()).map(File::getName).sorted().collect(Collectors.toList()));
		S.deleteAll(dir.getPath());
		assertEquals(0, dir.list().length);
		File sub = new File(dir, "sub");
		// On a missing folder this is expected to create it. On a folder that holds a file it is
		// expected to empty the folder but keep it.
		S.clearFilesOrCreate(sub);
		assertTrue(sub.isDirectory());
		write("sub/c", "3");
		S.clearFilesOrCreate(sub);
		assertEquals(0, sub.list().length);
	}

	@Test
	void writingText() throws IOException {
		File f = new File(dir, "out.txt");
		List<Boolean> flags = new ArrayList<>();
		// The callback's flag is expected to be false on the first append and true on the second.
		// It is false again for the non-append call, even though the file then exists.
		S.printStream(f, true, (out, present) -> { flags.add(present); out.println("é1"); });
		S.printStream(f, true, (out, present) -> { flags.add(present); out.println("2"); });
		assertEquals(Arrays.asList("é1", "2"), Files.readAllLines(f.toPath(), StandardCharsets.UTF_8));
		S.printStream(f, false, (out, present) -> flags.add(present));
		S.printStream(f, out -> out.print("3"));
		assertEquals(Arrays.asList("3"), Files.readAllLines(f.toPath()));
		assertEquals(Arrays.asList(false, true, false), flags);
	}

	@Test
	void readingLines() throws IOException {
		// The leading byte-order mark is expected to be dropped, because the first line read is
		// "one".
		File f = write("in.txt", "\uFEFFone\ntwo");
		List<String> seen = new ArrayList<>();
		S.readLines(f, seen::add);
		S.readLines(f, seen::add, null);
		S.readLinesWithNumber(f, (line, n) -> seen.add(n + line));
		S.readLinesWithNumber(f, (line, n) -> seen.add(n + line), e -> seen.add("error"));
		assertEquals(Arrays.asList("one", "two", "one", "two", "1one", "2two", "1one", "2two"), seen);
		// An error from a missing file reaches the handler as FileNotFoundException, the ninth
		// entry after the eight lines above.
		S.readLines(new File(dir, "missing"), seen::add, e -> seen.add(e.getClass().getSimpleName()));
		assertEquals("FileNotFoundException", seen.get(8));
	}

	@Test
	void readingCSV() throws IOException {
		File f = write("in.csv", " name ; price \napple; 3\n\nbanana;5\n");
		List<String> seen = new ArrayList<>();
		assertTrue(S.readCSVLinesWithNumber(f, h -> seen.add(h.toString()), (row, n) -> seen.add(n + "" + row), null));
		assertEquals(Arrays.asList("[name, price]", "2[apple,  3]", "3[]", "4[banana, 5]"), seen);
		seen.clear();
		// A header callback that returns false stops reading before any row. A row callback that
		// returns false stops after that row. Either case makes the method return false.
		assertFalse(S.readCSVLinesWithNumber(f, h -> false, (row, n) -> seen.add("row"), null));
		assertFalse(S.readCSVLinesWithNumber(f, null, (row, n) -> seen.add("row") && false, null));
		assertEquals(Arrays.asList("row"), seen);
		assertFalse(S.readCSVLinesWithNumber(new File(dir, "missing"), null, (row, n) -> true, e -> seen.add("error")));
		assertEquals(Arrays.asList("row", "error"), seen);
	}

	@Test
	void zip() throws IOException {
		File f = new File(dir, "out.zip");
		assertTrue(S.saveZip(f, z -> {
			// Each writer flushes but does not close its PrintStream, because closing it would
			// also close the stream it wraps.
			z.saveEntry("a.txt", out -> new java.io.PrintStream(out).append("A").flush());
			z.saveEntry("b.txt", out -> new java.io.PrintStream(out).append("BB").flush());
		}));
		List<String> entries = new ArrayList<>();
		try (ZipInputStream in = new ZipInputStream(new java.io.FileInputStream(f))) {
			for (ZipEntry e = in.getNextEntry(); e != null; e = in.getNextEntry())
				entries.add(e.getName() + "=" + new java.util.Scanner(in, "UTF-8").useDelimiter("\\A").next());
		}
		assertEquals(Arrays.asList("a.txt=A", "b.txt=BB"), entries);
		// An exception thrown inside the callback is expected to make saveZip return false rather
		// than propagate.
		assertFalse(S.saveZip(new File(dir, "bad.zip"), z -> { throw new IllegalStateException(); }));
	}
}
