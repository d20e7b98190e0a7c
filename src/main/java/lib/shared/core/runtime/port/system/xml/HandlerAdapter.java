/*
 * Adapts a SymbolHandler to the AnimationRenderer dispatch call, forwarding each source and
 * symbols pair to it.
 */
package lib.shared.core.runtime.port.system.xml;

final class HandlerAdapter extends AnimationRenderer
{

  HandlerAdapter(SymbolHandler g)
  {
      handler = g;
  }

  @Override
  public final void dispatch(Object source, SymbolReference symbols)
  {
      handler.handle(source, symbols);
  }

    private SymbolHandler handler;
}
