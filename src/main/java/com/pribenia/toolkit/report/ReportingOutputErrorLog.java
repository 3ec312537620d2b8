package com.pribenia.toolkit.report;

import com.pribenia.toolkit.errmngt.ErrorLogFormater;

import java.util.List;

public class ReportingOutputErrorLog implements IReportingOutput {
// journal d'erreur
private final ErrorLogFormater errorLog;

/**
 * Constructeur avec utilisation du error log
 * 
 * @param errorLog
 *        Journal d'erreur utilisé pour consigner les exceptions
 */
public ReportingOutputErrorLog(ErrorLogFormater errorLog) {
this.errorLog = errorLog;
}

@Override
public void processInformation(Reporting reporting,
    ReportInformation reportInformation, List<IReportingOutput> flowPath) {
// Case-sensitive exact match. Only ERROR items carrying an EXCEPTION property are passed to the
// log; others are ignored.
if (reportInformation.getType().compareTo(ReportInformation.DefaultTypes.ERROR) == 0) {
if (reportInformation.getProperties().containsKey(
    ReportInformationProperty.DefaultNames.EXCEPTION)) {
ReportInformationProperty exceptionP = reportInformation.getProperties()
    .get(ReportInformationProperty.DefaultNames.EXCEPTION);

// A property value that is not an Exception throws ClassCastException here.
Exception ex = (Exception) exceptionP.getValue();
// logger l'exception
this.errorLog.logError(ex);
}
}
}
}
