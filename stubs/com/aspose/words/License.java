// Stand-in for the Aspose Words licence class, which no registry serves here: refuses every licence.
package com.aspose.words;

public class License extends com.aspose.pdf.License {
}
