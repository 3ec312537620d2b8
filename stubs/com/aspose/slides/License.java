// Stand-in for the Aspose Slides licence class, which no registry serves here: refuses every licence.
package com.aspose.slides;

public class License extends com.aspose.pdf.License {
}
