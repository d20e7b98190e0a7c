/*
 * Adds nothing to CompositeRecord; it only gives these records their own type.
 */
package app.forms.graphics.metafile;

class RasterRecord
	extends CompositeRecord
{
}
