/*
 * Constructing a registry installs a ChildDispatcher over it as PageView's static visitor.
 */
package app.forms.imaging.djvu;

import app.forms.imaging.core.NamedItemList;

final class CallbackRegistry extends NamedItemList<NodeVisitor> {
  CallbackRegistry() {
    PageView.visitor = new ChildDispatcher(this);
  }
}
