package com.pribenia.toolkit.io;

import java.io.File;
import java.io.FileFilter;
import java.io.IOException;
import java.util.AbstractMap;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.jar.Attributes;
import java.util.jar.JarFile;
import java.util.jar.Manifest;

import org.apache.commons.lang.StringUtils;

public class JARPropertiesFetcher {
	/**
	 * Attributes to search
	 */
	public static final List<String> ATTRIBUTES;

	static {
		ATTRIBUTES = new LinkedList<String>();
		ATTRIBUTES.add(Attributes.Name.IMPLEMENTATION_VERSION.toString());
		ATTRIBUTES.add("Implementation-Date");
		ATTRIBUTES.add(Attributes.Name.IMPLEMENTATION_VENDOR.toString());
		ATTRIBUTES.add(Attributes.Name.IMPLEMENTATION_TITLE.toString());
	}

	/**
	 * JVM properties to get
	 */
	public static final List<String> JVMPROPERTIES;

	static {
		JVMPROPERTIES = new LinkedList<String>();
		JVMPROPERTIES.add("java.vm.vendor");
		JVMPROPERTIES.add("java.vm.version");
		JVMPROPERTIES.add("java.ext.dirs");
		JVMPROPERTIES.add("sun.boot.library.path");
		JVMPROPERTIES.add("os.arch");
	}

	/**
	 * Get all attributes from MANIFEST.MF of the JAR comprised in ATTRIBUES
	 * list
	 * 
	 * @param filename
	 * @return key - value properties of the JAR.
	 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public Map<String, String> getJARProperties(final String filename) {
		Map<String, String> result = new HashMap<String, String>();

		try (JarFile jarFile = new JarFile(filename)) {
			// Get the manifest
			Manifest manifest = jarFile.getManifest();
			if (manifest != null) {
				// The main attributes come first, then the named per-entry sections.
				Map<String, Attributes> entries = new LinkedHashMap<String, Attributes>();
				entries.put("", manifest.getMainAttributes());
				entries.putAll(manifest.getEntries());
				/*
				 * <Item Name, Attributes>
				 */
				for (Map.Entry<String, Attributes> entry : entries.entrySet()) {
					Attributes values = entry.getValue();
					/*
					 * <Attribute Name, Attibute Value>
					 */
					for (Attributes.Name a : (Set<Attributes.Name>) (Set) values.keySet()) {
						String valueS = values.getValue(a);
						String keyS = a.toString();

						if (ATTRIBUTES.contains(keyS)) {
							// If several sections carry the same attribute, the last one iterated
							// wins: a per-entry section over the main attributes; the order of the
							// per-entry sections is not specified.
							result.put(keyS, valueS);
						}
					}
				}
			}
		} catch (IOException x) {
		}

		// An unreadable or non-JAR file gives an empty map rather than an error.
		return result;
	}

	/**
	 * Get all attributes from MANIFEST.JAR of all JAR branded from version and
	 * from the JAR in all tree of a path.
	 * 
	 * @param path
	 * @return key - value property at all JAR of the path.
	 */
	public Map<String, Map<String, String>> getJARPropertiesFromDirectory(final String path) {
		Map<String, Map<String, String>> result = new HashMap<String, Map<String, String>>();

		// read file in directory
		File dir = new File(path);
		if (dir.isDirectory()) {
			File[] jars = dir.listFiles(new FileFilter() {

				@Override
				public boolean accept(File file) {
					return file.isFile() && file.getName().endsWith(".jar");
				}
			});
			// An unlistable directory is skipped.
			if (jars == null)
				return result;
			for (File f : jars) {
				// Keys are absolute paths, so results merged from subdirectories never overwrite
				// each other.
				result.put(f.getAbsolutePath(), this.getJARProperties(f.getAbsolutePath()));
			}

			File[] dirs = dir.listFiles(new FileFilter() {

				@Override
				public boolean accept(File file) {
					return file.isDirectory();
				}
			});
			for (File d : dirs) {
				result.putAll(this.getJARPropertiesFromDirectory(d.getAbsolutePath()));
			}
		}

		return result;
	}

	/**
	 * Construct a String from map informations.
	 * 
	 * @param result
	 * @return all properties formated for about dialog box in MJO
	 */
	private String formatJARProperties(Map<String, Map<String, String>> result) {
		// get longest filename lenght.
		int filenameLen = 0;
		for (String filename : result.keySet()) {
			filenameLen = Math.max(filenameLen, filename.length());
		}

		// calculate more longest value of each property to format all items
		Map<String, Long> longest = new HashMap<String, Long>();
		for (Map<String, String> prp : result.values()) {
			/*
			 * Modify longest if one attribute of prp is longuest than value stored 
			 * before, use 0 value at initialization.
			 */
			for (Map.Entry<String, String> e : prp.entrySet()) {
				// Keeps the widest value per attribute across all JARs, starting from 0.
				longest.put(e.getKey(), Math.max(longest.get(e.getKey()) != null ? longest.get(e.getKey()) : 0l, e.getValue().length()));
			}
		}

		StringBuilder sb = new StringBuilder();
		// Convert all entries of result map
		LinkedList<AbstractMap.SimpleImmutableEntry<String, Map<String, String>>> sortlist = new LinkedList<AbstractMap.SimpleImmutableEntry<String, Map<String, String>>>();
		for (Map.Entry<String, Map<String, String>> e : result.entrySet()) {
			sortlist.add(new AbstractMap.SimpleImmutableEntry<String, Map<String, String>>(e.getKey(), e.getValue()));
		}
		
		// Sort list by directory.
		Collections.sort(sortlist, new Comparator<Map.Entry<String, Map<String, String>>>() {
			
			@Override
			public int compare(Map.Entry<String, Map<String, String>> o1, Map.Entry<String, Map<String, String>> o2) {
				// Sorts by path depth counted in backslash-separated segments, then by name. E.g.
				// "C:\a\x.jar" (3 segments) comes before "C:\a\b\y.jar" (4). A path with only
				// forward slashes counts as one segment.
				int result = (o1.getKey().split("\\\\")).length - (o2.getKey().split("\\\\")).length;
				if (result == 0)
					result = o1.getKey().compareTo(o2.getKey());
				
				return result;
			}
		});
		
		// Add headers.
		sb.append(StringUtils.rightPad("|Filname - MANIFEST.MF Information", filenameLen + 2));
		// Header labels drop the "Implementation-" prefix, e.g. "Implementation-Version" becomes
		// "Version". Each column is the longest value + 1 wide. rightPad never truncates, so a
		// label longer than its column only widens the header line.
		for (String attr : ATTRIBUTES) {
			String tmpAttr = attr;
			final String PREFIX = "Implementation-";
			if (tmpAttr.startsWith(PREFIX))
				tmpAttr = tmpAttr.substring(PREFIX.length());
			sb.append(StringUtils.rightPad(tmpAttr, (longest.get(attr) != null ? longest.get(attr).intValue() : 0) + 1));
		}
		sb.append("\r\n");
		// Set result
		for (Map.Entry<String, Map<String, String>> e : sortlist) {
			// Every row starts with '|', matching the layout of the JVM table.
			sb.append('|');
			sb.append(StringUtils.rightPad(e.getKey(), filenameLen + 1));
			for (String attr : ATTRIBUTES) {
				String value = e.getValue().get(attr);
				// Fill with ' ' to format in the size calculated.
				sb.append(StringUtils.rightPad(value != null ? value : "", (longest.get(attr) != null ? longest.get(attr).intValue() : 0) + 1));
			}
			sb.append("\r\n");
		}

		// trim drops the trailing CRLF.
		return sb.toString().trim();
	}

	/**
	 * Construct a String with JVM informations.
	 * 
	 * @return JVM informations formated for about dialog box in MJO
	 */
	public String formatJVMProperties() {
		int jvmpropertyLen = 0;
		for (String property : JVMPROPERTIES) {
			jvmpropertyLen = Math.max(jvmpropertyLen, property.length());
		}

		StringBuilder sb = new StringBuilder();
		// Add headers.
		sb.append(StringUtils.rightPad("|JVM Property", jvmpropertyLen + 2));
		sb.append("Value");
		sb.append("\r\n");

		// Set results.
		for (String property : JVMPROPERTIES) {
			String value;
			try {
				// An absent property yields null, appended as "null". A SecurityException shows as
				// "N/A".
				value = System.getProperty(property);
			} catch (Exception e) {
				value = "N/A";
			}
			sb.append('|');
			sb.append(StringUtils.rightPad(property, jvmpropertyLen + 1));
			sb.append(value);
			sb.append("\r\n");
		}

		return sb.toString().trim();
	}

	/**
	 * Construct a String with properties informations of all JAR in current
	 * directory tree and JVM properties.
	 * 
	 * @return properties formated for about dialog box in MJO
	 */
	public String getAboutDialogInfo(String directoryPath) {
		// JVM properties
		StringBuilder sb = new StringBuilder();
		sb.append(this.formatJVMProperties());
		// A lone "|" line separates the JVM table from the JAR table.
		sb.append("\r\n|\r\n");
		sb.append(this.formatJARProperties(this.getJARPropertiesFromDirectory(directoryPath)));
		return sb.toString().trim();
	}

	/**
	 * args[0] is the root directory to scan.
	 */
	public static void main(String[] args) {
		JARPropertiesFetcher fetcher = new JARPropertiesFetcher();

		System.out.println(fetcher.getAboutDialogInfo(args[0]));
	}
}
