package com.pribenia.toolkit.io;

import com.pribenia.modeling.api.MegaCOMObject;
import com.pribenia.modeling.api.MegaCurrentEnvironment;
import com.pribenia.modeling.api.MegaRoot;

public class ResourceFinder {

	/**
	 * Get the path of a resource file for computing purpose, depending of its generation mode
	 * @param megaroot The MegaRoot
	 * @param mprGenerator The MPR generator object
	 * @param resourcefileName The file to localyze
	 * @return The path of a resource file for computing purpose, depending of its generation mode
	 */
	public static String find(MegaRoot megaroot, MegaCOMObject mprGenerator, String resourcefileName)
	{
		String result = "";
		
		Integer generationMode = null;
		try
		{
			// Any failure reading GenerationMode yields 3000, which falls through to the local
			// file URL branch.
			generationMode = (Integer) mprGenerator.invokePropertyGet("GenerationMode");
		}
		catch (Exception e)
		{
			generationMode = 3000;
		}

		// MegaGenerationMode.directory OR MegaGenerationMode.jal
		if (generationMode == 0) 
		{
			// GenerationMode is jal or directory
			String outputDirectory = (String) mprGenerator.invokeFunction("StdPath", 1, false);
			// The output directory path is prefixed to the name returned by StdFileCopy.
			result = outputDirectory + (String) mprGenerator.invokeFunction("StdFileCopy", resourcefileName, "", "");
		}
		// MegaGenerationMode.webBinaryReport OR MegaGenerationMode.webTextualReport
		else if (generationMode == 1 || generationMode == 4) 
		{
			// Web Mode = Binary or Textual
			result = (String) mprGenerator.invokeFunction("ObjectURLBuild", "0000000000000000", "0000000000000000", "resource",
					resourcefileName);
		}
		// MegaGenerationMode.localBCI.
		else
		{
			MegaCurrentEnvironment env = megaroot.currentEnvironment();
			String path = env.getMegaFilePath(resourcefileName, null);
			
			String urlPath = path.replaceAll("\\\\", "/");
			urlPath = urlPath.replaceAll(" ", "%20");
			
			if (path.startsWith("\\"))
				result = "file:" + urlPath;
			else
				result = "file:///" + urlPath;
		}
		
		return result;
	}
	
}
