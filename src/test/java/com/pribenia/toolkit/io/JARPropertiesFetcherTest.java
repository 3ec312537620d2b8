/*
 * Builds small jars whose manifests hold chosen attributes and checks how JARPropertiesFetcher
 * reads them: one jar at a time, across a directory tree, and through main, which prints tables.
 */
package com.pribenia.toolkit.io;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.pribenia.toolkit.Printed;

import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;
import java.util.Set;
import java.util.jar.Attributes;
import java.util.jar.JarOutputStream;
import java.util.jar.Manifest;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class JARPropertiesFetcherTest {

	@TempDir
	Path dir;

	/**
	 * attributes are given as name, value pairs, so an odd count runs past the array end. They go
	 * into a named manifest section for com/example/, not into the main attributes, and the jar
	 * contains nothing but its manifest.
	 */
	private static Path jar(Path file, String... attributes) throws Exception {
		Files.createDirectories(file.getParent());
		Manifest manifest = new Manifest();
		manifest.getMainAttributes().put(Attributes.Name.MANIFEST_VERSION, "1.0");
		Attributes section = new Attributes();
		for (int i = 0; i < attributes.length; i += 2) {
			section.putValue(attributes[i], attributes[i + 1]);
		}
		manifest.getEntries().put("com/example/", section);
		new JarOutputStream(new FileOutputStream(file.toFile()), manifest).close();
		return file;
	}

	@Test
	void mainPrintsJvmTableThenJarTable() throws Exception {
		Path jar = jar(dir.resolve("sub/lib.jar"), "Implementation-Vendor", "Acme Corp");
		String text = Printed.out(() -> JARPropertiesFetcher.main(new String[] { dir.toString() }));
		assertTrue(text.startsWith("|JVM Property"), text);
		// main prints the JVM table first. The jar table begins at the first CRLF, pipe, CRLF
		// sequence, so the path and vendor are looked for only from there on.
		String jarTable = text.substring(text.indexOf("\r\n|\r\n"));
		assertTrue(jarTable.contains("|" + jar.toAbsolutePath()), text);
		assertTrue(jarTable.contains("Acme Corp"), text);
	}

	@Test
	void manifestAttributesAndDirectoryScan() throws Exception {
		Path a = jar(dir.resolve("a.jar"), "Implementation-Version", "1.2", "Specification-Version", "9");
		Path b = jar(dir.resolve("x/y/b.jar"), "Implementation-Title", "B");
		Path bad = Files.writeString(dir.resolve("bad.jar"), "not a jar");
		Path c = dir.resolve("c.jar");
		Manifest main = new Manifest();
		main.getMainAttributes().put(Attributes.Name.MANIFEST_VERSION, "1.0");
		main.getMainAttributes().putValue("Implementation-Vendor", "Main");
		// c holds its attribute in the main attributes rather than in a section, and it must still
		// be read.
		new JarOutputStream(new FileOutputStream(c.toFile()), main).close();
		JARPropertiesFetcher fetcher = new JARPropertiesFetcher();

		// Of a's two attributes, only Implementation-Version is returned; Specification-Version is
		// expected to be left out.
		assertEquals(Map.of("Implementation-Version", "1.2"), fetcher.getJARProperties(a.toString()));
		assertEquals(Map.of("Implementation-Vendor", "Main"), fetcher.getJARProperties(c.toString()));
		// A file that is not a jar gives an empty map rather than an exception, and it still
		// appears as a key in the directory scan.
		assertEquals(Map.of(), fetcher.getJARProperties(bad.toString()));
		Map<String, Map<String, String>> all = fetcher.getJARPropertiesFromDirectory(dir.toString());
		// The scan goes down into x/y and keys each result by the file's path joined onto the
		// given directory string.
		assertEquals(Set.of(a.toString(), b.toString(), bad.toString(), c.toString()), all.keySet());
		assertEquals("B", all.get(b.toString()).get("Implementation-Title"));
	}
}
