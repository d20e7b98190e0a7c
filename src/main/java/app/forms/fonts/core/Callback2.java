/*
 * Declares a single-method callback that receives one arbitrary object argument.
 */
package app.forms.fonts.core;

interface Callback2
{
	void accept(Object obj);
}
