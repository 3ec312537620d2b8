/*
 * Extracts a zip archive into a destination directory: each entry name is resolved against that
 * directory, checked with isWithinDirectory, then created as a directory or written out through
 * copyInputStream.
 */
package com.pribenia.toolkit.zip;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class Unzipper {

private static final void copyInputStream(InputStream in, OutputStream out) throws IOException {
    byte[] buffer = new byte[1024];

    int len;
    while ((len = in.read(buffer)) >= 0) {
        out.write(buffer, 0, len);
    }

    in.close();
    out.close();
}

/**
 * Canonical paths resolve ".." segments and symbolic links before the prefix test; the appended
 * separator keeps a sibling such as /out2 from matching a base of /out, and the second test
 * accepts the base directory itself.
 */
private static boolean isWithinDirectory(File baseDir, File target) throws IOException {
    String basePath = baseDir.getCanonicalPath();
    String targetPath = target.getCanonicalPath();
    if (!basePath.endsWith(File.separator)) {
        basePath = basePath + File.separator;
    }
    return targetPath.startsWith(basePath) || (targetPath + File.separator).equals(basePath);
}

public void unzip(String zipName, String destDir) throws IOException {
    try (ZipFile zipFile = new ZipFile(zipName)) {
        Enumeration<? extends ZipEntry> entries = zipFile.entries();
        File baseDir = new File((destDir.endsWith("/") || destDir.endsWith("\\")) ? destDir : destDir + "/");

        while (entries.hasMoreElements()) {
            ZipEntry entry = entries.nextElement();

            String filepath = entry.getName();

            File entryFile = new File(filepath);
            // Absolute entry names are kept as they are, so they pass the check only if they
            // already lie inside destDir.
            if(!entryFile.isAbsolute()) {
                if(destDir.endsWith("/") || destDir.endsWith("\\")) {
                    filepath = destDir + filepath;
                }
                else {
                
                    filepath = destDir + "/" + filepath;
                }
                entryFile = new File(filepath);
            }
            if (!isWithinDirectory(baseDir, entryFile)) {
                throw new IOException("The entry is outside the destination directory: " + entry.getName());
            }
            if (entry.isDirectory()) {
                // mkdir creates one level and fails when the directory already exists or its
                // parent is absent, so a repeated or out-of-order directory entry aborts
                // extraction.
                if(!entryFile.mkdir()) {
                    throw new IOException("Impossible to create the directory: " + entryFile.getPath());
                }
            } else {
                // A file entry whose parent directory was not created by an earlier entry makes
                // FileOutputStream throw.
                try (BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(filepath))) {
                    copyInputStream(zipFile.getInputStream(entry), bos);
                    bos.flush();
                }
            }
        }
    }
}
}
