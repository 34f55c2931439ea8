/*
 * Exercises several S helpers in one run: it joins, filters, maps and sums a list of fruit names,
 * capitalizes a word, writes a small ';'-separated file into a new temporary folder and reads it
 * back with its header and numbered rows, and then computes 5! through a self-referencing
 * Recursive holder.
 */
import com.ibm.odm.util.functional.Function;
import com.ibm.odm.util.functional.Recursive;
import com.ibm.odm.util.functional.S;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

// Run after the build: java -cp target/classes example/Example.java
public class Example {
	public static void main(String[] args) throws Exception {
		// The empty item shows join dropping empties when its flag is false. The lengths are 5, 0,
		// 6 and 6, so sumI gives 17 and maxI gives 6.
		List<String> fruits = Arrays.asList("apple", "", "banana", "cherry");
		System.out.println("join:       " + S.join(fruits, ", ", false));
		System.out.println("filter:     " + S.filter(fruits, f -> f.contains("an")));
		System.out.println("toList:     " + S.toList(fruits, f -> f.length()));
		System.out.println("sumI, maxI: " + S.sumI(fruits, String::length) + ", " + S.maxI(fruits, String::length));
		System.out.println("CAPITALIZE: " + S.CAPITALIZE("hELLO"));

		File csv = new File(Files.createTempDirectory("example").toFile(), "fruits.csv");
		S.printStream(csv, out -> { out.println("name ; price"); out.println("apple;3"); out.println("banana;5"); });
		S.readCSVLinesWithNumber(csv, header -> { System.out.println("header:     " + header); return true; },
				(row, line) -> { System.out.println("line " + line + ":     " + row); return true; }, null);

		Recursive<Function<Integer, Integer>> fact = new Recursive<>();
		// The lambda reads fact.func each time it is called, so it can call itself once the
		// assignment is done. A plain local variable could not be used inside its own initializer.
		fact.func = n -> n <= 1 ? 1 : n * fact.func.apply(n - 1);
		System.out.println("5! =        " + fact.func.apply(5));
	}
}
