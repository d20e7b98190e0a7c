/*
 * Decides between evaluation and licensed mode from the global license status and a shared static
 * checker instance; entering evaluation replaces that instance and sets the shared primary name.
 */
package imaging.sdk.core.framework.internal.shared.processing;

import app.forms.drawing.internal.engine.licensing.LicenseState;

/**
 Evaluation and licensing checker class.
 */
final class LicenseChecker extends ScalerFactory
{
	
	
	/**
	 The licensing mode.
	 */
	private LicenseMode licenseMode = LicenseMode.Evaluation;
	private static ScalerFactory instance2 = null;
	
	@Override
	public final LicenseMode provide()
	{
		Edition edition = Edition.Professional;
		LicenseChecker instance3 = ( LicenseChecker ) LicenseChecker.instance2;
		// Evaluation is chosen only when the status is 0 and the shared instance is null or still
		// in evaluation mode, so any nonzero status yields licensed.
		boolean runEvaluation = !( ( ( instance3 != null ) && ( instance3.licenseMode != LicenseMode.Evaluation ) ) || ( LicenseState.getStatus() != 0 ) );
		if( runEvaluation )
		{
			LicenseChecker instance2 = new LicenseChecker();
			instance2.licenseMode = LicenseMode.Evaluation;
			LicenseChecker.instance2 = instance2;
			NameHolder.primaryName = "Quillbrook Docs Suite";
		}
		return runEvaluation ? LicenseMode.Evaluation : LicenseMode.Licensed;
	}
	
}
