/*
 * Callback that receives a table as an Object along with a ValueHolder passed as isLast.
 */
package app.forms.fonts.core;

interface TableVisitor
{
	void accept(Object table, ValueHolder isLast);
}
