package app.library.core.engine.components.impl.visitors;

import app.forms.core.internal.port.system.geometry.Dimension;
import app.forms.core.internal.port.system.geometry.FloatSize;
import app.forms.engine.drawing.model.shapes.ShapeElement;
import lib.graphics.core.runtime.drawing.base.svg.SvgNode;

/**
 * Callback that renders one SVG node into the visual element tree, with the view size and the
 * current render size (the member SvgRenderer implements).
 */
public interface Visitor
{
    void render(SvgNode node, ShapeElement visualElements, Dimension view, FloatSize[] size);
}
