/*
 * Narrows the font contract with a CMapParser accessor and restates the context and type getters.
 */
package app.forms.engine.fonts;

import app.forms.pdf.cmaps.CMapParser;
import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.NamedObject;
import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.PdfContext;

public abstract interface PdfStreamObject
  extends PdfObject
{
  @Override
  public abstract PdfContext getContext();
  
  @Override
  public abstract NamedObject getType();
  
  public abstract CMapParser getStreamContext();
}
