/*
 * Adds nothing to CompositeRecord; it takes all its behavior from that class.
 */
package app.forms.graphics.metafile;

final class DibRecord extends CompositeRecord
{
}
