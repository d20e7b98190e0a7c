/*
 * Adds nothing to CompositeRecord; all reading, writing and playback are inherited.
 */
package app.forms.graphics.metafile;

final class BitmapRecord2 extends CompositeRecord
{
}
