/*
 * Represents a flatness setting as a node holding one optional real-number attribute.
 */
package graphicsState;

import app.forms.pdf.engine.factory.PdfObjectFactory;
import app.core.base.pdf.content.resources.nodes.RecordTags;
import app.core.lib.document.model.records.nodes.elements.AbstractNode;
import app.core.lib.document.model.records.nodes.elements.Attribute;

public class Flatness extends AbstractNode {
	public Flatness() {
		super(RecordTags.FLATNESS, false);
	}

	public Flatness(double flatness) {
		// Chaining here sets the FLATNESS tag before the Flatness attribute is added.
		this();
		addChild(new Attribute("Flatness", PdfObjectFactory.createRealObject(flatness)));
	}
}
