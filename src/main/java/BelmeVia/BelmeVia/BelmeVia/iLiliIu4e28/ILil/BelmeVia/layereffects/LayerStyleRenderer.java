/*
 * Paints a layer style with one ColorElement that lives as long as the renderer. apply stores the
 * descriptor and loads the element from it, getPaint returns that same element, and flush writes
 * its color back into the stored descriptor, so apply must be called before flush.
 */
package BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.layereffects;

import app.psd.core.imaging.fileformats.psd.helpers.DescriptorUtil;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.blocks.KeyedEntry;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.nodes2.ObjectNode;
import pdf.engine.core.model.shapes.ColorElement;
import pdf.engine.core.model.shapes.VectorElement;

public class LayerStyleRenderer extends Painter {

    private ColorElement dispatcher = ColorElement.create();

    private ObjectNode resource;

    // ~ Методы
    // ================================================================================

    @Override
    public void flush() {
        DescriptorUtil.writeColor(dispatcher, resource);
    }

    /**
     * Gets the {@link #dispatcher}
     *
     * @return The value.
     */
    @Override
    public VectorElement getPaint() {
        return dispatcher;
    }

    @Override
    public void apply(KeyedEntry resource) {
        // A resource that is not an ObjectNode fails this cast with a ClassCastException.
        this.resource = (ObjectNode) resource;
        dispatcher.loadNodes(resource);
    }
}
