/*
 * Fans each result out to every handler in the owner's items, in iteration order, passing sender
 * and key unchanged; an exception from one handler stops delivery to the rest.
 */
package app.forms.imaging.djvu;

import app.forms.imaging.core.FlagKey;
import app.forms.imaging.core.ResultHandler;
import java.util.Iterator;

final class ListenerForwarder extends ResultHandler
{
  ListenerForwarder(ContextNode owner) {
    super();
    this.owner = owner;
  }

  @Override
  public final void handleResult(Object sender, FlagKey e)
  {
    for (Iterator<ResultHandler> it = owner.items.iterator(); it.hasNext();)
    {
      ResultHandler handler = it.next();
      handler.handleResult(sender, e);
    }
  }

  private ContextNode owner;
}
