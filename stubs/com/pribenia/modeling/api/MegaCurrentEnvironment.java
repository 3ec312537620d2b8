// Stand-in for the modeling host's API: the environment, whose files lie in one folder.
package com.pribenia.modeling.api;

import java.io.File;

public class MegaCurrentEnvironment {

	private final String folder;
	private final MegaSite site;

	public MegaCurrentEnvironment(String folder, MegaSite site) {
		this.folder = folder;
		this.site = site;
	}

	public MegaSite site() {
		return site;
	}

	/**
	 * Path of the named file in the environment's folder.
	 */
	public String getMegaFilePath(String fileName, String unused) {
		return new File(folder, fileName).getPath();
	}

	public void release() {
	}
}
