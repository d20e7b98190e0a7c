/*
 * Declares a node tagged LINE_JOIN; unlike LineCap, it offers no constructor taking a value.
 */
package graphicsState;

import app.core.base.pdf.content.resources.nodes.RecordTags;
import app.core.lib.document.model.records.nodes.elements.AbstractNode;

public class LineJoin extends AbstractNode {
	public LineJoin() {
		super(RecordTags.LINE_JOIN, false);
	}
}
