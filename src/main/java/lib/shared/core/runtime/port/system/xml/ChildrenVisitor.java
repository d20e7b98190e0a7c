/*
 * Forwards each visit, with the same origin and callback, to every processor in the owning list in
 * list order.
 */
package lib.shared.core.runtime.port.system.xml;

final class ChildrenVisitor extends ImageProcessor {
	private ExpressionList list;

	ChildrenVisitor(ExpressionList owner) {
		this.list = owner;
	}

	@Override
	public final void visit(Object origin, PixelCallback callback) {
		for (ImageProcessor child : list.items) {
			child.visit(origin, callback);
		}
	}
}
