/*
 * Combines rectangle visiting and allocator holding with per-rectangle size and position queries
 * plus a total size.
 */
package imaging.sdk.core.framework.internal.shared.processing;

public interface Measurable extends Visitor, sdk.core.framework.graphics.internal.common.memory.AllocatorHolder
{
	long sizeOf(app.forms.imaging.drawing.Rect2 byte0Rect);
	long positionOf(app.forms.imaging.drawing.Rect2 byte0Rect);
	long totalSize();
}
