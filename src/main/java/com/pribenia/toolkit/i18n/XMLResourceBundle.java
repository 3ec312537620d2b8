/*
 * Wraps a Properties table read from XML so ResourceBundle lookups are answered from it.
 */
package com.pribenia.toolkit.i18n;

import java.io.IOException;
import java.io.InputStream;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Properties;
import java.util.ResourceBundle;

class XMLResourceBundle extends ResourceBundle {

	private final Properties props;

	XMLResourceBundle(InputStream stream) throws IOException {
		props = new Properties();
		props.loadFromXML(stream);
	}

	@Override
	public Enumeration<String> getKeys() {
		return Collections.enumeration(props.stringPropertyNames());
	}

	@Override
	protected Object handleGetObject(String key) {
		// A missing key gives null, which ResourceBundle treats as absent before searching the
		// parent bundle.
		return props.getProperty(key);
	}
}
