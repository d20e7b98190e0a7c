/*
 * Wraps a descriptor object node as a shape style. apply keeps the node and fills the style from
 * it, getPaint returns that style, and flush writes the style back into the same node. Because of
 * this, apply has to run before flush.
 */
package BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.layereffects;

import app.psd.core.imaging.fileformats.psd.helpers.DescriptorUtil;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.blocks.KeyedEntry;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.nodes2.ObjectNode;
import pdf.engine.core.model.shapes.ShapeStyleModel;
import pdf.engine.core.model.shapes.VectorElement;

public class FrameSource extends Painter {
    @Override
    public void apply(KeyedEntry value) {
        this.node = (ObjectNode) value;
        DescriptorUtil.applyNested(properties, value);
    }


    private ObjectNode node;
    private ShapeStyleModel properties = ShapeStyleModel.create();

    @Override
    public void flush() {
        DescriptorUtil.fillDescriptor(properties, node);
    }

    @Override
    public VectorElement getPaint() {
        return properties;
    }

}
