/*
 * Checks the inclusion rule of the shared JSON object mapper on one object.
 */
package com.pribenia.toolkit.json;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

class CommonJsonTest {

	public static class Item {
		public String name = "model";
		public String owner = null;
		public String comment = "";
		public List<String> tags = new ArrayList<String>();
		public int count = 0;
	}

	@Test
	void nullAndEmptyValuesAreLeftOut() throws Exception {
		// The null, the empty string and the empty list are dropped, but count 0 is kept, so
		// emptiness rather than a default value decides what is left out.
		assertEquals("{\"name\":\"model\",\"count\":0}", CommonJson.getJSONObjectMapper().writeValueAsString(new Item()));
	}
}
