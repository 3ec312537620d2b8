// Stand-in for the modeling host's API: a host object reached by member name. Its creator, doing
// the host's part, puts in each property and function by name; an unknown name throws.
package com.pribenia.modeling.api;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Function;

public class MegaCOMObject {

	private final Map<String, Function<Object[], Object>> members = new HashMap<String, Function<Object[], Object>>();

	public MegaCOMObject put(String name, Function<Object[], Object> member) {
		members.put(name, member);
		return this;
	}

	public Object invokePropertyGet(String name) {
		return invokeFunction(name);
	}

	public Object invokeFunction(String name, Object... args) {
		Function<Object[], Object> member = members.get(name);
		if (member == null) {
			throw new IllegalArgumentException("Unknown member: " + name);
		}
		return member.apply(args);
	}
}
