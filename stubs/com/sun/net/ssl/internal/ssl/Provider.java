// Stand-in for JDK 8's JSSE provider class, gone from JDK 17. Named "SunJSSE" like the JDK's own,
// so Security.addProvider leaves that one in place and TLS still runs through the JDK.
package com.sun.net.ssl.internal.ssl;

public class Provider extends java.security.Provider {

	private static final long serialVersionUID = 1L;

	public Provider() {
		super("SunJSSE", "17", "Stand-in for the JDK 8 SunJSSE provider class");
	}
}
