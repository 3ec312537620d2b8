package com.pribenia.toolkit.report;

import java.io.FileWriter;
import java.io.IOException;
import java.util.List;

public class ReportingOutputTextFile implements IReportingOutput {

private FileWriter reportFile;
private String filePath;

/**
 * Ouvrir le fichier spécifié pour le remplir
 * 
 * @param filePath
 * @throws IOException
 */
public void open(String filePath) throws IOException {
this.filePath = filePath;
// Appends to an existing file. open must be called before processInformation and close.
this.reportFile = new FileWriter(this.filePath, true);
}

/**
 * Fermer le fichier
 * @throws IOException 
 */
public void close() throws IOException  {
	this.reportFile.close();
	}

@Override
public void processInformation(Reporting reporting,
    ReportInformation reportInformation, List<IReportingOutput> flowPath) {
if (reportInformation.getType().compareTo(ReportInformation.DefaultTypes.MESSAGE) == 0) {
if (reportInformation.getProperties().containsKey(
    ReportInformationProperty.DefaultNames.DESCRIPTION)) {
// récupérer la "vraie valeur" de la description du message
ReportInformationProperty descP = reportInformation.getProperties().get(
    ReportInformationProperty.DefaultNames.DESCRIPTION);
try {
// écrire dans le fichier
this.reportFile.write((String) descP.getValue());
// CRLF on every platform, with a flush per line so written messages reach the file before close.
this.reportFile.write("\r\n");
this.reportFile.flush();
} catch (IOException e) {
// Marks this output as visited so the nested error report skips it.
flowPath.add(this);
// rebalancer l'exception
reporting.reportNewInformation(flowPath, ReportInformation.DefaultTypes.ERROR,
    new ReportInformationProperty(
        ReportInformationProperty.DefaultNames.EXCEPTION, e));
}
}
}
}

public String getFilePath() {
return this.filePath;
}
}
