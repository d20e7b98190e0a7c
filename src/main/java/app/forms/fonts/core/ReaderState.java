/*
 * Contract for an object that exposes a settable integer value and a settable integer limit.
 */
package app.forms.fonts.core;

interface ReaderState
{
	public void setValue(int value);
	public int getValue();
	public void setLimit(int limit);
	public int getLimit();
}
