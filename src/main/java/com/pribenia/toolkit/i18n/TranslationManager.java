package com.pribenia.toolkit.i18n;

import com.pribenia.modeling.api.MegaCurrentEnvironment;
import com.pribenia.modeling.api.MegaLanguage;
import com.pribenia.modeling.api.MegaRoot;
import com.pribenia.modeling.api.MegaSite;

import java.io.IOException;
import java.util.Enumeration;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Holds one active bundle. Each load call replaces it, and getString and getKeys need a load
 * first.
 */
public class TranslationManager {

	private ResourceBundle _rbTranslationResources;

	/**
	 * charge les traduction contenu dans un fichier de propriété
	 * 
	 * @param basePropertiesPostfix
	 *            partie des fichier "XXX.properties"
	 */
	public void loadResourcesFromFile(String basePropertiesPostfix) {
		_rbTranslationResources = ResourceBundle.getBundle(basePropertiesPostfix);
	}

	/**
	 * 
	 * charge les traduction contenu dans un fichier de propriété au format XML
	 * 
	 * @param baseXMLPostfix
	 */
	public void loadResourcesFromXMLFile(String baseXMLPostfix) {
		_rbTranslationResources = ResourceBundle.getBundle(baseXMLPostfix, new XMLResourceBundleControl());
	}

	/**
	 * Charge les traductions en cohérence avec la langue du modèle
	 * 
	 * @param megaRoot
	 *            la racine
	 * @param basePropertiesPostfix
	 *            la partie commune des fichiers "XXX.properties" de traduction
	 */
	public void loadResources(MegaRoot megaRoot, String basePropertiesPostfix) throws IOException {
		MegaCurrentEnvironment env = megaRoot.currentEnvironment();
		MegaSite site = env.site();
		MegaLanguage lang = site.language();

		// The bundle named by basePropertiesPostfix maps a language abbreviation to the base name
		// of an XML bundle. An abbreviation missing from it throws MissingResourceException.
		ResourceBundle rbLanguageAbbrev = ResourceBundle.getBundle(basePropertiesPostfix);

		String langAbrev = lang.abbreviation();
		String propertyFileName = rbLanguageAbbrev.getString(langAbrev);

		this.loadResourcesFromXMLFile(propertyFileName);
	}

	/**
	 * Récupère une "forme lisible" d'une clé.
	 * 
	 * @param key
	 * @return la forme lisible de la clé
	 */
	public String getString(String key) {
		String str = "";
		try {
			str = _rbTranslationResources.getString(key);
		} catch (MissingResourceException e) {
			// A missing key comes back wrapped in exclamation marks, e.g. "title" gives "!title!",
			// so gaps show in the output instead of failing.
			str = '!' + e.getKey() + '!';
		}
		return str;
	}

	/**
	 * Retourne la liste des clés du manager de language
	 */
	public Enumeration<String> getKeys() {
		return _rbTranslationResources.getKeys();
	}
}
