package app.forms.graphics.svg.engine.render;

/**
 * Marker type that only adds the inherited Handler2 contract to this package.
 */
public interface TransformSource extends app.forms.core.runtime.model.base.types.Handler2 { }
