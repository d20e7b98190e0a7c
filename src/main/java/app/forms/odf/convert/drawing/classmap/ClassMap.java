/*
 * Pairs tree node types with the handler types that process them and builds a handler for a given
 * node. A private static table, filled once in the static initializer, holds 25 pairs, each keyed
 * by a node type wrapper and holding a handler type wrapper. findMapped gets the wrapper for the
 * node's type, looks it up in that table and passes the mapped wrapper to ReflectionInvoker,
 * casting the result to ElementHandler. Nodes whose type has no entry get null, so callers must
 * check for it.
 */
package app.forms.odf.convert.drawing.classmap;

import app.forms.engine.styles.FallbackEffect;
import app.forms.imaging.composite.TreeNode;
import app.forms.core.common.lang.base.types.Conversions;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.metadata.MetaInitializer;
import app.forms.common.runtime.interop.system.core.ReferenceUtil;
import app.forms.common.runtime.interop.system.core.ReflectionInvoker;
import app.forms.common.runtime.interop.system.core.TypeWrapper;
import app.forms.core.collections.ObjectMap;
import app.forms.core.drawing.odf.reader.handlers.ArcHandler;
import app.forms.core.drawing.odf.reader.handlers.ArcVariantHandler;
import app.forms.core.drawing.odf.reader.handlers.ConnectorHandler;
import app.forms.core.drawing.odf.reader.handlers.CornerRadiusHandler;
import app.forms.core.drawing.odf.reader.handlers.CustomShapeHandler;
import app.forms.core.drawing.odf.reader.handlers.DefaultHandler;
import app.forms.core.drawing.odf.reader.handlers.ElementHandler;
import app.forms.core.drawing.odf.reader.handlers.EmptyElementHandler;
import app.forms.core.drawing.odf.reader.handlers.FrameHandler;
import app.forms.core.drawing.odf.reader.handlers.FrameStyleHandler;
import app.forms.core.drawing.odf.reader.handlers.ImageHandler;
import app.forms.core.drawing.odf.reader.handlers.LayerShapeHandler;
import app.forms.core.drawing.odf.reader.handlers.LineBoundsHandler;
import app.forms.core.drawing.odf.reader.handlers.LineRotationHandler;
import app.forms.core.drawing.odf.reader.handlers.NameFormulaHandler;
import app.forms.core.drawing.odf.reader.handlers.NoOpHandler;
import app.forms.core.drawing.odf.reader.handlers.NoopShapeHandler;
import app.forms.core.drawing.odf.reader.handlers.OdfAttributes;
import app.forms.core.drawing.odf.reader.handlers.PathHandler;
import app.forms.core.drawing.odf.reader.handlers.PathSizeHandler;
import app.forms.core.drawing.odf.reader.handlers.PathStyleApplier;
import app.forms.core.drawing.odf.reader.handlers.ShapeNameChecker;
import app.forms.core.drawing.odf.reader.handlers.TextKindHandler;
import app.forms.core.drawing.odf.reader.handlers.TextNodeHandler;
import app.forms.core.drawing.odf.reader.handlers.TextSpaceHandler;
import app.forms.layout.component.ArrayLabel;
import app.forms.layout.component.BaseLeaf;
import app.forms.layout.component.ByteBlob;
import app.forms.layout.component.DefaultSlotArray;
import app.forms.layout.component.DefaultView;
import app.forms.layout.component.EmptyHolder;
import app.forms.layout.component.EmptyRoot;
import app.forms.layout.component.EmptyShell;
import app.forms.layout.component.FloatHolder;
import app.forms.layout.component.IndexedLabel;
import app.forms.layout.component.LabeledValue;
import app.forms.layout.component.MultiSlotHolder;
import app.forms.layout.component.NamedLabel;
import app.forms.layout.component.NodeArrayHolder;
import app.forms.layout.component.NodeBase;
import app.forms.layout.component.PairSlots;
import app.forms.layout.component.RootBase;
import app.forms.layout.component.SimpleBase;
import app.forms.layout.component.SizedValue;
import app.forms.layout.component.SlotArray;
import app.forms.layout.component.SlotHolder;
import app.forms.layout.component.StubBase;
import app.forms.layout.component.TextItem;
import app.forms.layout.component.TypedGroup;

/**
 * All state is static and only findMapped reads it, so the table is complete before any lookup
 * runs and nothing in this class changes it afterwards.
 */
public final class ClassMap {
    // Element type -> type of the handler that processes it
    private static final ObjectMap<TypeWrapper, TypeWrapper> mappings = new ObjectMap<>();

    static {
        // Each put links one node type to one handler type, and every key in this block is
        // distinct. The handler types are cast to ElementHandler in findMapped, so a type here
        // that can't be cast only fails when a node of the matching type is looked up, not when
        // the table is built.
        mappings.put(Conversions.getTypeInfo(FallbackEffect.class), Conversions.getTypeInfo(MetaInitializer.class));
        mappings.put(Conversions.getTypeInfo(RootBase.class), Conversions.getTypeInfo(ShapeNameChecker.class));
        mappings.put(Conversions.getTypeInfo(EmptyRoot.class), Conversions.getTypeInfo(LayerShapeHandler.class));
        mappings.put(Conversions.getTypeInfo(ArrayLabel.class), Conversions.getTypeInfo(PathHandler.class));
        mappings.put(Conversions.getTypeInfo(TypedGroup.class), Conversions.getTypeInfo(CustomShapeHandler.class));
        mappings.put(Conversions.getTypeInfo(PairSlots.class), Conversions.getTypeInfo(LineBoundsHandler.class));
        mappings.put(Conversions.getTypeInfo(SimpleBase.class), Conversions.getTypeInfo(EmptyElementHandler.class));
        mappings.put(Conversions.getTypeInfo(ByteBlob.class), Conversions.getTypeInfo(ImageHandler.class));
        mappings.put(Conversions.getTypeInfo(BaseLeaf.class), Conversions.getTypeInfo(FrameHandler.class));
        mappings.put(Conversions.getTypeInfo(EmptyHolder.class), Conversions.getTypeInfo(ConnectorHandler.class));
        mappings.put(Conversions.getTypeInfo(NamedLabel.class), Conversions.getTypeInfo(TextSpaceHandler.class));
        mappings.put(Conversions.getTypeInfo(LabeledValue.class), Conversions.getTypeInfo(NameFormulaHandler.class));
        mappings.put(Conversions.getTypeInfo(SizedValue.class), Conversions.getTypeInfo(ArcHandler.class));
        mappings.put(Conversions.getTypeInfo(DefaultView.class), Conversions.getTypeInfo(ArcVariantHandler.class));
        mappings.put(Conversions.getTypeInfo(MultiSlotHolder.class), Conversions.getTypeInfo(PathStyleApplier.class));
        mappings.put(Conversions.getTypeInfo(NodeArrayHolder.class), Conversions.getTypeInfo(PathSizeHandler.class));
        mappings.put(Conversions.getTypeInfo(FloatHolder.class), Conversions.getTypeInfo(CornerRadiusHandler.class));
        mappings.put(Conversions.getTypeInfo(StubBase.class), Conversions.getTypeInfo(NoOpHandler.class));
        mappings.put(Conversions.getTypeInfo(EmptyShell.class), Conversions.getTypeInfo(NoopShapeHandler.class));
        mappings.put(Conversions.getTypeInfo(NodeBase.class), Conversions.getTypeInfo(OdfAttributes.class));
        mappings.put(Conversions.getTypeInfo(SlotHolder.class), Conversions.getTypeInfo(LineRotationHandler.class));
        mappings.put(Conversions.getTypeInfo(IndexedLabel.class), Conversions.getTypeInfo(TextKindHandler.class));
        // SlotArray and DefaultSlotArray each get an entry of their own because findMapped does
        // one lookup on the node's own type wrapper and never walks to a supertype. For example, a
        // DefaultSlotArray node reaches DefaultHandler through its own entry, and it would reach
        // FrameStyleHandler only if its wrapper were equal to the SlotArray key.
        mappings.put(Conversions.getTypeInfo(SlotArray.class), Conversions.getTypeInfo(FrameStyleHandler.class));
        mappings.put(Conversions.getTypeInfo(DefaultSlotArray.class), Conversions.getTypeInfo(DefaultHandler.class));
        mappings.put(Conversions.getTypeInfo(TextItem.class), Conversions.getTypeInfo(TextNodeHandler.class));
    }

    // Creates a handler for the node's type, or returns null if none is registered
    public static ElementHandler findMapped(TreeNode source) {
        // The wrapper obtained here is the lookup key, so a match depends on it being equal to one
        // of the wrappers built by Conversions.getTypeInfo in the static block.
        TypeWrapper sourceType = ReferenceUtil.classOf(source);
        // Checking membership first means an unregistered type returns null at once and never
        // reaches getItem. For example, a node type with no put above gives null here rather than
        // reaching ReflectionInvoker with no mapped type.
        if(!mappings.containsKey(sourceType)) {
            return null;
        }
        // This lookup can't miss, because the containsKey test above already returned for any key
        // not in the table.
        TypeWrapper mappedType = mappings.getItem(sourceType);
        // The handler comes from the mapped type wrapper alone, so the node itself is not passed
        // in here; a caller that needs the node must hand it to the returned handler.
        return (ElementHandler) ReflectionInvoker.invoke(mappedType);
    }
}
