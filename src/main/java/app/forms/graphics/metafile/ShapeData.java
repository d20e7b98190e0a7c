/*
 * A plain holder of package-visible int and short fields with no behaviour of its own.
 */
package app.forms.graphics.metafile;

final class ShapeData
{
	int value1;
	int value2;
	int value3;

	short value8;

	int value4;
	int value5;
	short value9;
	short value10;
	int value6;
	int value7;
	short value11;
}
