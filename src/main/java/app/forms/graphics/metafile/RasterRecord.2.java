package app.forms.graphics.metafile;

/**
 * Adds nothing to CompositeRecord; it exists as a distinct record type.
 */
final class RasterRecord extends CompositeRecord
{
}
