package lib.shared.core.runtime.port.system.xml;

import app.forms.runtime.core.system.xml.DocumentImpl;

import app.forms.system.xml.ByteSink;

/**
 * Creating the list also installs its children visitor on the owning document.
 */
final class ExpressionList extends ByteSink.ItemList<ImageProcessor> {
	private DocumentImpl owner;

	ExpressionList(DocumentImpl owner) {
		this.owner = owner;
		owner.childrenVisitor = new ChildrenVisitor(this);
	}

}
