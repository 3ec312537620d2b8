// Stand-in for the ChartDirector chart library, which no registry serves here: refuses every
// licence code.
package ChartDirector;

public class Chart {

	public static void setLicenseCode(String licenseCode) {
		throw new IllegalStateException("ChartDirector.Chart: licence code refused (stand-in)");
	}
}
