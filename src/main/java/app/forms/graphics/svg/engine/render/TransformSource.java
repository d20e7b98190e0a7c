package app.forms.graphics.svg.engine.render;

/**
 * Marker type that only adds the inherited Handler2 contract to this package.
 */
public interface TransformSource extends app.imaging.engine.image.raster.base.ValueConstants.Handler2 { }
