package app.library.core.engine.components.impl.visitors;

import app.library.core.engine.components.impl.context.VisitorContext;
import lib.graphics.core.runtime.drawing.base.svg.SvgNode;
import app.library.core.engine.components.impl.styles.StyleEntry;
import app.library.core.engine.components.impl.styles.StyleState;

/**
 * Callback applied to one SVG node together with the shared visitor context, the current style
 * state and its style entries.
 */
public interface Visitor
{
    void visit(SvgNode node, VisitorContext context, StyleState state, StyleEntry[] entries);
}
