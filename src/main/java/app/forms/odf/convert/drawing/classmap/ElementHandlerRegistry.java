/*
 * Resolves a visitor for a tree node in two steps. A static initializer fills a table from element
 * types to visitor types once, when the class loads. findHandler then looks up the node's class in
 * that table and turns the matching visitor type into a NodeVisitor through ReflectionInvoker.
 * With TagHandlerRegistry this forms a chain from tag name to element type to visitor type:
 * "draw:rect" gives FloatHolder, which maps here to EmfPlusPathCodec. A node whose class has no
 * entry gets null, so callers must check the result.
 */
package app.forms.odf.convert.drawing.classmap;

import app.forms.core.collections.ObjectMap;
import app.forms.drawing.render.core.steps.HideStep;
import app.forms.drawing.render.core.steps.AlignChainStep;
import app.forms.drawing.render.core.steps.FinishChainStep;
import app.forms.graphics.render.core.handlers.DoubleBits;
import app.forms.graphics.render.core.handlers.DateFieldProvider;
import app.forms.graphics.render.core.handlers.AnimationRenderer;
import app.forms.drawing.render.core.steps.OffsetPointHandler;
import app.forms.drawing.render.core.steps.MarkerStyleHandler;
import app.forms.drawing.render.core.steps.AnchorSetHandler;
import app.forms.drawing.render.core.steps.RotationResetHandler;
import app.forms.drawing.render.core.steps.RotateHandler;
import app.forms.drawing.render.core.steps.GroupApplyHandler;
import app.forms.drawing.render.core.steps.ConditionHandler;
import app.forms.drawing.render.core.steps.ValueHandler;
import app.forms.drawing.render.core.steps.DisableHandler;
import app.forms.drawing.render.core.steps.ExpressionHandler;
import app.forms.drawing.render.core.steps.LayerHandler;
import app.forms.drawing.render.core.steps.ExtendChainStep;
import app.forms.drawing.render.core.steps.VisibilityToggleHandler;
import app.forms.drawing.render.core.steps.ShowStep;
import app.forms.graphics.render.core.handlers.ArithmeticDecoder;
import app.forms.drawing.render.core.steps.ForwardHandler;
import app.forms.drawing.render.core.steps.JointChainStep;
import app.forms.drawing.render.core.steps.ChildrenBatchHandler;
import app.forms.graphics.render.core.handlers.EmfPlusPathCodec;
import app.forms.drawing.render.core.steps.NoOpStep;
import app.forms.drawing.render.core.steps.PassThroughHandler;
import app.forms.graphics.render.core.handlers.ColorSpace2;
import app.forms.drawing.render.core.steps.DirectionArrowRenderer;
import app.forms.graphics.render.core.handlers.DivideByZeroException;
import app.forms.drawing.render.core.steps.TextHandler;
import app.forms.core.common.lang.base.types.Conversions;
import app.forms.drawing.engine.scene.passes.AttachPass;
import app.forms.drawing.engine.scene.passes.NodeVisitor;
import app.forms.common.runtime.interop.system.core.ReferenceUtil;
import app.forms.common.runtime.interop.system.core.ReflectionInvoker;
import app.forms.common.runtime.interop.system.core.TypeWrapper;
import app.forms.layout.component.SnapshotState;
import app.forms.layout.component.NodeBase;
import app.forms.layout.component.ToggleState;
import app.forms.layout.component.EmptyHolder;
import app.forms.layout.component.DefaultLeaf;
import app.forms.layout.component.SlotArrayHolder;
import app.forms.layout.component.ToggleFlags;
import app.forms.layout.component.BaseLeaf;
import app.forms.layout.component.ArrayLabel;
import app.forms.layout.component.RootBase;
import app.forms.layout.component.SimpleLeaf;
import app.forms.layout.component.EmptyRoot;
import app.forms.layout.component.PlainView;
import app.forms.layout.component.DefaultView;
import app.forms.layout.component.SingleSlot;
import app.forms.layout.component.ArraySlotLeaf;
import app.forms.layout.component.SizedValue;
import app.forms.layout.component.DefaultNode;
import app.forms.layout.component.TypedGroup;
import app.forms.layout.component.PairSlots;
import app.forms.layout.component.SimpleBase;
import app.forms.layout.component.ByteBlob;
import app.forms.layout.component.NamedLabel;
import app.forms.layout.component.MultiSlotHolder;
import app.forms.layout.component.NodeArrayHolder;
import app.forms.layout.component.FloatHolder;
import app.forms.layout.component.StubBase;
import app.forms.layout.component.EmptyShell;
import app.forms.layout.component.SlotHolder;
import app.forms.layout.component.IndexedLabel;
import app.forms.layout.component.SlotArray;
import app.forms.layout.component.DefaultSlotArray;
import app.forms.layout.component.TextItem;
import app.forms.imaging.composite.TreeNode;

/**
 * Maps each element class to the visitor class that handles it.
 */
public final class ElementHandlerRegistry {

    /**
     * Keys are element types and values are the visitor types to build for them, both held as
     * TypeWrapper values from Conversions.getTypeInfo, so lookups compare TypeWrapper keys rather
     * than Class objects. The table is private and no method here writes to it after the static
     * block, so its contents stay fixed once the class is loaded.
     */
    private static final ObjectMap<TypeWrapper,TypeWrapper> handlers;

    static {
        // 33 distinct element types are registered below. A new entry needs one put that pairs an
        // element type with a visitor type whose instance can be cast to NodeVisitor, or the cast
        // in findHandler throws ClassCastException.
        handlers = new ObjectMap<>();
        // "draw:page" creates RootBase in TagHandlerRegistry, so page nodes reach AttachPass
        // through this entry.
        handlers.put(Conversions.getTypeInfo(RootBase.class), Conversions.getTypeInfo(AttachPass.class));
        handlers.put(Conversions.getTypeInfo(EmptyRoot.class), Conversions.getTypeInfo(ConditionHandler.class));
        handlers.put(Conversions.getTypeInfo(ArrayLabel.class), Conversions.getTypeInfo(GroupApplyHandler.class));
        // ToggleFlags, like SingleSlot, SlotArrayHolder, ArraySlotLeaf, ToggleState, SimpleLeaf,
        // SnapshotState, PlainView, DefaultNode, DefaultLeaf, NodeArrayHolder and TextItem, is not
        // a value in TagHandlerRegistry's table. createHandler therefore never yields nodes of
        // these types, and their entries only matter for nodes built without it.
        handlers.put(Conversions.getTypeInfo(ToggleFlags.class), Conversions.getTypeInfo(DateFieldProvider.class));
        handlers.put(Conversions.getTypeInfo(SingleSlot.class), Conversions.getTypeInfo(OffsetPointHandler.class));
        handlers.put(Conversions.getTypeInfo(SlotArrayHolder.class), Conversions.getTypeInfo(ExtendChainStep.class));
        handlers.put(Conversions.getTypeInfo(ArraySlotLeaf.class), Conversions.getTypeInfo(AnimationRenderer.class));
        // SizedValue ("draw:ellipse") and DefaultView ("draw:circle", two lines below) share
        // RotateHandler, so ellipses and circles get the same visitor type.
        handlers.put(Conversions.getTypeInfo(SizedValue.class), Conversions.getTypeInfo(RotateHandler.class));
        handlers.put(Conversions.getTypeInfo(ToggleState.class), Conversions.getTypeInfo(VisibilityToggleHandler.class));
        handlers.put(Conversions.getTypeInfo(DefaultView.class), Conversions.getTypeInfo(RotateHandler.class));
        handlers.put(Conversions.getTypeInfo(SimpleLeaf.class), Conversions.getTypeInfo(DisableHandler.class));
        handlers.put(Conversions.getTypeInfo(SnapshotState.class), Conversions.getTypeInfo(MarkerStyleHandler.class));
        handlers.put(Conversions.getTypeInfo(PlainView.class), Conversions.getTypeInfo(ShowStep.class));
        handlers.put(Conversions.getTypeInfo(DefaultNode.class), Conversions.getTypeInfo(FinishChainStep.class));
        handlers.put(Conversions.getTypeInfo(TypedGroup.class), Conversions.getTypeInfo(ArithmeticDecoder.class));
        handlers.put(Conversions.getTypeInfo(DefaultLeaf.class), Conversions.getTypeInfo(HideStep.class));
        handlers.put(Conversions.getTypeInfo(PairSlots.class), Conversions.getTypeInfo(AlignChainStep.class));
        handlers.put(Conversions.getTypeInfo(SimpleBase.class), Conversions.getTypeInfo(ValueHandler.class));
        handlers.put(Conversions.getTypeInfo(ByteBlob.class), Conversions.getTypeInfo(AnchorSetHandler.class));
        handlers.put(Conversions.getTypeInfo(BaseLeaf.class), Conversions.getTypeInfo(RotationResetHandler.class));
        handlers.put(Conversions.getTypeInfo(EmptyHolder.class), Conversions.getTypeInfo(DoubleBits.class));
        // NamedLabel is created for three tags (text:span, text:s and text:a), so all three reach
        // ForwardHandler through this single entry.
        handlers.put(Conversions.getTypeInfo(NamedLabel.class), Conversions.getTypeInfo(ForwardHandler.class));
        handlers.put(Conversions.getTypeInfo(MultiSlotHolder.class), Conversions.getTypeInfo(JointChainStep.class));
        handlers.put(Conversions.getTypeInfo(NodeArrayHolder.class), Conversions.getTypeInfo(ChildrenBatchHandler.class));
        handlers.put(Conversions.getTypeInfo(FloatHolder.class), Conversions.getTypeInfo(EmfPlusPathCodec.class));
        handlers.put(Conversions.getTypeInfo(StubBase.class), Conversions.getTypeInfo(NoOpStep.class));
        handlers.put(Conversions.getTypeInfo(EmptyShell.class), Conversions.getTypeInfo(PassThroughHandler.class));
        handlers.put(Conversions.getTypeInfo(NodeBase.class), Conversions.getTypeInfo(ColorSpace2.class));
        handlers.put(Conversions.getTypeInfo(SlotHolder.class), Conversions.getTypeInfo(DirectionArrowRenderer.class));
        handlers.put(Conversions.getTypeInfo(IndexedLabel.class), Conversions.getTypeInfo(DivideByZeroException.class));
        // SlotArray ("draw:polygon") and DefaultSlotArray ("draw:polyline", next line) are
        // distinct keys, so polygons and polylines get different visitors: LayerHandler and
        // ExpressionHandler.
        handlers.put(Conversions.getTypeInfo(SlotArray.class), Conversions.getTypeInfo(LayerHandler.class));
        handlers.put(Conversions.getTypeInfo(DefaultSlotArray.class), Conversions.getTypeInfo(ExpressionHandler.class));
        handlers.put(Conversions.getTypeInfo(TextItem.class), Conversions.getTypeInfo(TextHandler.class));
    }

    /**
     * Returns a newly invoked visitor for the node's class, or null when the class is not
     * registered.
     */
    public static NodeVisitor findHandler(TreeNode node) {
        // The containsKey test runs first so that only a registered visitor type ever reaches
        // ReflectionInvoker.invoke. Any other class, including one that TagHandlerRegistry
        // produces but this table lacks, returns null here.
        if (!handlers.containsKey(ReferenceUtil.classOf(node))) return null;
        // classOf is computed a second time for the get rather than reused from the test above.
        // The cast assumes that invoke, given the mapped TypeWrapper, returns an object
        // implementing NodeVisitor.
        return (NodeVisitor) ReflectionInvoker.invoke( handlers.get(ReferenceUtil.classOf(node)));
    }
}
