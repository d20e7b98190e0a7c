package app.forms.graphics.metafile;

/**
 * Adds nothing to CompositeRecord; the record type alone distinguishes it.
 */
final class RasterRecord
	extends CompositeRecord
{
}
