/*
 * Stores a miter limit as a node; when given a value, it attaches that value as a real-number
 * attribute named limit.
 */
package graphicsState;

import app.forms.pdf.engine.factory.PdfObjectFactory;
import app.core.base.pdf.content.resources.nodes.RecordTags;
import app.core.lib.document.model.records.nodes.elements.AbstractNode;
import app.core.lib.document.model.records.nodes.elements.Attribute;

public class MiterLimit extends AbstractNode {
	public MiterLimit() {
		super (RecordTags.MITER_LIMIT, false);
	}
	
	/**
	 * Any double is accepted, including zero or negative values, without checks.
	 */
	public MiterLimit(double limit) {
		this();
		addChild(new Attribute("limit", PdfObjectFactory.createRealObject(limit)));
	}
}
