package lib.shared.core.runtime.port.system.xml;

import app.forms.core.util.base.ItemList;

/**
 * The handlers of the child-removed event of a document: creating the list installs, as the
 * document's child-removed listener, a visitor that calls each of them in order.
 */
final class ExpressionList extends ItemList<ImageProcessor> {
	private RawFilter owner;

	ExpressionList(RawFilter owner) {
		this.owner = owner;
		owner.childRemovedListener = new ChildrenVisitor(this);
	}

}
