/*
 * Declares the font contract of this package. It extends the engine's string object type with base
 * font and type names, state flags, metric and encoding sources, and descriptor access. It also
 * adds numeric helpers for scaling, clamping and measuring text. PdfDocumentNode and
 * PdfStreamObject build on it.
 */
package app.forms.engine.fonts;

import app.forms.fonts.core.FontMetricsSource;
import app.forms.fonts.core.Operation;
import app.forms.pdf.fonts.encoding.EncodingSource;
import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.PdfStringObject;
import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.NamedObject;
import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.PdfContext;
import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.PdfString;

/**
 * Shares its simple name with the node-level PdfObject. Files of this package that import that
 * type by name get the node type, not this one.
 */
public abstract interface PdfObject
  extends PdfStringObject
{
  public abstract NamedObject getBaseFont();
  
  public abstract String getKeyName();
  
  public abstract boolean isSubset();
  
  public abstract boolean isEmpty();
  
  public abstract boolean isClosed();
  
  public abstract FontMetricsSource getStream();
  
  public abstract void flush();
  
  public abstract void setModified(boolean modified);
  
  public abstract boolean hasLoadedFont();
  
  public abstract void reset();
  
  public abstract NamedObject getBaseType();
  
  public abstract boolean hasChildren();
  
  public abstract PdfStringObject getParent();
  
  public abstract double scale(double value);
  
  public abstract boolean isValid();
  
  public abstract EncodingSource getEncodingSource();
  
  public abstract double getDouble(String key, double defaultValue);
  
  @Override
  public abstract PdfContext getContext();
  
  public abstract NamedObject getType();
  
  public abstract double evaluate(PdfString text, double value);
  
  public abstract void compact();
  
  /**
   * Takes a start and end position within the text, a value, and a two-dimensional rectangle array
   * alongside them.
   */
  public abstract double transform(PdfString text, int start, int end, double value, Rectangle2[][] boxes);
  
  public abstract Operation getRegistryEntry();
  
  public abstract Operation getOrderingEntry();
  
  public abstract boolean matches(String name, PdfString[] values);
  
  public abstract double clampValue(double value);
  
  public abstract FontMetricsSource getReader();

  /** The descriptor named by the FontDescriptor entry, null when there is none. */
  public abstract PdfFont getFontDescriptor();
  /**
   * Stores the given font program stream as this font's file in its descriptor, dropping the one it replaces.
   */
  public abstract void registerDescriptor(PdfStringObject descriptor);
  
  public abstract String toText();
}
