/*
 * An immutable name and value attached to a reported information. The value is any Object, for
 * example a text under DESCRIPTION or an exception under EXCEPTION.
 */
package com.pribenia.toolkit.report;

public class ReportInformationProperty {
public static class DefaultNames {
public static String EXCEPTION = "EXCEPTION";
public static String DESCRIPTION = "DESCRIPTION";
}

private final String name;
private final Object value;

// propriété nommée d'une information
public ReportInformationProperty(String name, Object value) {
this.name = name;
this.value = value;
}

public String getName() {
return name;
}

public Object getValue() {
return value;
}
}
