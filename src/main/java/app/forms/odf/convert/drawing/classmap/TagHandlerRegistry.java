/*
 * Creates tree nodes from ODF tag names. A static initializer fills a table from tag name to
 * element type once at class load. createHandler looks up a tag and builds an instance of the
 * mapped type with the parent node as its only argument. The returned nodes carry the element
 * types that ElementHandlerRegistry.findHandler later maps to visitors; for example, "draw:circle"
 * gives DefaultView and then RotateHandler. Unknown tags give null.
 */
package app.forms.odf.convert.drawing.classmap;

import app.forms.core.collections.ObjectMap;
import app.forms.core.common.lang.base.types.Conversions;
import app.forms.common.runtime.interop.system.core.ReflectionInvoker;
import app.forms.common.runtime.interop.system.core.TypeWrapper;
import app.forms.layout.component.SlotArray;
import app.forms.layout.component.NodeBase;
import app.forms.layout.component.SlotHolder;
import app.forms.layout.component.SimpleBase;
import app.forms.layout.component.PairSlots;
import app.forms.layout.component.NamedLabel;
import app.forms.layout.component.EmptyHolder;
import app.forms.layout.component.SizedValue;
import app.forms.layout.component.BaseLeaf;
import app.forms.layout.component.ArrayLabel;
import app.forms.layout.component.DefaultSlotArray;
import app.forms.layout.component.StubBase;
import app.forms.layout.component.IndexedLabel;
import app.forms.layout.component.RootBase;
import app.forms.layout.component.MultiSlotHolder;
import app.forms.layout.component.EmptyRoot;
import app.forms.layout.component.EmptyShell;
import app.forms.layout.component.FloatHolder;
import app.forms.layout.component.DefaultView;
import app.forms.layout.component.TypedGroup;
import app.forms.layout.component.ByteBlob;
import app.forms.layout.component.LabeledValue;
import app.forms.imaging.composite.TreeNode;

/**
 * Maps ODF tag names to the element classes created for them.
 */
public final class TagHandlerRegistry {

    /**
     * Keys include their namespace prefix ("draw:" or "text:"), so a lookup for "rect" alone does
     * not match "draw:rect". The table is private and is only read after the static block.
     */
    private static final ObjectMap<String,TypeWrapper> handlersByTag;

    static {
        handlersByTag = new ObjectMap<>();
        // 24 distinct tags are registered. Each maps to one element type, though several tags may
        // share a type.
        handlersByTag.put("draw:page", Conversions.getTypeInfo(RootBase.class));
        handlersByTag.put("draw:custom-shape", Conversions.getTypeInfo(EmptyRoot.class));
        handlersByTag.put("draw:enhanced-geometry", Conversions.getTypeInfo(TypedGroup.class));
        handlersByTag.put("draw:line", Conversions.getTypeInfo(PairSlots.class));
        handlersByTag.put("draw:ellipse", Conversions.getTypeInfo(SizedValue.class));
        handlersByTag.put("draw:circle", Conversions.getTypeInfo(DefaultView.class));
        handlersByTag.put("draw:path", Conversions.getTypeInfo(ArrayLabel.class));
        handlersByTag.put("draw:image", Conversions.getTypeInfo(ByteBlob.class));
        handlersByTag.put("draw:frame", Conversions.getTypeInfo(SimpleBase.class));
        handlersByTag.put("draw:text-box", Conversions.getTypeInfo(BaseLeaf.class));
        handlersByTag.put("text:p", Conversions.getTypeInfo(EmptyHolder.class));
        // text:span, text:s and text:a all map to NamedLabel. createHandler passes only the
        // parent, so nodes built for these three tags receive nothing that tells them apart.
        handlersByTag.put("text:span", Conversions.getTypeInfo(NamedLabel.class));
        handlersByTag.put("text:s", Conversions.getTypeInfo(NamedLabel.class));
        handlersByTag.put("text:a", Conversions.getTypeInfo(NamedLabel.class));
        // LabeledValue is not a key in ElementHandlerRegistry's table, so an equation node has no
        // visitor entry there.
        handlersByTag.put("draw:equation", Conversions.getTypeInfo(LabeledValue.class));
        handlersByTag.put("draw:connector", Conversions.getTypeInfo(MultiSlotHolder.class));
        handlersByTag.put("draw:rect", Conversions.getTypeInfo(FloatHolder.class));
        handlersByTag.put("draw:g", Conversions.getTypeInfo(StubBase.class));
        handlersByTag.put("text:list", Conversions.getTypeInfo(EmptyShell.class));
        handlersByTag.put("text:list-item", Conversions.getTypeInfo(NodeBase.class));
        handlersByTag.put("draw:measure", Conversions.getTypeInfo(SlotHolder.class));
        handlersByTag.put("text:measure", Conversions.getTypeInfo(IndexedLabel.class));
        handlersByTag.put("draw:polygon", Conversions.getTypeInfo(SlotArray.class));
        handlersByTag.put("draw:polyline", Conversions.getTypeInfo(DefaultSlotArray.class));
    }

    public static TreeNode createHandler(String tagName, TreeNode parent) {
        // A tag with no entry returns null before anything is invoked, so callers must handle null
        // for unsupported elements.
        if (!handlersByTag.containsKey(tagName)) return null;
        // The parent is the single argument, and the TypeWrapper array gives TreeNode as its type.
        // Every mapped element type is therefore invoked with the same one-TreeNode signature, and
        // the result is cast back to TreeNode.
        return (TreeNode) ReflectionInvoker.invokeWith(handlersByTag.get(tagName), new Object[] { parent }, new TypeWrapper[] { Conversions.getTypeInfo(TreeNode.class) });
    }
}
