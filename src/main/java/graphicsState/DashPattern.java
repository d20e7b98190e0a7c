/*
 * Builds a dash-pattern node from an array of dash lengths and a phase. The node holds the lengths
 * as an array attribute named DashArray and the phase as a real-number attribute named DashPhase.
 */
package graphicsState;

import app.forms.pdf.engine.factory.PdfObjectFactory;
import app.core.base.pdf.content.resources.nodes.RecordTags;
import app.core.lib.document.model.records.nodes.elements.AbstractNode;
import app.core.lib.document.model.records.nodes.elements.Attribute;

public class DashPattern extends AbstractNode {
	public DashPattern() {
		super(RecordTags.DASH_PATTERN, false);
	}

	public DashPattern(double[] dashArray, double phase) {
		this();

		BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.PdfObject[] dashes = new BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.PdfObject[dashArray.length];
		// Each length becomes its own real object in the same order, so {3, 2} yields a
		// two-element array. An empty input yields an empty array, and a null array throws
		// NullPointerException at its length.
		for (int i = 0; i < dashArray.length; i++) {
			dashes[i] = PdfObjectFactory.createRealObject(dashArray[i]);
		}
		addChild(new Attribute("DashArray", 
			PdfObjectFactory.createArray(listFactory, dashes)));
		addChild(new Attribute("DashPhase", 
			PdfObjectFactory.createRealObject(phase)));
	}
}
