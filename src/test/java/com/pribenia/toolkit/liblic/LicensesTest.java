/*
 * Calls all five licence setters against a site that holds no licences. It checks that each
 * refusal is logged on standard error and that no setter throws to the caller.
 */
package com.pribenia.toolkit.liblic;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.pribenia.modeling.api.MegaCurrentEnvironment;
import com.pribenia.modeling.api.MegaLanguage;
import com.pribenia.modeling.api.MegaRoot;
import com.pribenia.modeling.api.MegaSite;
import com.pribenia.toolkit.Printed;

import org.junit.jupiter.api.Test;

class LicensesTest {

	@Test
	void eachRefusalIsLoggedAndTheCallerGoesOn() throws Exception {
		MegaRoot root = new MegaRoot(new MegaCurrentEnvironment(".", new MegaSite(new MegaLanguage("en"))));
		String log = Printed.err(() -> {
			Licenses.setAsposePdfLicense(root);
			Licenses.setAsposeCellsLicense(root);
			Licenses.setAsposeSlidesLicense(root);
			Licenses.setAsposeWordsLicense(root);
			Licenses.setChartDirectorLicense(root);
		});
		for (String setter : new String[] { "setAsposePdfLicense", "setAsposeCellsLicense", "setAsposeSlidesLicense",
				"setAsposeWordsLicense", "setChartDirectorLicense" }) {
			// Each setter must log a Component session line naming it, followed on the next line
			// by the exception, whose class is in java.lang.
			assertTrue(log.contains("Component: Java Toolkit: " + setter + System.lineSeparator() + "java.lang."), log);
		}
	}
}
