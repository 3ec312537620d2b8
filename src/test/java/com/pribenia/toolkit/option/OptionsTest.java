/*
 * Checks the comma-separated key=value syntax that Options parses, the output of its main method,
 * and the message for each kind of malformed input.
 */
package com.pribenia.toolkit.option;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.pribenia.toolkit.Printed;

import org.junit.jupiter.api.Test;

class OptionsTest {

	@Test
	void parsesKeyValuePairs() throws Exception {
		Options options = new Options();
		// Spaces around keys and values are trimmed. A bracketed value may contain commas, and ]]
		// inside it stands for ], so [a,b]]c] gives a,b]c. A key with no = gets the empty string.
		options.initializeFromString("key1 = value1, key2=[a,b]]c] ,flag");
		assertEquals("value1", options.getOptionValue("key1"));
		assertEquals("a,b]c", options.getOptionValue("key2"));
		assertEquals("", options.getOptionValue("flag"));
		assertTrue(options.optionValueExists("flag"));
		assertFalse(options.optionValueExists("other"));
		assertNull(options.getOptionValue("other"));

		// When built with false, a value made only of spaces is accepted and returned as empty.
		Options unchecked = new Options(false);
		unchecked.initializeFromString("blank=  ");
		assertEquals("", unchecked.getOptionValue("blank"));
	}

	@Test
	void mainPrintsTheNineCases() throws Exception {
		String out = Printed.out(() -> Options.main(new String[0]));
		// main runs nine sample strings. Case 9 must print key1 with valuea and key2 with a[]t.
		assertTrue(out.contains("Cas 9 : " + System.lineSeparator() + "key : key1 , value : valuea"), out);
		assertTrue(out.contains("key : key2 , value : a[]t"), out);
	}

	@Test
	void malformedStringsFail() {
		// A forbidden character in a key, an unclosed bracket and text after a closing bracket
		// each throw ParsingOptionsException with their own message. The first message shows the
		// key inside brackets, with its leading space kept.
		assertEquals(Options.ERROR_INVALID_CARACTER + " of key : [ ke@y]",
				assertThrows(ParsingOptionsException.class, () -> new Options().initializeFromString("a=1, ke@y=2")).getMessage());
		assertEquals(Options.ERROR_ACCOLADE_MISSED,
				assertThrows(ParsingOptionsException.class, () -> new Options().initializeFromString("a=[1,2")).getMessage());
		assertEquals(Options.ERROR_AFTER_ACCOLADE,
				assertThrows(ParsingOptionsException.class, () -> new Options().initializeFromString("a=[1]x,b=2")).getMessage());
	}
}
