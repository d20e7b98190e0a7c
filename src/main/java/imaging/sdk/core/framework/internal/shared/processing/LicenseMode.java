/*
 * Two license modes; allModes holds three entries, with Evaluation first and last.
 */
package imaging.sdk.core.framework.internal.shared.processing;

public enum LicenseMode
{
	Evaluation, Licensed;
	static LicenseMode[] allModes=new LicenseMode[] { Evaluation,Licensed,Evaluation };
}
