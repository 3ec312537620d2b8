/*
 * Checks the exact sequence ErrorLogFormater writes to standard error over one session, including
 * a log call made after the session closes.
 */
package com.pribenia.toolkit.errmngt;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.pribenia.toolkit.Printed;

import java.io.IOException;

import org.junit.jupiter.api.Test;

class ErrorLogFormaterTest {

	@Test
	void sessionWritesHeaderInfoErrorAndClosing() throws Exception {
		String log = Printed.err(() -> {
			ErrorLogFormater errorLog = new ErrorLogFormater();
			errorLog.openSession(null);
			errorLog.addSessionInfo("Component", "test");
			errorLog.logError(new IOException("disk full"));
			errorLog.closeSession();
			// Logging after closeSession must still print the exception and its stack trace, below
			// the closing line.
			errorLog.logError(new IllegalStateException("no session"));
		});
		// (?s) lets .* cross the stack-trace lines, and \R accepts any line ending.
		assertTrue(log.matches("(?s)=== Error log session opened .*\\R"
				+ "Component: test\\R"
				+ "java.io.IOException: disk full\\R\\s+at com.pribenia.toolkit.errmngt.ErrorLogFormaterTest.*"
				+ "=== Error log session closed\\R"
				+ "java.lang.IllegalStateException: no session\\R\\s+at .*"), log);
	}
}
