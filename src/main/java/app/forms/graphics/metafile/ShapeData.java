package app.forms.graphics.metafile;

/**
 * Plain field holder with no behaviour; the fields are set and read elsewhere in the package.
 */
final class ShapeData
{
	int top;
	int left;
	int size;

	short flags;

	int width;
	int height;
	short weight;
	short italic;
	int kerning;
	int align;
	short shadow;
}
