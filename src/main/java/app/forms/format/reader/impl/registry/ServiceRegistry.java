/*
 * Maps node types to the handler types that act on them and builds the handler for a given node.
 * The static initializer fills the public registry with thirteen pairs. Each key is the descriptor
 * Conversions.getTypeInfo returns for a node class, and each value is the descriptor of its
 * handler class. resolve looks up the descriptor ReferenceUtil.classOf gives for the node, so a
 * lookup hits only when that descriptor matches a registered key under ObjectMap's comparison. A
 * hit is passed to ReflectionInvoker.invoke and the result is cast to MapAction, while a miss
 * yields a new NoOpActionHandler.
 */
package app.forms.format.reader.impl.registry;

import app.forms.core.collections.ObjectMap;
import app.forms.core.common.lang.base.types.Conversions;
import app.docs.formats.djvu.parser.core.segments.SegmentSet;
import app.forms.imaging.vector.rendering.handlers.AnimationRenderer;
import app.forms.imaging.vector.rendering.handlers.BitmapLayerHandler;
import app.forms.imaging.vector.rendering.handlers.DctTransform;
import app.forms.imaging.vector.rendering.handlers.EncodingSourceBase;
import app.forms.imaging.vector.rendering.handlers.FilterAction;
import app.forms.imaging.vector.rendering.handlers.FocusAction;
import app.forms.imaging.vector.rendering.handlers.GradientHandler;
import app.forms.imaging.vector.rendering.handlers.LayerStyleHandler;
import app.forms.imaging.vector.rendering.handlers.MapAction;
import app.forms.imaging.vector.rendering.handlers.NoOpActionHandler;
import app.forms.imaging.vector.rendering.handlers.PaintHandler;
import app.forms.imaging.vector.rendering.handlers.PathSegmentEmitter;
import app.forms.imaging.vector.rendering.handlers.ShadowHandler;
import app.forms.imaging.vector.rendering.handlers.TransformHandler;
import app.forms.imaging.vector.rendering.handlers.ViewportTransformer;
import app.forms.common.runtime.interop.system.core.ReferenceUtil;
import app.forms.common.runtime.interop.system.core.ReflectionInvoker;
import app.forms.common.runtime.interop.system.core.TypeWrapper;
import app.forms.graphics.nodes.BinaryBlock;
import app.forms.graphics.nodes.Bounds;
import app.forms.graphics.nodes.ByteBlock;
import app.forms.graphics.nodes.ByteSection;
import app.forms.graphics.nodes.DoublePair;
import app.forms.graphics.nodes.IndexedNode;
import app.forms.graphics.nodes.IntArrayNode;
import app.forms.graphics.nodes.Node2;
import app.forms.graphics.nodes.NodeHolder;
import app.forms.graphics.nodes.RefHolder;
import app.forms.graphics.nodes.Size;
import app.forms.graphics.nodes.Transform;
import app.forms.graphics.nodes.Vector2;

public final class ServiceRegistry {
    /**
     * The registry is public and mutable, so entries added or replaced elsewhere change what
     * resolve returns; supporting another node type means adding a pair here.
     */
    public static final ObjectMap<TypeWrapper, TypeWrapper> registry;

    static {
        registry = new ObjectMap<>();
        // Each handler type registered here must yield a MapAction from ReflectionInvoker.invoke,
        // because resolve casts the result and any other object throws ClassCastException there.
        registry.addItem(Conversions.getTypeInfo(DoublePair.class), Conversions.getTypeInfo(FocusAction.class));
        registry.addItem(Conversions.getTypeInfo(Vector2.class), Conversions.getTypeInfo(ViewportTransformer.class));
        registry.addItem(Conversions.getTypeInfo(Bounds.class), Conversions.getTypeInfo(AnimationRenderer.class));
        registry.addItem(Conversions.getTypeInfo(Transform.class), Conversions.getTypeInfo(DctTransform.class));
        registry.addItem(Conversions.getTypeInfo(RefHolder.class), Conversions.getTypeInfo(PathSegmentEmitter.class));
        registry.addItem(Conversions.getTypeInfo(IndexedNode.class), Conversions.getTypeInfo(FilterAction.class));
        registry.addItem(Conversions.getTypeInfo(BinaryBlock.class), Conversions.getTypeInfo(ShadowHandler.class));
        registry.addItem(Conversions.getTypeInfo(ByteSection.class), Conversions.getTypeInfo(GradientHandler.class));
        registry.addItem(Conversions.getTypeInfo(ByteBlock.class), Conversions.getTypeInfo(TransformHandler.class));
        registry.addItem(Conversions.getTypeInfo(SegmentSet.class), Conversions.getTypeInfo(BitmapLayerHandler.class));
        registry.addItem(Conversions.getTypeInfo(NodeHolder.class), Conversions.getTypeInfo(EncodingSourceBase.class));
        registry.addItem(Conversions.getTypeInfo(IntArrayNode.class), Conversions.getTypeInfo(PaintHandler.class));
        registry.addItem(Conversions.getTypeInfo(Size.class), Conversions.getTypeInfo(LayerStyleHandler.class));
    }

    public static MapAction resolve(Node2 node) {
        // Checking containsKey first keeps getItem from being reached with an unregistered key,
        // whatever getItem would return for one.
        if (!registry.containsKey(ReferenceUtil.classOf(node)))
            return new NoOpActionHandler();
        return (MapAction) ReflectionInvoker.invoke(registry.getItem(ReferenceUtil.classOf(node)));
    }
}
