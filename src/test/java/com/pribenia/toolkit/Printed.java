/*
 * Swaps System.out or System.err for a UTF-8 byte buffer while an action runs, then returns what
 * was printed. The saved stream is put back in a finally block, so a throwing action still leaves
 * the real stream in place.
 */
package com.pribenia.toolkit;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

/**
 * Test helper: what an action prints on the standard output or error stream.
 */
public final class Printed {

	public interface Action {
		void run() throws Exception;
	}

	public static String out(Action action) throws Exception {
		return capture(false, action);
	}

	public static String err(Action action) throws Exception {
		return capture(true, action);
	}

	private static String capture(boolean err, Action action) throws Exception {
		PrintStream saved = err ? System.err : System.out;
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		// Autoflush is on, and the bytes are decoded with the same charset used to encode them, so
		// accented text comes back intact.
		PrintStream stream = new PrintStream(bytes, true, "UTF-8");
		if (err) {
			System.setErr(stream);
		} else {
			System.setOut(stream);
		}
		try {
			action.run();
		} finally {
			if (err) {
				System.setErr(saved);
			} else {
				System.setOut(saved);
			}
		}
		return bytes.toString("UTF-8");
	}
}
