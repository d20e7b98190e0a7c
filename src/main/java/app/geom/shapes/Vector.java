/*
 * Node tagged RecordTags.VECTOR. The two-argument constructor first runs the no-argument one to
 * set the tag. It then adds x and y, in that order, as child attributes holding real PDF objects.
 */
package app.geom.shapes;

import app.core.base.pdf.content.resources.nodes.RecordTags;
import app.core.lib.document.model.records.nodes.elements.AbstractNode;
import app.core.lib.document.model.records.nodes.elements.Attribute;
import app.forms.pdf.engine.factory.PdfObjectFactory;

public class Vector extends AbstractNode {
	public Vector() {
		super(RecordTags.VECTOR, false);
	}

	public Vector(double x, double y) {
		this();

		this.addChild(new Attribute("x", PdfObjectFactory.createRealObject(x)));
		this.addChild(new Attribute("y", PdfObjectFactory.createRealObject(y)));
	}
}
