/*
 * Inherits BaselineAttrs unchanged; its attribute list holds "alignment-baseline" then
 * "baseline-shift".
 */
package app.forms.imaging.internal.core.svg;

public class BaselineShiftAttrs extends BaselineAttrs 
{
	
}
