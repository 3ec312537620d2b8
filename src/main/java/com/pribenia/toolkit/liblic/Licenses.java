/*
 * Registers licenses for third-party libraries. The Aspose libraries all read the same classpath
 * resource, while ChartDirector takes its code from the current site. Each method catches failures
 * inside its try and reports them through an ErrorLogFormater session. That session is opened with
 * the root, tagged with the method name, given the exception, then closed.
 */
package com.pribenia.toolkit.liblic;

import ChartDirector.Chart;

import com.aspose.pdf.License;
import com.pribenia.modeling.api.MegaCurrentEnvironment;
import com.pribenia.modeling.api.MegaRoot;
import com.pribenia.modeling.api.MegaSite;
import com.pribenia.toolkit.errmngt.ErrorLogFormater;

import java.io.InputStream;

/**
 * This class contains static method to set the licenses of external tools.
 */
public class Licenses {

	/**
	 * set Aspose Pdf Java License
	 */
	public static void setAsposePdfLicense(MegaRoot mroot) {
		try {
			License pdfLicense = new License();
			// The leading slash makes the path absolute on the classpath rather than relative to
			// this class's package.
			pdfLicense.setLicense(Licenses.class.getResourceAsStream("/Aspose.Total.Java.lic.resj"));
		} catch (Exception e) {
			ErrorLogFormater errorLog = new ErrorLogFormater();
			// The session must be opened before info and the error are added, and closed
			// afterwards.
			errorLog.openSession(mroot);
			errorLog.addSessionInfo("Component", "Java Toolkit: setAsposePdfLicense");
			errorLog.logError(e);
			errorLog.closeSession();
		}
	}

	/**
	 * set Aspose Cells Java License
	 */
	public static void setAsposeCellsLicense(MegaRoot mroot) {
		try {
			com.aspose.cells.License cellsLicense = new com.aspose.cells.License();
			cellsLicense.setLicense(Licenses.class.getResourceAsStream("/Aspose.Total.Java.lic.resj"));
		} catch (Exception e) {
			ErrorLogFormater errorLog = new ErrorLogFormater();
			errorLog.openSession(mroot);
			errorLog.addSessionInfo("Component", "Java Toolkit: setAsposeCellsLicense");
			errorLog.logError(e);
			errorLog.closeSession();
		}
	}

	/**
	 * set ChartDirector Java License
	 */
	public static void setChartDirectorLicense(MegaRoot mroot) {
		try {
			MegaCurrentEnvironment currentEnv = mroot.currentEnvironment();
			MegaSite currentSite = currentEnv.site();
			// The result of isAvailable for the ChartDirectorLicense key is turned into text with
			// String.valueOf and passed as the license code.
			Chart.setLicenseCode(String.valueOf(currentSite.isAvailable("ChartDirectorLicense")));
			currentSite.release();
			currentEnv.release();
		} catch (Exception e) {
			ErrorLogFormater errorLog = new ErrorLogFormater();
			errorLog.openSession(mroot);
			errorLog.addSessionInfo("Component", "Java Toolkit: setChartDirectorLicense");
			errorLog.logError(e);
			errorLog.closeSession();
		}
	}

	/**
	 * set Aspose Slides Java License
	 */
	public static void setAsposeSlidesLicense(MegaRoot mroot) {
		// This is built outside the try, so an exception from this constructor reaches the caller
		// instead of the error log.
		com.aspose.slides.License slidesLicense = new com.aspose.slides.License();
		// Try-with-resources closes the license stream whether or not setLicense succeeds.
		try (InputStream is = Licenses.class.getResourceAsStream("/Aspose.Total.Java.lic.resj")) {
			slidesLicense.setLicense(is);
		} catch (Exception e) {
			ErrorLogFormater errorLog = new ErrorLogFormater();
			errorLog.openSession(mroot);
			errorLog.addSessionInfo("Component", "Java Toolkit: setAsposeSlidesLicense");
			errorLog.logError(e);
			errorLog.closeSession();
		}
	}

	/**
	 * set Aspose Words Java License
	 */
	public static void setAsposeWordsLicense(MegaRoot mroot) {
		try {
			com.aspose.words.License wordsLicense = new com.aspose.words.License();
			wordsLicense.setLicense(Licenses.class.getResourceAsStream("/Aspose.Total.Java.lic.resj"));

		} catch (Exception e) {
			ErrorLogFormater errorLog = new ErrorLogFormater();
			errorLog.openSession(mroot);
			errorLog.addSessionInfo("Component", "Java Toolkit: setAsposeWordsLicense");
			errorLog.logError(e);
			errorLog.closeSession();
		}
	}
}
