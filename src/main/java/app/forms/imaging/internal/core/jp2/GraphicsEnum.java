package app.forms.imaging.internal.core.jp2;

import app.imaging.engine.image.raster.base.ComponentLookup.BaseValueSupplier;

/**
 * Value supplier typed on itself, with no members of its own.
 */
public class GraphicsEnum extends BaseValueSupplier<GraphicsEnum> {

}
