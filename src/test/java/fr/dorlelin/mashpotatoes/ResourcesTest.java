/*
 * Checks that each resource id aapt wrote into target/aapt/R.java equals the field of the same
 * name in the compiled R$type. The regex yields either a "class X {" line, which sets the current
 * type, or an "int name=0x..." line, which is checked against that type. At least 19 ids must be
 * matched.
 */
package fr.dorlelin.mashpotatoes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;

public class ResourcesTest {

	/**
	 * The build has aapt write its own R into target/aapt.
	 */
	@Test
	public void aaptGivesEachResourceTheIdThatRHolds() throws Exception {
		String generated = new String(Files.readAllBytes(Paths.get("target/aapt/R.java")));
		Matcher matcher = Pattern.compile("class (\\w+) \\{|int (\\w+)=(0x\\p{XDigit}+);").matcher(generated);
		String type = null;
		int resources = 0;
		while (matcher.find()) {
			if (matcher.group(1) != null) {
				type = matcher.group(1);
				continue;
			}
			// The hex is parsed as a long and then cast, so ids above 0x7fffffff wrap into an int
			// instead of failing to parse.
			assertEquals(type + "." + matcher.group(2), (int) Long.parseLong(matcher.group(3).substring(2), 16),
					Class.forName("fr.dorlelin.mashpotatoes.R$" + type).getField(matcher.group(2)).getInt(null));
			resources++;
		}
		assertTrue(resources >= 19);
	}
}
