package com.pribenia.toolkit.report;

import java.util.List;

/**
 * An output that reports again must add itself to flowPath so it is skipped.
 */
public interface IReportingOutput {
// traiter les informations qui arrivent dans l'implémentation
public void processInformation(
      Reporting reporting,
      ReportInformation reportInformation,
      // liste des éléments déjà parcourus
      List<IReportingOutput> flowPath);
}
