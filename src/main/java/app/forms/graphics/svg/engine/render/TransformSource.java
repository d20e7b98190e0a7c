package app.forms.graphics.svg.engine.render;

/**
 * Marker type that only adds the inherited Handler2 contract to this package.
 */
public interface TransformSource extends app.forms.core.runtime.model.base.types.Handler2 {
    /** Loads the resource the text names (a data URL, a URL or a file path) for the given parent. */
    app.forms.core.runtime.model.base.types.Packet loadResource(Object parent, app.forms.core.runtime.model.base.types.TextValue resourcePath);

    @Override
    default app.forms.core.runtime.model.base.types.Packet handle(Object subject, app.forms.core.runtime.model.base.types.TextValue specifier2) {
        return loadResource(subject, specifier2);
    }
}
