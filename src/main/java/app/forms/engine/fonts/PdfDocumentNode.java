/*
 * Declares a font node that adds these to the base font interface: a sampled function, a settable
 * catalog and stream object, CID system info, a font descriptor and an embedded flag.
 */
package app.forms.engine.fonts;

import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.NamedObject;
import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.PdfContext;

public abstract interface PdfDocumentNode
  extends PdfObject
{
  public abstract SampledFunction getSampledFunction();
  
  public abstract ChannelCodec getCatalog();
  
  @Override
  public abstract PdfContext getContext();
  
  @Override
  public abstract NamedObject getType();
  
  public abstract PdfStreamObject getStreamObject();
  
  public abstract void setCatalog(ChannelCodec catalog);
  
  public abstract void setStreamObject(PdfStreamObject streamObject);
  
  /**
   * The CID info is typed as SpecProvider, the interface CidSystemInfo implements.
   */
  public abstract SpecProvider getCidInfo();
  
  public abstract PdfFont getFontDescriptor();
  
  public abstract boolean isEmbedded();
}
