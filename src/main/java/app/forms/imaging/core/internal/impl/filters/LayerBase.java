/*
 * Holds the raster image and capability value that tiled visitor subclasses read when they handle
 * a rectangle.
 */
package app.forms.imaging.core.internal.impl.filters;

import imaging.sdk.core.framework.internal.shared.processing.Visitor;
import app.forms.imaging.drawing.RasterImage;

abstract class LayerBase implements Visitor {
	protected final RasterImage source;
	protected final int tagRGBA;

	protected LayerBase(RasterImage pixels, int capability) {
		this.source = pixels;
		this.tagRGBA = capability;
	}
}
