/*
 * Maps model value types to the renderer classes that draw them and builds a renderer for a given
 * value on demand. The static block fills the map with six pairs through the private register
 * method, and no other code adds entries. rendererFor looks up the value's runtime type and
 * creates the renderer reflectively from the resolved class and the value.
 */
package com.privetor.render.core.internal.drawing.renderers;

import app.forms.core.collections.ObjectMap;
import app.imaging.engine.image.internal.runtime.exceptions.NotSupportedException;
import lib.core.imaging.formats.rendering.engine.markers.LineArrowPainter;
import lib.core.imaging.formats.rendering.engine.markers.PathMarkerRenderer;
import lib.core.imaging.formats.rendering.engine.markers.ShapeMarkerPainter;
import lib.core.imaging.formats.rendering.engine.markers.ShapeRenderer;
import lib.core.imaging.formats.rendering.engine.markers.TextOutlineRenderer;
import lib.core.imaging.formats.rendering.engine.markers.TransformRenderer;
import app.forms.core.common.lang.base.types.Conversions;
import app.imaging.engine.image.raster.base.Instantiator;
import app.forms.common.runtime.interop.system.core.ReflectionInvoker;
import app.forms.common.runtime.interop.system.core.ReferenceUtil;
import app.forms.common.runtime.interop.system.core.StringUtils2;
import app.forms.common.runtime.interop.system.core.TypeWrapper;
import app.forms.core.model.Playback;
import app.forms.core.model.SettingsHolder;
import app.forms.core.media.model.Bounds;
import app.forms.core.media.model.DataRecord;
import app.forms.core.media.model.EncodingSourceBase;
import app.forms.core.media.model.ElementList;

public final class RendererRegistry {
    /**
     * Keys are model types and values are the BaseRenderer subclasses registered for them.
     */
    private static ObjectMap<TypeWrapper, TypeWrapper> registry = new ObjectMap<>();

    /**
     * A type with no entry throws NotSupportedException naming the value's class. For example, a
     * value whose runtime type is Bounds resolves to ShapeRenderer, which is invoked with that
     * value as its model.
     */
    public static <TSpec> Renderer rendererFor(TSpec value) {
        TypeWrapper type = ReferenceUtil.classOf(value);
        // Types derived from the marker are looked up by their base type.
        TypeWrapper lookupType = Conversions.isInstanceOf(value, Instantiator.Marker.class) ? type.getBaseType() : type;
        // One-element array that tryGetValue fills as an out parameter when the key is found.
        TypeWrapper[] found = {null};
        boolean missing = !(registry.tryGetValue(lookupType, found));
        TypeWrapper resolved = found[0];
        if (missing) {
            throw new NotSupportedException(StringUtils2.format("Type '{0}' is not supported for provide its renderer.", ReferenceUtil.classOf(value)));
        }
        return (Renderer)ReflectionInvoker.invoke(resolved, value);
    }

    /**
     * The type bound ties the renderer class to BaseRenderer of the same model type, so a
     * mismatched pair does not compile.
     */
    private static <TSpec, TIdentifier extends BaseRenderer<TSpec>> void register(Class<TSpec> c, Class<? extends TIdentifier> c1) {
        registry.addItem(Conversions.getTypeInfo(c), Conversions.getTypeInfo(c1));
    }

    static {
        register(Playback.class, PathMarkerRenderer.class);
        register(SettingsHolder.class, TransformRenderer.class);
        register(Bounds.class, ShapeRenderer.class);
        register(ElementList.class, ShapeMarkerPainter.class);
        register(DataRecord.class, LineArrowPainter.class);
        register(EncodingSourceBase.class, TextOutlineRenderer.class);
    }
}
