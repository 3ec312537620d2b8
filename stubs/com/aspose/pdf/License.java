// Stand-in for the Aspose PDF licence class, which no registry serves here. It refuses every
// licence; the Cells, Slides and Words stand-ins refuse through it.
package com.aspose.pdf;

import java.io.InputStream;

public class License {

	public void setLicense(InputStream stream) {
		throw new IllegalStateException(getClass().getName() + ": licence refused (stand-in)");
	}
}
