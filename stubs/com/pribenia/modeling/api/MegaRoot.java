// Stand-in for the modeling host's API (the program that loads this toolkit): the root of a model.
package com.pribenia.modeling.api;

public class MegaRoot {

	private final MegaCurrentEnvironment environment;

	public MegaRoot(MegaCurrentEnvironment environment) {
		this.environment = environment;
	}

	public MegaCurrentEnvironment currentEnvironment() {
		return environment;
	}
}
