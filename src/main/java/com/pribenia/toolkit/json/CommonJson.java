/*
 * Lazily builds one shared Jackson ObjectMapper that leaves null and empty values out of the JSON
 * it writes.
 */
package com.pribenia.toolkit.json;

import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.map.annotate.JsonSerialize;

/**
 * Configuration of Jackson JSON operation
 * 
 */
public class CommonJson {

	private static ObjectMapper staticJsonObjectMapper = null;

	/**
	 * Returns the ObjectMapper
	 */
	public static synchronized ObjectMapper getJSONObjectMapper() {
		// Both methods lock the class, so concurrent first calls still create only one mapper.
		initJSONObjectMapper();
		return staticJsonObjectMapper;
	}

	/**
	 * Initializes the ObjectMapper
	 */
	private static synchronized void initJSONObjectMapper() {
		if (staticJsonObjectMapper != null)
			return;

		staticJsonObjectMapper = new ObjectMapper();
		staticJsonObjectMapper.setSerializationConfig(staticJsonObjectMapper.getSerializationConfig().withSerializationInclusion(JsonSerialize.Inclusion.NON_NULL));

		// This call replaces the NON_NULL inclusion set just above, so NON_EMPTY is the setting in
		// force.
		staticJsonObjectMapper.setSerializationConfig(staticJsonObjectMapper.getSerializationConfig().withSerializationInclusion(JsonSerialize.Inclusion.NON_EMPTY));

	}
}
