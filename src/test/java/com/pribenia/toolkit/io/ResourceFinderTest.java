/*
 * Fixes how ResourceFinder.find turns a resource name into a path or URL, depending on the
 * generator's GenerationMode.
 */
package com.pribenia.toolkit.io;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.pribenia.modeling.api.MegaCOMObject;
import com.pribenia.modeling.api.MegaCurrentEnvironment;
import com.pribenia.modeling.api.MegaLanguage;
import com.pribenia.modeling.api.MegaRoot;
import com.pribenia.modeling.api.MegaSite;

import org.junit.jupiter.api.Test;

class ResourceFinderTest {

	private static MegaRoot rootAt(String folder) {
		return new MegaRoot(new MegaCurrentEnvironment(folder, new MegaSite(new MegaLanguage("en"))));
	}

	private static MegaCOMObject generator(Object mode) {
		return new MegaCOMObject()
				.put("GenerationMode", a -> mode)
				.put("StdPath", a -> "out/")
				.put("StdFileCopy", a -> "copied-" + a[0])
				.put("ObjectURLBuild", a -> "http://host/" + a[2] + "/" + a[3]);
	}

	@Test
	void pathDependsOnGenerationMode() {
		MegaRoot root = rootAt("C:\\a b");
		// Mode 0 gives StdPath plus what StdFileCopy returns for the name. Modes 1 and 4 build a
		// URL through ObjectURLBuild, whose third and fourth arguments are expected to be resource
		// and the name.
		assertEquals("out/copied-x.css", ResourceFinder.find(root, generator(0), "x.css"));
		assertEquals("http://host/resource/x.css", ResourceFinder.find(root, generator(1), "x.css"));
		assertEquals("http://host/resource/x.css", ResourceFinder.find(root, generator(4), "x.css"));
	}

	@Test
	void unreadableModeGivesFileUrl() {
		// With no GenerationMode member, the lookup throws and find falls back to a file URL under
		// the environment folder. Backslashes become slashes and the space becomes %20. A UNC path
		// keeps its server as the URL host.
		MegaCOMObject noMode = new MegaCOMObject();
		assertEquals("file:///C:/a%20b/x.css", ResourceFinder.find(rootAt("C:\\a b"), noMode, "x.css"));
		assertEquals("file://server/share/x.css", ResourceFinder.find(rootAt("\\\\server\\share"), noMode, "x.css"));
	}
}
