/*
 * Checks S's timing, reflection and desktop-launch helpers. Printed output is captured by swapping
 * System.out and System.err for one in-memory stream. Timing lines are matched by pattern because
 * durations vary. The desktop check polls for a marker file because the application runs apart
 * from the test.
 */
package com.ibm.odm.util.functional;

import static org.junit.jupiter.api.Assertions.*;

import java.beans.PropertyDescriptor;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

// Timing, reflection, opening a file in the desktop's default application.
class RuntimeTest {

	/**
	 * Getters with three return types let invoke, invokeInt and invokeDouble each be checked.
	 */
	public static class Bean {
		public String getName() { return "bean"; }
		public int getSize() { return 7; }
		public double getRatio() { return 0.5; }
	}

	// What run prints on System.out and System.err.
	static String capture(Runnable run) {
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		// The stream flushes automatically into buf. Both original streams are kept so the finally
		// block can restore them even if run throws.
		PrintStream out = System.out, err = System.err, to = new PrintStream(buf, true);
		System.setOut(to);
		System.setErr(to);
		try {
			run.run();
		} finally {
			System.setOut(out);
			System.setErr(err);
		}
		return new String(buf.toByteArray(), StandardCharsets.UTF_8);
	}

	@Test
	void timing() {
		int[] runs = { 0 };
		String[] got = { null };
		String out = capture(() -> {
			S.mesureTime(() -> runs[0]++);
			S.mesureTime("two", () -> runs[0]++);
			got[0] = S.mesureTime("three", () -> "value");
			S.mesureTime("four", 5, () -> runs[0]++);
		});
		// Matches a duration such as 0.0012 or 1.5E-4 followed by " sec.". The call with no name
		// is expected to print the default label.
		String seconds = " : [0-9.E-]+ sec\\.";
		assertTrue(out.matches("Temps d'exécution" + seconds + "\\R" + "two" + seconds + "\\R" + "three" + seconds + "\\R" + "four" + seconds + "\\R"), out);
		// The count is 1 + 1 + 5 = 7, so the overload that takes 5 runs its action five times.
		assertEquals(7, runs[0]);
		assertEquals("value", got[0]);
	}

	@Test
	void reflection() throws Exception {
		assertEquals("bean", S.invoke(new PropertyDescriptor("name", Bean.class, "getName", null), new Bean()));
		assertEquals(7, S.invoke(Bean.class.getMethod("getSize"), new Bean()));
		assertEquals(7, S.invokeInt(Bean.class.getMethod("getSize"), new Bean()));
		assertEquals(0.5, S.invokeDouble(Bean.class.getMethod("getRatio"), new Bean()));
		// A null target is expected to give null from invoke and 0 from invokeInt instead of
		// throwing.
		assertNull(S.invoke(Bean.class.getMethod("getName"), null));
		assertEquals(0, S.invokeInt(Bean.class.getMethod("getSize"), null));
	}

	// Runs under Xvfb; surefire points XDG_DATA_HOME at stubs/desktop, whose default text/plain
	// application only creates <file>.opened.
	@Test
	void openDefaultApplication(@TempDir File dir) throws Exception {
		File f = new File(dir, "note.txt"), opened = new File(dir, "note.txt.opened");
		Files.write(f.toPath(), "hello".getBytes(StandardCharsets.UTF_8));
		S.openDefaultApplication(f);
		// Polls up to 100 times at 100 ms intervals, about ten seconds in all, for the marker
		// file.
		for (int i = 0; i < 100 && ! opened.exists(); i++)
			Thread.sleep(100);
		assertTrue(opened.exists());
		// A missing file is expected to be reported with its name on System.out or System.err
		// instead of being thrown.
		String err = capture(() -> S.openDefaultApplication(new File(dir, "missing.txt")));
		assertTrue(err.contains("missing.txt"), err);
	}
}
