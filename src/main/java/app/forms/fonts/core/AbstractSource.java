/*
 * Abstract font base that adds no members of its own to AbstractFont.
 */
package app.forms.fonts.core;

public abstract class AbstractSource extends AbstractFont {
	
}
