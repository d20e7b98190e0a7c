/*
 * Fans one page view out to many visitors: visit walks the registry's items in iteration order and
 * passes the same view to each one's visit.
 */
package app.forms.imaging.djvu;

import java.util.Iterator;

final class ChildDispatcher extends NodeVisitor {
   private CallbackRegistry registry;

   ChildDispatcher(CallbackRegistry registry) {
      this.registry = registry;
   }

   @Override
   public final void visit(PageView view) {
      Iterator iterator = this.registry.items.iterator();

      while(iterator.hasNext()) {
         // Every registry item must be a NodeVisitor, or the cast throws ClassCastException.
         NodeVisitor visitor = (NodeVisitor)iterator.next();
         visitor.visit(view);
      }

   }
}
