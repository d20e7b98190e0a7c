/*
 * Supplies font data as a StringIntMap to whatever asks for it.
 */
package app.forms.fonts.core;

public interface FontProvider
{
	StringIntMap getFontData();
}
