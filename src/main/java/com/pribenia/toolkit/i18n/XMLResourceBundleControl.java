/*
 * Makes ResourceBundle.getBundle look only for XML resources, loading each candidate found through
 * the class loader into an XMLResourceBundle.
 */
package com.pribenia.toolkit.i18n;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.ResourceBundle;

class XMLResourceBundleControl extends ResourceBundle.Control {

	private static String XML = "xml";

	@Override
	public List<String> getFormats(String baseName) {
		// With this single format, no class or .properties variant of the bundle is ever tried.
		return Collections.singletonList(XML);
	}

	@Override
	public ResourceBundle newBundle(String baseName, Locale locale, String format, ClassLoader loader, boolean reload)
			throws IllegalAccessException, InstantiationException, IOException {
		if (baseName == null || locale == null || format == null || loader == null) {
			throw new NullPointerException();
		}
		ResourceBundle bundle = null;
		if (format.equals(XML)) {
			// For example, base name msgs with locale fr_FR becomes msgs_fr_FR and then
			// msgs_fr_FR.xml, with dots in the base name turned into slashes.
			String bundleName = toBundleName(baseName, locale);
			String resourceName = toResourceName(bundleName, format);
			URL url = loader.getResource(resourceName);
			if (url != null) {
				URLConnection connection = url.openConnection();
				if (connection != null) {
					if (reload) {
						// Disable caches to get fresh data for
						// reloading.
						connection.setUseCaches(false);
					}
					InputStream stream = connection.getInputStream();
					if (stream != null) {
						BufferedInputStream bis = new BufferedInputStream(stream);
						bundle = new XMLResourceBundle(bis);
						bis.close();
					}
				}
			}
		}
		// Null means no resource exists for this locale, so getBundle moves on to the next
		// candidate locale.
		return bundle;
	}
}
