/*
 * Adds nothing to BaselineAttrs, so its list holds "alignment-baseline" and "baseline-shift".
 */
package app.forms.imaging.internal.core.svg;

public class AlignmentAttrs extends BaselineAttrs 
{
	
}
