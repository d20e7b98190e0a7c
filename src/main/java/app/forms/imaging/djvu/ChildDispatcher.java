package app.forms.imaging.djvu;

import java.util.Iterator;

final class ChildDispatcher extends NodeVisitor {
   private CallbackRegistry registry;

   ChildDispatcher(CallbackRegistry registry) {
      this.registry = registry;
   }

   @Override
   public final void dispatch(PageView view) {
      Iterator iterator = this.registry.callbacks.iterator();

      while(iterator.hasNext()) {
         NodeVisitor visitor = (NodeVisitor)iterator.next();
         visitor.dispatch(view);
      }

   }
}
