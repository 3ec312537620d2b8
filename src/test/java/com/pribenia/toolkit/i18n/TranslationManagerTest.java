/*
 * Tests the three ways TranslationManager loads strings. The default locale is forced to France
 * before each test and restored afterwards, so locale-based bundle lookup gives the same answer on
 * every machine.
 */
package com.pribenia.toolkit.i18n;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.pribenia.modeling.api.MegaCurrentEnvironment;
import com.pribenia.modeling.api.MegaLanguage;
import com.pribenia.modeling.api.MegaRoot;
import com.pribenia.modeling.api.MegaSite;

import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.MissingResourceException;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class TranslationManagerTest {

	private Locale saved;

	@BeforeEach
	void frenchLocale() {
		saved = Locale.getDefault();
		Locale.setDefault(Locale.FRANCE);
	}

	@AfterEach
	void restoreLocale() {
		Locale.setDefault(saved);
	}

	private static MegaRoot rootIn(String language) {
		return new MegaRoot(new MegaCurrentEnvironment(".", new MegaSite(new MegaLanguage(language))));
	}

	@Test
	void propertiesBundleAndMissingKey() {
		TranslationManager tm = new TranslationManager();
		// test_languages maps a language abbreviation to a bundle name, here fr to test_labels,
		// and holds no other key. A missing key comes back wrapped in exclamation marks instead of
		// throwing.
		tm.loadResourcesFromFile("test_languages");
		assertEquals("test_labels", tm.getString("fr"));
		assertEquals("!absent!", tm.getString("absent"));
		assertEquals(List.of("fr"), Collections.list(tm.getKeys()));
	}

	@Test
	void xmlBundleFallsBackFromLocaleToBase() {
		TranslationManager tm = new TranslationManager();
		// title must come from the locale variant and base.only from the base file, so a key
		// absent from the variant falls back to the base.
		tm.loadResourcesFromXMLFile("test_labels");
		assertEquals("Titre", tm.getString("title"));
		assertEquals("Base", tm.getString("base.only"));
	}

	@Test
	void modelLanguageNamesTheBundle() throws Exception {
		TranslationManager tm = new TranslationManager();
		tm.loadResources(rootIn("fr"), "test_languages");
		assertEquals("Titre", tm.getString("title"));
		// A language with no entry in test_languages makes loadResources throw
		// MissingResourceException.
		assertThrows(MissingResourceException.class, () -> tm.loadResources(rootIn("de"), "test_languages"));
	}
}
