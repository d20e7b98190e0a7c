/*
 * Groups result handlers under a page view and, when built, makes a forwarder wrapping this node
 * that view's handler.
 */
package app.forms.imaging.djvu;

import app.forms.imaging.core.NamedItemList;
import app.forms.imaging.core.ResultHandler;

final class ContextNode extends NamedItemList<ResultHandler> {
   private PageView view;

   ContextNode(PageView view) {
      this.view = view;
      this.view.handler = new ListenerForwarder(this);
   }
}
