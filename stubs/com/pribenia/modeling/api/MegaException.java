// Stand-in for the modeling host's API: the host's checked exception.
package com.pribenia.modeling.api;

public class MegaException extends Exception {

	private static final long serialVersionUID = 1L;

	public MegaException(String message) {
		super(message);
	}
}
