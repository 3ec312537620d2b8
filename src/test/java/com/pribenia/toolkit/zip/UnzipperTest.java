/*
 * Builds a zip whose entries each contain their own name, extracts it with Unzipper into a fresh
 * out folder and checks what lands on disk.
 */
package com.pribenia.toolkit.zip;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class UnzipperTest {

	@TempDir
	Path dir;

	/**
	 * The zip is always written to test.zip in the temp directory, and the helper returns the new
	 * empty out folder, not the zip. Files.createDirectory fails if out exists, so call the helper
	 * at most once per test.
	 */
	private Path zip(String... names) throws IOException {
		Path zip = dir.resolve("test.zip");
		try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip.toFile()))) {
			for (String name : names) {
				out.putNextEntry(new ZipEntry(name));
				out.write(name.getBytes("UTF-8"));
			}
		}
		return Files.createDirectory(dir.resolve("out"));
	}

	@Test
	void extractsFilesAndDirectories() throws IOException {
		// docs/ is a directory entry and must become a folder, while the two file entries hold
		// their own names.
		Path out = zip("docs/", "docs/a.txt", "b.txt");
		new Unzipper().unzip(dir.resolve("test.zip").toString(), out.toString());
		assertTrue(Files.isDirectory(out.resolve("docs")));
		assertEquals("docs/a.txt", Files.readString(out.resolve("docs/a.txt")));
		assertEquals("b.txt", Files.readString(out.resolve("b.txt")));
	}

	@Test
	void refusesEntryOutsideTheFolder() throws IOException {
		// An entry named ../evil.txt would land beside the out folder. unzip must throw
		// IOException and leave no file there.
		Path out = zip("../evil.txt");
		assertThrows(IOException.class, () -> new Unzipper().unzip(dir.resolve("test.zip").toString(), out.toString()));
		assertFalse(Files.exists(dir.resolve("evil.txt")));
	}
}
