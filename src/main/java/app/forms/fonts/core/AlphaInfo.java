/*
 * Declares an empty interface that defines no methods or constants.
 */
package app.forms.fonts.core;

public interface AlphaInfo 
{
}
