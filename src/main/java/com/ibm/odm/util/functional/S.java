/*
 * Static helpers for building strings, folding and filtering collections, combining predicates,
 * reading and writing UTF-8 text files, timing code, calling getters by reflection and writing zip
 * archives. The line and CSV readers all open files through fileReader, which drops a leading byte
 * order mark, and they catch their own exceptions rather than throwing. The three shorter join
 * overloads delegate to the four-argument join. ZipFileCreator wraps one ZipOutputStream that
 * saveZip opens and closes; the callback writes entries through saveEntry while the stream is
 * open.
 */
package com.ibm.odm.util.functional;

import java.awt.Desktop;
import java.beans.PropertyDescriptor;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.io.OutputStream;
import java.io.PrintStream;
import java.lang.reflect.Method;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Optional;
import java.util.Spliterator;
import java.util.Spliterators;
import java.util.function.BiConsumer;
import java.util.function.BiFunction;
import java.util.function.Consumer;
import java.util.function.Predicate;
import java.util.function.Supplier;
import java.util.stream.Collectors;
import java.util.stream.Stream;
import java.util.stream.StreamSupport;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class S {
	
	public static String CAPITALIZE(String str) {
		// Lowercases everything after the first character, so "hELLO" gives "Hello"; null or empty
		// input gives "".
		return str != null && str.length() >= 1 ? str.substring(0, 1).toUpperCase() + str.substring(1).toLowerCase() : "";
	}
	
	/**
	 * Gives "" for zero or negative n.
	 */
	public static String spaces(int n) {
		StringBuilder res = new StringBuilder();
		for (int i = 0; i < n; i++)
			res.append(' ');
		return res.toString();
	}
	
	/**
	 * Gives "" for zero or negative n; repeat("ab", 3) gives "ababab".
	 */
	public static String repeat(String str, int n) {
		StringBuilder res = new StringBuilder();
		for (int i = 0; i < n; i++)
			res.append(str);
		return res.toString();
	}
	
	/**
	 * The path must name a readable directory, because listFiles otherwise returns null and
	 * Arrays.stream then throws NullPointerException.
	 */
	public final static Stream<File> files(String path) {
		return Arrays.stream(new File(path).listFiles());
	}
	
	/**
	 * Creates the directory only one level deep, then deletes its direct children; a non-empty
	 * subdirectory stays, since File.delete returns false for it.
	 */
	public final static void clearFilesOrCreate(File dir_path) {
		if ( ! dir_path.exists() )
			dir_path.mkdir();
		files(dir_path.getAbsolutePath()).forEach(f -> { try { f.delete(); } catch (Exception e) { } });
	}
	
	public final static void deleteAll(String path) {
		// Deletes only the direct children of path, ignoring failures.
		files(path).forEach(f -> { try { f.delete(); } catch (Exception e) { } });
	}
	
	/**
	 * Passes a 0-based position along with each element, in iteration order.
	 */
	public final static <T> void forEachIndex(Collection<T> coll, BiConsumerIntX<T> exec) {
		int i = 0;
		for (T v : coll) {
			exec.accept(i, v);
			i++;
		}
	}
	
	public final static <T> void forEachIndex(Stream<T> coll, BiConsumerIntX<T> exec) {
		// A one-element array holds the counter because a lambda can only capture effectively
		// final locals.
		int[] i = new int[] { 0 };
		coll.forEach(t -> { exec.accept(i[0], t); i[0]++; });
	}
	
	public final static void openDefaultApplication(File file) {
		try {
			// Throws on headless or unsupported platforms; the error is only printed.
			Desktop.getDesktop().open(file);
		} catch (Exception e1) {
			e1.printStackTrace();
		}
	}
	
	/**
	 * Keeps order and duplicates of a, dropping any element that b contains by equals: [1,2,2,3]
	 * minus [2] gives [1,3].
	 */
	public static <T> List<T> diff(List<T> a, List<T> b) {
	    List<T> res = new ArrayList<>();
	    for (T o : a) if (! b.contains(o)) res.add(o);
	    return res;
	}
	
	public static void repeat(int n, Runnable run) {
		for (int i = 0; i < n; i++) run.run();
	}
	
	/**
	 * Left fold over the stream in encounter order; an empty stream returns init unchanged.
	 */
	public static <T, R> R reduce(java.util.stream.Stream<T> stream, R init, BiFunction<R, T, R> reducer) {
		R res = init;
		Iterator<T> i = stream.iterator();
		while (i.hasNext()) {
			T v = i.next();
			res = reducer.apply(res, v);
		}
		return res;
	}
	
	/**
	 * The reducer receives null as the accumulator on the first element, and an empty stream
	 * returns null.
	 */
	public static <T, R> R reduce(java.util.stream.Stream<T> stream, BiFunction<R, T, R> reducer) {
		R res = null;
		Iterator<T> i = stream.iterator();
		while (i.hasNext()) {
			T v = i.next();
			res = reducer.apply(res, v);
		}
		return res;
	}
	
	public static int parseInt(String s) {
		try {
			// Integer.parseInt throws NumberFormatException for null as well as for text like
			// "12a", so both yield 0.
			return Integer.parseInt(s);
		} catch (NumberFormatException e) {
			return 0;
		}
	}
	
	public static boolean isOneOfInt(int a, int ... values) {
		for (int v : values)
			if (v == a)
				return true;
		return false;
	}
	
	@SafeVarargs
	public static <T> boolean isOneOf(T a, T ... values) {
		for (T v : values)
			if (a != null && a.equals(v))
				return true;
		return false;
	}
	
	public static boolean isContainedIn(String a, Object ... values) {
		for (Object v : values)
			if (v != null && v.toString().contains(a))
				return true;
		return false;
	}
	
	public final static <T> String join(Collection<T> l, String delimiter, boolean with_empty) {
		// Calls toString on every element, so the collection must not hold nulls here.
		return join(l, delimiter, with_empty, e -> e.toString());
	}
	
	public final static <T> String join(Collection<T> l, String delimiter, java.util.function.Function<T, String> toString) {
		// Empty strings are kept, so ["a","","b"] joined with "," gives "a,,b".
		return join(l, delimiter, true, toString);
	}
	
	public final static <T> String join(Collection<T> l, String delimiter, boolean with_empty, java.util.function.Function<T, String> toString) {
		StringBuilder res = new StringBuilder();
		boolean first = true;
		for (T e : l) {
			String str = toString.apply(e);
			// With with_empty false, null and empty strings are skipped before the delimiter is
			// added, so ["a","","b"] gives "a,b".
			if (! with_empty && (str == null || str.length() == 0))
				continue;
			if (first) {
				first = false;
			} else {
				res.append(delimiter);
			}
			// A null string that is kept still contributes its delimiter but appends nothing.
			res.append(str != null ? str : "");
		}
		return res.toString();
	}
	
	/**
	 * Same rules as join, but appends to the caller's builder and returns that same builder for
	 * chaining.
	 */
	public final static <T> StringBuilder joinInto(StringBuilder res, Collection<T> l, String delimiter, boolean with_empty, java.util.function.Function<T, String> toString) {
		boolean first = true;
		for (T e : l) {
			String str = toString.apply(e);
			if (! with_empty && (str == null || str.length() == 0))
				continue;
			if (first) {
				first = false;
			} else {
				res.append(delimiter);
			}
			res.append(str != null ? str : "");
		}
		return res;
	}
	
	public final static <T> String join(Collection<T> l, boolean with_empty, java.util.function.Function<T, String> toString) {
		return join(l, "", with_empty, toString);
	}
	
	public final static <T, K> Stream<K> filterMap(Collection<T> l, Predicate<T> test, java.util.function.Function<T, K> map) {
		return l.stream().filter(test).map(map);
	}
	
	public final static <T, K> List<K> toList(Collection<T> l, java.util.function.Function<T, K> map) {
		// A null collection gives null instead of an empty list.
		return l != null ? l.stream().map(map).collect(Collectors.toList()) : null;
	}
	
	public final static <T, K> List<K> toListUnique(Collection<T> l, java.util.function.Function<T, K> map) {
		// distinct uses equals and keeps the first occurrence's position.
		return l.stream().map(map).distinct().collect(Collectors.toList());
	}
	
	public final static <T, K> List<K> toList(Collection<T> l, Predicate<T> test, java.util.function.Function<T, K> map) {
		return l.stream().filter(test).map(map).collect(Collectors.toList());
	}
	
	/**
	 * Flattens the list that map returns for each element into one list, in order.
	 */
	public final static <T, K> List<K> toListCollection(Collection<T> l, java.util.function.Function<T, List<? extends K>> map) {
		List<K> res = new ArrayList<>();
		for (T t : l)
			for (K k : map.apply(t))
				res.add(k);
		return res;
	}
	
	public final static <T> int maxI(Collection<T> l, java.util.function.Function<T, Integer> map) {
		int max = 0;
		boolean first = true;
		for (T t : l) {
			int v = map.apply(t);
			// The first value seeds max so all-negative input works: [-3,-5] gives -3; an empty
			// collection gives 0.
			if (first || v > max)
				max = v;
			first = false;
		}
		return max;
	}
	
	public final static <T> int minI(Collection<T> l, java.util.function.Function<T, Integer> map) {
		Integer min = null;
		for (T t : l) {
			Integer v = map.apply(t);
			// A null min means no element has been seen yet; an empty collection yields 0.
			min = min != null ? (min > v ? v : min) : v;
		}
		return min != null ? min.intValue() : 0;
	}

	public final static <T> int sumI(Collection<T> l, Predicate<T> filter, java.util.function.Function<T, Integer> map) {
		int sum = 0;
		for (T t : l)
			if (filter.test(t))
				sum += map.apply(t).intValue();
		return sum;
	}
	
	public final static <T> int sumI(Collection<T> l, java.util.function.Function<T, Integer> map) {
		int sum = 0;
		for (T t : l)
			sum += map.apply(t).intValue();
		return sum;
	}
	
	public final static <T> long minL(Collection<T> l, java.util.function.Function<T, Long> map) {
		Long min = null;
		for (T t : l) {
			Long v = map.apply(t);
			min = min != null ? (min > v ? v : min) : v;
		}
		return min != null ? min.longValue() : 0L;
	}
	
	public final static <T> long maxL(Collection<T> l, java.util.function.Function<T, Long> map) {
		long max = 0;
		boolean first = true;
		for (T t : l) {
			long v = map.apply(t);
			if (first || v > max)
				max = v;
			first = false;
		}
		return max;
	}
	
	
	public final static <T> long sumL(Collection<T> l, java.util.function.Function<T, Long> map) {
		long sum = 0;
		for (T t : l)
			sum += map.apply(t).longValue();
		return sum;
	}
	
	public final static <T> double sumD(Collection<T> l, java.util.function.Function<T, Double> map) {
		double sum = 0;
		for (T t : l)
			sum += map.apply(t).doubleValue();
		return sum;
	}
	
	public final static int sumI(Collection<Integer> l) {
		int sum = 0;
		for (Integer t : l)
			sum += t.intValue();
		return sum;
	}
	
	public final static <T> double maxD(Collection<T> l, java.util.function.Function<T, Double> map) {
		// Empty input returns 0.0; otherwise the first value seeds the maximum.
		double max = 0;
		boolean first = true;
		for (T t : l) {
			double v = map.apply(t);
			if (first || v > max)
				max = v;
			first = false;
		}
		return max;
	}
	
	public final static <T> double minD(Collection<T> l, java.util.function.Function<T, Double> map) {
		// Empty input returns 0.0; otherwise the first value seeds the minimum.
		double min = 0;
		boolean first = true;
		for (T t : l) {
			double v = map.apply(t);
			if (first || v < min)
				min = v;
			first = false;
		}
		return min;
	}
	
	public final static <T> List<T> filter(Collection<T> l, Predicate<T> test) {
		return l.stream().filter(test).collect(Collectors.toList());
	}
	
	public final static <T, K> List<K> map(Collection<T> l, java.util.function.Function<T, K> map) {
		return l.stream().map(map).collect(Collectors.toList());
	}
	
	public final static  <T> boolean any(Collection<T> l, Predicate<T> test) {
		return l.stream().anyMatch(test);
	}
	
	public final static  <T> boolean all(Collection<T> l, Predicate<T> test) {
		return l.stream().allMatch(test);
	}
	
	public final static  <T> int count(Collection<T> l, Predicate<T> test) {
		int res = 0;
		for (T o : l)
			if (test.test(o))
				res++;
		return res;
	}
	
	public static <T> Predicate<T> and(Predicate<T> a, Predicate<T> b) {
		// A null argument counts as absent, so and(null, p) is p, and two nulls give null.
		return a != null ? ( b != null ? a.and(b) : a) :  b;
	}
	
	public static <T> Predicate<T> and(List<Predicate<T>> preds) {
		Predicate<T> res = null;
		if (preds != null && preds.size() > 0) {
			for (Predicate<T> p : preds)
				res = res != null ? S.and(res, p) : p;
		}
		// Null or empty lists give an always-true predicate.
		return res != null ? res : t -> true;
	}
	
	public static <T> Predicate<T> or(Predicate<T> a, Predicate<T> b) {
		// A null argument counts as absent; two nulls give null.
		return a != null ? ( b != null ? a.or(b) : a) :  b;
	}
	
	public static <T> Predicate<T> or(List<Predicate<T>> preds) {
		Predicate<T> res = null;
		if (preds != null && preds.size() > 0) {
			for (Predicate<T> p : preds)
				res = res != null ? S.or(res, p) : p;
		}
		// Null or empty lists give an always-true predicate here too, not an always-false one.
		return res != null ? res : t -> true;
	}
	
	public static void printStream(File output_file, Consumer<PrintStream> print) {
		// Always overwrites; the existing-file flag is ignored by the wrapped consumer.
		printStream(output_file, false, (p, append) -> print.accept(p));
	}
	
	public static void printStream(File output_file, boolean append, BiConsumer<PrintStream, Boolean> print) {
		boolean file_already_present = output_file.exists();
		// In overwrite mode the old file is deleted and the flag reset, so the callback learns
		// true only when appending to a file that already existed.
		if (! append && file_already_present) {
			output_file.delete();
			file_already_present = false;
		}
		// Closing the PrintStream at the end of the try flushes the buffered output; auto-flush is
		// off.
		try (PrintStream out = new PrintStream(new BufferedOutputStream(new FileOutputStream(output_file, append)), false, StandardCharsets.UTF_8.name())) {
			print.accept(out, file_already_present);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Exceptions thrown by the consumer are caught and printed as well, and the rest of the file
	 * is skipped.
	 */
	public static void readLines(File input_file, Consumer<String> reader) {
		try (LineNumberReader file_reader = fileReader(input_file, StandardCharsets.UTF_8)) {
			for (String line = file_reader.readLine(); line != null; line = file_reader.readLine())
				reader.accept(line);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public static void readLines(File input_file, Consumer<String> reader, Consumer<Exception> exception_handler) {
		try (LineNumberReader file_reader = fileReader(input_file, StandardCharsets.UTF_8)) {
			for (String line = file_reader.readLine(); line != null; line = file_reader.readLine())
				reader.accept(line);
		} catch (Exception e) {
			if (exception_handler != null)
				exception_handler.accept(e);
			else
				e.printStackTrace();
		}
	}
	
	/**
	 * getLineNumber is read after readLine, so the first line is numbered 1.
	 */
	public static void readLinesWithNumber(File input_file, BiConsumer<String, Integer> reader) {
		try (LineNumberReader file_reader = fileReader(input_file, StandardCharsets.UTF_8)) {
			for (String line = file_reader.readLine(); line != null; line = file_reader.readLine())
				reader.accept(line, file_reader.getLineNumber());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public static void readLinesWithNumber(File input_file, BiConsumer<String, Integer> reader, Consumer<Exception> exception_handler) {
		try (LineNumberReader file_reader = fileReader(input_file, StandardCharsets.UTF_8)) {
			for (String line = file_reader.readLine(); line != null; line = file_reader.readLine())
				reader.accept(line, file_reader.getLineNumber());
		} catch (Exception e) {
			if (exception_handler != null)
				exception_handler.accept(e);
			else
				e.printStackTrace();
		}
	}
	
	// Reads a ';'-separated file: the header goes to header_reader, each following line to reader; stops with false as soon as one of them refuses
	public static boolean readCSVLinesWithNumber(File input_file, Predicate<List<String>> header_reader, BiFunction<List<String>, Integer, Boolean> reader, Predicate<Exception> exception_handler) {
		try (LineNumberReader file_reader = fileReader(input_file, StandardCharsets.UTF_8)) {
			String header = file_reader.readLine();
			// Header columns are trimmed, but data values below are passed untrimmed.
			List<String> header_columns = Arrays.stream(header.split(";")).map(c -> c.trim()).collect(Collectors.toList());
			if (header_reader != null && ! header_reader.test(header_columns))
				return false;
			for (String line = file_reader.readLine(); line != null; line = file_reader.readLine()) {
				// String.split drops trailing empty strings, so "a;b;;" gives [a, b]; an empty
				// line gives one empty value, and a line made only of separators gives an empty
				// list, which is skipped.
				List<String> values = Arrays.asList(line.split(";"));
				// Line numbers count the header, so the first data line is 2.
				if (! values.isEmpty() && !reader.apply(values, file_reader.getLineNumber()))
					return false;
			}
			return true;
		} catch (Exception e) {
			if (exception_handler != null) {
				// Any exception, including the NullPointerException an empty file causes when
				// splitting the missing header, ends with false whether or not the handler accepts
				// it.
				if (! exception_handler.test(e))
					return false;
			} else {
				e.printStackTrace();
			}
		}
		return false;
	}
	
	/**
	 * The byte order mark as it appears after UTF-8 decoding: the single character U+FEFF.
	 */
	public final static int UTF8_BOM = 0xFEFF;
	
	public static LineNumberReader fileReader(File file, Charset encodage) throws Exception {
        LineNumberReader r = new LineNumberReader(new InputStreamReader(new FileInputStream(file), encodage));
        // Compared by reference, so the mark is skipped only when the StandardCharsets.UTF_8
        // constant itself is passed.
        if (encodage == StandardCharsets.UTF_8) {
			// Skip the byte order mark if the file starts with one
			r.mark(10);
			int c = r.read();
			if (c != UTF8_BOM) r.reset();
        }
        return r;
	}
	
	public static void mesureTime(Runnable run) {
		long time = System.currentTimeMillis();
		try {
			run.run();
		} finally {
			time = System.currentTimeMillis() - time;
			// The finally block prints even when run throws; 1500 ms prints as "1.5 sec.".
			System.out.println(new StringBuilder().append("Temps d'exécution : ").append(time / 1000.0).append(" sec.").toString());
		}
	}
	
	public static <T> T mesureTime(String title, Supplier<T> run) {
		// The title is printed before running so the elapsed time lands on the same line.
		System.out.print(title);
		long time = System.currentTimeMillis();
		try {
			return run.get();
		} finally {
			time = System.currentTimeMillis() - time;
			System.out.println(new StringBuilder().append(" : ").append(time / 1000.0).append(" sec.").toString());
		}
	}
	
	public static void mesureTime(String title, Runnable run) {
		System.out.print(title);
		long time = System.currentTimeMillis();
		try {
			run.run();
		} finally {
			time = System.currentTimeMillis() - time;
			System.out.println(new StringBuilder().append(" : ").append(time / 1000.0).append(" sec.").toString());
		}
	}
	
	public static void mesureTime(String title, int times, Runnable run) {
		System.out.print(title);
		long time = System.currentTimeMillis();
		try {
			for (int i = 0; i < times; i++)
				run.run();
		} finally {
			time = System.currentTimeMillis() - time;
			// Prints the mean per run: 2000 ms over 4 runs prints 0.5 sec.
			System.out.println(new StringBuilder().append(" : ").append((time / 1000.0) / times).append(" sec.").toString());
		}
	}
	
	public static <T> T first(Collection<T> collection, Predicate<T> test) {
		return collection.stream()
				.filter(v -> test.test(v)).findFirst().orElse(null);
	}
	
	public static <T> Optional<T> firstOpt(Collection<T> collection, Predicate<T> test) {
		return collection.stream()
				.filter(v -> test.test(v)).findFirst();
	}
	
	/**
	 * Prefixes a to each string in order: "x" with ["1","2"] gives ["x1","x2"].
	 */
	public static List<String> times(String a, List<String> b) {
		List<String> res = new ArrayList<>();
		b.forEach(s1 -> res.add(new StringBuilder().append(a).append(s1).toString()));
		return res;
	}
	
	public final static <T> java.util.stream.Stream<T> stream(Iterator<T> iterator) {
		// Builds a sequential stream of unknown size that consumes the iterator; the iterator
		// cannot be reused afterwards.
		return StreamSupport.stream(Spliterators.spliteratorUnknownSize(iterator, Spliterator.IMMUTABLE), false);
	}
	
	@SafeVarargs
	public final static <T> void addAll(List<T> coll, java.util.stream.Stream<? extends T> ... streams) {
		for (java.util.stream.Stream<? extends T> stream : streams)
			stream.forEach(o -> coll.add(o));
	}
	
	public static Object invoke(PropertyDescriptor pd, Object obj) {
		// Calls the property's getter; the descriptor must have a read method.
		return invoke(pd.getReadMethod(), obj);
	}
	
	public static double invokeDouble(Method method, Object obj) {
		// The getter's result must be a Number or null; null, including the null a failed call
		// gives, becomes 0.0.
		Number v = (Number) invoke(method, obj);
		return v != null ? v.doubleValue() : 0.0;
	}
	
	public static int invokeInt(Method method, Object obj) {
		Number v = (Number) invoke(method, obj);
		return v != null ? v.intValue() : 0;
	}
	
	public static Object invoke(Method method, Object obj) {
		// A null target returns null without invoking; invocation errors are printed and also give
		// null.
		if (obj != null)
			try {
				return method.invoke(obj);
			} catch (Exception e) {
				e.printStackTrace();
			}
		return null;
	}
	
	public static class ZipFileCreator {
		/**
		 * Shared by every entry written through this instance.
		 */
		java.util.zip.ZipOutputStream zipStream;
		public ZipFileCreator(ZipOutputStream zipStream) {
			super();
			this.zipStream = zipStream;
		}
		public boolean saveEntry(String filename, Consumer<OutputStream> f) {
			try {
				// putNextEntry closes any entry still open, so each call starts a new file in the
				// archive.
				zipStream.putNextEntry(new ZipEntry(filename));
				// The callback writes straight into the zip stream, so closing it there would end
				// the whole archive.
				f.accept(zipStream);
				return true;
			} catch (Exception e) {
				return false;
			}
		}
		public static boolean saveZip(File zip_filename, Consumer<ZipFileCreator> f)  {
			// Closing the stream at the end of the try finishes the archive; any failure,
			// including one from the callback, returns false.
			try (java.util.zip.ZipOutputStream zipStream = new java.util.zip.ZipOutputStream(new FileOutputStream(zip_filename))) {
				f.accept(new ZipFileCreator(zipStream));
				return true;
			} catch (Exception e) {
				return false;
			}
		}
	}
	
	public static boolean saveZip(File zip_filename, Consumer<ZipFileCreator> f) {
		return ZipFileCreator.saveZip(zip_filename, f);
	}
}
