// Stand-in for the modeling host's API: a language, known by its abbreviation.
package com.pribenia.modeling.api;

public class MegaLanguage {

	private final String abbreviation;

	public MegaLanguage(String abbreviation) {
		this.abbreviation = abbreviation;
	}

	public String abbreviation() {
		return abbreviation;
	}
}
