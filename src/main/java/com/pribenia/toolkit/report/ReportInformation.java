/*
 * Holds one report item: a type string, normally one of the DefaultTypes constants, and its named
 * properties, kept in insertion order so consumers see them as they were passed.
 */
package com.pribenia.toolkit.report;

import java.util.LinkedHashMap;
import java.util.Map;

public class ReportInformation {
public static class DefaultTypes {
public static String ERROR = "ERROR";
public static String WARNING = "WARNING";
public static String MESSAGE = "MESSAGE";
}

private final String type;

private final LinkedHashMap<String, ReportInformationProperty> properties = new LinkedHashMap<String, ReportInformationProperty>();

/**
 * A later property with an existing name replaces the earlier value but keeps the first one's
 * position.
 */
public ReportInformation(String type, ReportInformationProperty... properties) {
this.type = type;
// pour chaque propriété transmise...
for (ReportInformationProperty reportInformationProperty : properties) {
// l'ajouter dans la map, indexée à partir de son nom
this.properties.put(reportInformationProperty.getName(),
    reportInformationProperty);
}
}

public String getType() {
return type;
}

/**
 * Returns the live map, so changes by callers alter this item.
 */
public Map<String, ReportInformationProperty> getProperties() {
return properties;
}
}
