/*
 * Stores a line-cap style as a node whose optional integer attribute, named cap, holds the code
 * passed in.
 */
package graphicsState;

import app.forms.pdf.engine.factory.PdfObjectFactory;
import app.core.base.pdf.content.resources.nodes.RecordTags;
import app.core.lib.document.model.records.nodes.elements.AbstractNode;
import app.core.lib.document.model.records.nodes.elements.Attribute;

public class LineCap extends AbstractNode {
	/**
	 * Constructor
	 */
	public LineCap() {
		super(RecordTags.LINE_CAP, false);
	}
	
	public LineCap(int cap) {
		this();
		// Any int is stored as given, since no range is enforced here.
		addChild(new Attribute("cap", PdfObjectFactory.createIntegerObject(cap)));
	}
}
