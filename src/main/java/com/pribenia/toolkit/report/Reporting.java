package com.pribenia.toolkit.report;

import java.util.ArrayList;
import java.util.List;

public class Reporting {
private final List<IReportingOutput> reportingOutputs = new ArrayList<IReportingOutput>();

/**
 * Ajout une sortie
 * 
 * @param reportingOutput
 */
public void registerReportingOutput(IReportingOutput reportingOutput) {
this.reportingOutputs.add(reportingOutput);
}

/**
 * Faire passer une information dans les sorties
 * 
 * @param reportInformation
 */
public void reportInformation(ReportInformation reportInformation) {
// A fresh path for each top-level report, so skips from one report do not carry over to the next.
this.reportInformation(new ArrayList<IReportingOutput>(), reportInformation);
}

/**
 * Faire passer une information dans les sorties
 * 
 * @param flowPath
 *           chemin parcouru
 * @param reportInformation
 */
public void reportInformation(List<IReportingOutput> flowPath,
    ReportInformation reportInformation) {
// Pour chaque élément de la liste...
for (int iCpt = 0; iCpt < this.reportingOutputs.size(); iCpt++) {
// The size is read on every pass, so outputs registered during processing are still reached. Every
// output gets the same flowPath list; an output added to it by a nested report is also skipped for
// the rest of this loop.
IReportingOutput output = this.reportingOutputs.get(iCpt);
// si l'élément n'a pas encore été traité dans flowPath
if (!flowPath.contains(output)) {
// le traiter
output.processInformation(this, reportInformation, flowPath);
}
}
}

/**
 * Rapporter une information depuis le type défini et passé dans les propriétés
 * du "service"
 * 
 * @param type
 * @param properties
 */
public void reportNewInformation(String type,
    ReportInformationProperty... properties) {
// construire une information puis la passer dans les sorties
this.reportInformation(new ReportInformation(type, properties));
}

/**
 * Rapporter une information depuis le type défini et passé dans les propriétés
 * du "service"
 * 
 * @param flowPath
 * @param type
 * @param properties
 */
public void reportNewInformation(List<IReportingOutput> flowPath, String type,
    ReportInformationProperty... properties) {
// construire une information puis la passer dans les sorties
this.reportInformation(flowPath, new ReportInformation(type, properties));
}
}
