/*
 * Runs each toolkit part once against a model root whose environment folder is a fresh temporary
 * directory and whose site language is fr. It loads translations through that root, resolves a
 * resource with a generator object that answers GenerationMode, StdPath and StdFileCopy, prints
 * one JSON serialization and asks for a licence. It then sends two reports through a text file
 * output and the error log, and finally writes and extracts a small zip. Every result goes to
 * standard output. The report file has to be closed before it is read back, and the unzip target
 * folder has to exist before unzip is called.
 */
package com.pribenia.toolkit.example;

import com.pribenia.modeling.api.MegaCOMObject;
import com.pribenia.modeling.api.MegaCurrentEnvironment;
import com.pribenia.modeling.api.MegaLanguage;
import com.pribenia.modeling.api.MegaRoot;
import com.pribenia.modeling.api.MegaSite;
import com.pribenia.toolkit.errmngt.ErrorLogFormater;
import com.pribenia.toolkit.i18n.TranslationManager;
import com.pribenia.toolkit.io.ResourceFinder;
import com.pribenia.toolkit.json.CommonJson;
import com.pribenia.toolkit.liblic.Licenses;
import com.pribenia.toolkit.report.ReportInformation;
import com.pribenia.toolkit.report.ReportInformationProperty;
import com.pribenia.toolkit.report.Reporting;
import com.pribenia.toolkit.report.ReportingOutputErrorLog;
import com.pribenia.toolkit.report.ReportingOutputTextFile;
import com.pribenia.toolkit.zip.Unzipper;

import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collections;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Does the modeling host's part with the stand-ins of stubs/ and calls each library part once.
 */
public class ToolkitExample {

	public static void main(String[] args) throws Exception {
		// Every file the run writes lies under this directory, which is also the folder the root's
		// environment reports.
		Path work = Files.createTempDirectory("toolkit-example");
		MegaRoot root = new MegaRoot(new MegaCurrentEnvironment(work.toString(), new MegaSite(new MegaLanguage("fr"))));

		TranslationManager translations = new TranslationManager();
		translations.loadResources(root, "example_languages");
		System.out.println("title: " + translations.getString("title"));
		System.out.println("subtitle: " + translations.getString("subtitle"));

		// Mode 0 takes the file-copy path, which ResourceFinderTest shows to be StdPath followed
		// by what StdFileCopy returns. StdFileCopy here returns its first argument unchanged, so
		// the printed resource is <work>/out/style.css.
		MegaCOMObject generator = new MegaCOMObject()
				.put("GenerationMode", a -> 0)
				.put("StdPath", a -> work + "/out/")
				.put("StdFileCopy", a -> a[0]);
		System.out.println("resource: " + ResourceFinder.find(root, generator, "style.css"));

		System.out.println("json: " + CommonJson.getJSONObjectMapper().writeValueAsString(new Item()));

		// The licence is refused here. As LicensesTest shows, the setter logs the refusal on
		// standard error and returns instead of throwing, so the run goes on.
		Licenses.setAsposeWordsLicense(root);

		Path reportFile = work.resolve("report.txt");
		ReportingOutputTextFile textFile = new ReportingOutputTextFile();
		// ReportingTest shows that open appends to an existing file. Here the file is new, so it
		// will hold only this run's lines.
		textFile.open(reportFile.toString());
		Reporting reporting = new Reporting();
		reporting.registerReportingOutput(textFile);
		reporting.registerReportingOutput(new ReportingOutputErrorLog(new ErrorLogFormater()));
		// Only a MESSAGE carrying a DESCRIPTION is written to the text file, as one CRLF-ended
		// line. Only an ERROR carrying an EXCEPTION is printed, with its stack trace, by the error
		// log.
		reporting.reportNewInformation(ReportInformation.DefaultTypes.MESSAGE,
				new ReportInformationProperty(ReportInformationProperty.DefaultNames.DESCRIPTION, "model checked"));
		reporting.reportNewInformation(ReportInformation.DefaultTypes.ERROR,
				new ReportInformationProperty(ReportInformationProperty.DefaultNames.EXCEPTION, new IOException("disk full")));
		// Read back only after close, so the printed list holds the single line "model checked".
		textFile.close();
		System.out.println("report file: " + Files.readAllLines(reportFile));

		Path zip = work.resolve("docs.zip");
		try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip.toFile()))) {
			// The directory entry comes before the file inside it. unzip turns docs/ into a folder
			// and readme.txt into a file holding hello.
			out.putNextEntry(new ZipEntry("docs/"));
			out.putNextEntry(new ZipEntry("docs/readme.txt"));
			out.write("hello".getBytes("UTF-8"));
		}
		// unzip is given an existing folder here, as in UnzipperTest, which also creates its
		// target first.
		Files.createDirectory(work.resolve("unzipped"));
		new Unzipper().unzip(zip.toString(), work.resolve("unzipped").toString());
		System.out.println("unzipped: " + Files.readAllLines(work.resolve("unzipped/docs/readme.txt")));
	}

	/** A small object with a null and an empty field, which the JSON leaves out. */
	public static class Item {
		public String name = "model";
		/**
		 * CommonJsonTest shows the mapper drops null and empty values but keeps other values. Both
		 * owner and the empty tags list are dropped, so the line printed is {"name":"model"}.
		 */
		public String owner = null;
		public List<String> tags = Collections.emptyList();
	}
}
