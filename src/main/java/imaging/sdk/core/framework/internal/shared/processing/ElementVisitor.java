package imaging.sdk.core.framework.internal.shared.processing;

import app.forms.imaging.drawing.Segmented;

/**
 * The geometry element visitor interface.
 */
public interface ElementVisitor {

	/**
	 * Visits the specified element.
	 * 
	 * @param element
	 *            The geometry element.
	 */

	void visit(Segmented element);

}
