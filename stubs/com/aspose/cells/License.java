// Stand-in for the Aspose Cells licence class, which no registry serves here: refuses every licence.
package com.aspose.cells;

public class License extends com.aspose.pdf.License {
}
