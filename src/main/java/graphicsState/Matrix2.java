/*
 * Represents a six-coefficient matrix as a node, storing each coefficient from a to f as its own
 * real-number attribute.
 */
package graphicsState;

import app.forms.pdf.engine.factory.PdfObjectFactory;
import app.core.base.pdf.content.resources.nodes.RecordTags;
import app.core.lib.document.model.records.nodes.elements.AbstractNode;
import app.core.lib.document.model.records.nodes.elements.Attribute;

public class Matrix2 extends AbstractNode {
	public Matrix2() {
		super(RecordTags.MATRIX, false);
	}
	
	public Matrix2(double a, double b, double c, double d, double e, double f) {
		this();

		// Attributes are added in parameter order, so passing (1, 0, 0, 1, 0, 0) stores a=1, b=0,
		// c=0, d=1, e=0 and f=0 as six children.
		addChild(new Attribute("a", PdfObjectFactory.createRealObject(a)));
		addChild(new Attribute("b", PdfObjectFactory.createRealObject(b)));
		addChild(new Attribute("c", PdfObjectFactory.createRealObject(c)));
		addChild(new Attribute("d", PdfObjectFactory.createRealObject(d)));
		addChild(new Attribute("e", PdfObjectFactory.createRealObject(e)));
		addChild(new Attribute("f", PdfObjectFactory.createRealObject(f)));
	}
}
