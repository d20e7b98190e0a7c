/*
 * Adds nothing to MarkerAttrs; its list includes marker-end, marker-mid and marker-start.
 */
package app.forms.imaging.internal.core.svg;

public class MarkerEndAttrs extends MarkerAttrs 
{
	
}
