/*
 * Tests how Reporting passes each reported information to every registered output, and what each
 * output keeps. The text file output writes only MESSAGE descriptions, and the error log prints
 * only ERROR exceptions. When an output's write fails, the failure is reported as an ERROR that
 * carries a flow path, and an output already on a flow path is not called.
 */
package com.pribenia.toolkit.report;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.pribenia.toolkit.Printed;
import com.pribenia.toolkit.errmngt.ErrorLogFormater;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ReportingTest {

	@TempDir
	Path dir;

	private static ReportInformationProperty description(String text) {
		return new ReportInformationProperty(ReportInformationProperty.DefaultNames.DESCRIPTION, text);
	}

	private static ReportInformationProperty exception(Exception e) {
		return new ReportInformationProperty(ReportInformationProperty.DefaultNames.EXCEPTION, e);
	}

	@Test
	void messagesGoToTheFileAndErrorsToTheLog() throws Exception {
		// The file already holds a line, and open must append after it rather than replace it.
		Path file = Files.writeString(dir.resolve("report.txt"), "old\r\n");
		ReportingOutputTextFile textFile = new ReportingOutputTextFile();
		textFile.open(file.toString());
		Reporting reporting = new Reporting();
		reporting.registerReportingOutput(textFile);
		reporting.registerReportingOutput(new ReportingOutputErrorLog(new ErrorLogFormater()));

		String log = Printed.err(() -> {
			// Of these five, only the MESSAGE with a description reaches the file and only the
			// ERROR with an exception reaches the log. The WARNING, the ERROR without an exception
			// and the MESSAGE with an exception leave no trace.
			reporting.reportNewInformation(ReportInformation.DefaultTypes.MESSAGE, description("first"));
			reporting.reportNewInformation(ReportInformation.DefaultTypes.WARNING, description("warned"));
			reporting.reportNewInformation(ReportInformation.DefaultTypes.ERROR, description("no exception"));
			reporting.reportNewInformation(ReportInformation.DefaultTypes.MESSAGE, exception(new IOException("not a description")));
			reporting.reportNewInformation(ReportInformation.DefaultTypes.ERROR, exception(new IOException("disk full")));
		});
		textFile.close();

		assertEquals("old\r\nfirst\r\n", Files.readString(file));
		assertTrue(log.startsWith("java.io.IOException: disk full"), log);
		// Splitting on Exception counts its occurrences. Exactly one means the IOException carried
		// by the MESSAGE printed nothing.
		assertEquals(1, log.split("Exception").length - 1, log);
	}

	@Test
	void writeFailureIsReportedAgainToTheOtherOutputsOnly() throws Exception {
		ReportingOutputTextFile textFile = new ReportingOutputTextFile();
		textFile.open(dir.resolve("report.txt").toString());
		// Closed before use, so the first write fails with IOException: Stream closed.
		textFile.close();
		List<String> seen = new ArrayList<String>();
		// Records each information's type and whether the text file is already on its flow path.
		IReportingOutput recorder = (r, information, flowPath) -> seen.add(information.getType() + " " + flowPath.contains(textFile));
		Reporting reporting = new Reporting();
		reporting.registerReportingOutput(textFile);
		reporting.registerReportingOutput(new ReportingOutputErrorLog(new ErrorLogFormater()));
		reporting.registerReportingOutput(recorder);

		String log = Printed.err(() -> reporting.reportNewInformation(ReportInformation.DefaultTypes.MESSAGE, description("lost")));
		assertTrue(log.startsWith("java.io.IOException: Stream closed"), log);
		// The write failure reaches the error log and the recorder as an ERROR before the recorder
		// sees the original MESSAGE. Both arrive with the text file on their flow path.
		assertEquals(List.of("ERROR true", "MESSAGE true"), seen);

		// A flow path that already holds the recorder skips it: the error log still prints, but
		// seen stays at two.
		log = Printed.err(() -> reporting.reportNewInformation(new ArrayList<IReportingOutput>(List.of(recorder)),
				ReportInformation.DefaultTypes.ERROR, exception(new IOException("skipped output"))));
		assertTrue(log.startsWith("java.io.IOException: skipped output"), log);
		assertEquals(2, seen.size());
	}
}
