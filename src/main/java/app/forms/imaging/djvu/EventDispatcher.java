/*
 * Passes one result notification to every handler in the bound ViewBinder's item list, with the
 * same sender and flag.
 */
package app.forms.imaging.djvu;

import java.util.Iterator;

import app.forms.imaging.core.FlagKey;
import app.forms.imaging.core.ResultHandler;

final class EventDispatcher extends ResultHandler {
  private ViewBinder aViewBinder;

  EventDispatcher(ViewBinder aViewBinder) {
    this.aViewBinder = aViewBinder;
  }

  @Override
  public final void handleResult(Object sender, FlagKey flagKey) {
    // Each entry is cast to ResultHandler. Handlers run in iterator order, and one that throws
    // stops the rest.
    Iterator iterator = aViewBinder.items.iterator();

    while (iterator.hasNext()) {
      ResultHandler handler = (ResultHandler) iterator.next();
      handler.handleResult(sender, flagKey);
    }
  }
}
