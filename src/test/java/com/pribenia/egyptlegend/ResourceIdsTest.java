/*
 * Reads the R.java that aapt generated under target/aapt-r and checks that every static int field
 * in the nested classes of the app's R and the SDK's R has the same value there, keyed as
 * "kind.name". The final count makes sure the walk actually checked the fields.
 */
package com.pribenia.egyptlegend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;
import org.junit.Test;

/** The given R classes are the R classes: aapt, run on res/ by the build, must give every name the same number. */
public class ResourceIdsTest {
	@Test
	public void aaptKeepsEveryGivenId() throws Exception {
		Path generated;
		// The first R.java found anywhere in the tree is used; get() fails the test if aapt
		// produced none.
		try (Stream<Path> files = Files.walk(Paths.get("target/aapt-r"))) {
			generated = files.filter(p -> p.getFileName().toString().equals("R.java")).findFirst().get();
		}
		Map<String, Integer> aapt = new HashMap<>();
		String type = null;
		// A single pattern matches both kinds of line: group 1 is a nested class name, which
		// becomes the prefix for the int fields (groups 2 and 3) that follow it.
		Matcher m = Pattern.compile("class (\\w+)|int (\\w+)=0x(\\p{XDigit}+);").matcher(new String(Files.readAllBytes(generated), "UTF-8"));
		while (m.find()) {
			if (m.group(1) != null) {
				type = m.group(1);
			} else {
				// The hex is parsed as a long and then cast, so an id at or above 0x80000000 wraps
				// to the negative int that R holds instead of overflowing parseInt.
				aapt.put(type + "." + m.group(2), (int) Long.parseLong(m.group(3), 16));
			}
		}
		int checked = 0;
		for (Class<?> r : new Class<?>[] {R.class, com.pribenia.commsdk.ui.R.class}) {
			for (Class<?> kind : r.getClasses()) {
				for (Field f : kind.getFields()) {
					if (f.getType() == int.class && Modifier.isStatic(f.getModifiers())) {
						String name = kind.getSimpleName() + "." + f.getName();
						// A name that is missing from aapt's output gives null here and fails the
						// test.
						assertEquals(r.getName() + " " + name, Integer.valueOf(f.getInt(null)), aapt.get(name));
						checked++;
					}
				}
			}
		}
		assertTrue(checked > 170);
	}
}
