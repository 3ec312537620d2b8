// Stand-in for the modeling host's API: the site, with its language and its licences.
package com.pribenia.modeling.api;

public class MegaSite {

	private final MegaLanguage language;

	public MegaSite(MegaLanguage language) {
		this.language = language;
	}

	public MegaLanguage language() {
		return language;
	}

	/**
	 * Licence query: this stand-in never holds a licence.
	 */
	public boolean isAvailable(String licenseName) {
		return false;
	}

	public void release() {
	}
}
