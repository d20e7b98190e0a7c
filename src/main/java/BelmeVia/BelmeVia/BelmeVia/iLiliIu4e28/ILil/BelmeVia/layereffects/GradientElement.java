/*
 * Painter whose paint is an ObservableShape. apply stores the gradient descriptor node and passes
 * the shape and node to DescriptorUtil.applyEffects. Each event the shape raises reaches flush
 * through ElementListener, and flush hands the shape and stored node to
 * DescriptorUtil.updateFromState.
 */
package BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.layereffects;

import app.psd.core.imaging.fileformats.psd.helpers.DescriptorUtil;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.blocks.KeyedEntry;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.nodes2.ObjectNode;
import pdf.engine.core.model.shapes.ObservableShape;
import pdf.engine.core.model.shapes.VectorElement;

public class GradientElement extends Painter {
	private ObjectNode gradient;
	private ObservableShape hub = new ObservableShape();

	public GradientElement() {
		hub.listeners.add(new ElementListener(this));
	}

	@Override
	public void flush() {
		// Before apply runs, gradient is still null here.
		DescriptorUtil.updateFromState(hub, gradient);
	}

	@Override
	public VectorElement getPaint() {
		return hub;
	}

	@Override
	public void apply(KeyedEntry wrapped) {
		gradient = (ObjectNode) wrapped;
		DescriptorUtil.applyEffects(hub, wrapped);
	}
}
