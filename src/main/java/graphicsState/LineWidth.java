/*
 * Holds a line width as a node. The one-argument constructor attaches the width as a real-number
 * attribute named width.
 */
package graphicsState;

import app.forms.pdf.engine.factory.PdfObjectFactory;
import app.core.base.pdf.content.resources.nodes.RecordTags;
import app.core.lib.document.model.records.nodes.elements.AbstractNode;
import app.core.lib.document.model.records.nodes.elements.Attribute;

public class LineWidth extends AbstractNode {
	public LineWidth() {
		super(RecordTags.LINE_WIDTH, false);
	}

	public LineWidth(double width) {
		this();
		addChild(new Attribute("width", PdfObjectFactory.createRealObject(width)));
	}
}
