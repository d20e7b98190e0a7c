/*
 * Node tagged RecordTags.TRANSFORM. The six-argument constructor first runs the no-argument one to
 * set the tag. It then adds six child attributes named a through f, in argument order. Each
 * attribute wraps its argument as a real PDF object made by PdfObjectFactory.
 */
package app.geom.shapes;

import app.core.base.pdf.content.resources.nodes.RecordTags;
import app.core.lib.document.model.records.nodes.elements.AbstractNode;
import app.core.lib.document.model.records.nodes.elements.Attribute;
import app.forms.pdf.engine.factory.PdfObjectFactory;

public class Transform extends AbstractNode {
	public Transform() {
		super(RecordTags.TRANSFORM, false);
	}

	public Transform(double a, double b, double c, double d, double e,
			double f) {
		this();

		this.addChild(new Attribute("a", PdfObjectFactory.createRealObject(a)));
		this.addChild(new Attribute("b", PdfObjectFactory.createRealObject(b)));
		this.addChild(new Attribute("c", PdfObjectFactory.createRealObject(c)));
		this.addChild(new Attribute("d", PdfObjectFactory.createRealObject(d)));
		this.addChild(new Attribute("e", PdfObjectFactory.createRealObject(e)));
		this.addChild(new Attribute("f", PdfObjectFactory.createRealObject(f)));
	}
}
