/*
 * Wraps a PDF object holding a CID system info dictionary. It either adopts an existing indirect
 * object or builds a new dictionary with Registry, Ordering and Supplement entries. The
 * SpecProvider getters read those three entries back through one shared lookup that unwraps the
 * stored value.
 */
package app.forms.engine.fonts;

import app.forms.pdf.engine.factory.PdfObjectFactory;
import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.PdfStringObject;
import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.IndirectReference;
import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.PdfDictionary;
import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.PdfNumber;
import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.PdfObjectSource;
import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.PdfObject;
import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.PdfString;
import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.PdfUtils;

public final class CidSystemInfo
  extends IndirectReference
  implements SpecProvider
{
  public CidSystemInfo(PdfStringObject element)
  {
    // Reuses the element's object number and generation and passes its resolved target as the
    // value, so no new object number is taken.
    super(element, element.getObjectNumber(), element.getGeneration(), element.getReference().resolve());
  }
  
  public CidSystemInfo(PdfObjectSource objectSource)
  {
    // A fresh dictionary defaults to the Identity ordering of the Adobe registry.
    this(objectSource, "Adobe", "Identity", 0);
  }
  
  private CidSystemInfo(PdfObjectSource objectSource, String registry, String ordering, int supplement)
  {
    // Takes the next object number from the source's cross-reference table, with generation 0, so
    // each call claims a new number.
    super(objectSource, objectSource.getXref().getNextObjectNumber(), 0);
    // The dictionary must be set first, because every setItem below casts getValue() to
    // PdfDictionary.
    setValue(PdfObjectFactory.createDictionary(objectSource));
    ((PdfDictionary)getValue()).setItem("Registry", PdfObjectFactory.createNameAndDocument(registry, objectSource));
    ((PdfDictionary)getValue()).setItem("Ordering", PdfObjectFactory.createNameAndDocument(ordering, objectSource));
    ((PdfDictionary)getValue()).setItem("Supplement", PdfObjectFactory.createIntegerObject(0));
  }
  
  /**
   * Returns the key's value as unwrapped by PdfUtils, or null when the key is absent.
   */
  private PdfObject getEntry(String key)
  {
    if(((PdfDictionary)getValue()).containsKey(key)) {
      return PdfUtils.unwrap(((PdfDictionary)getValue()).getValueOf(key));
    }
    return null;
  }
  
  @Override
  public final PdfNumber getSpec()
  {
    // Supplement backs getSpec, while getValues and getSnapshot below read Registry and Ordering.
    return getEntry("Supplement").asNumber();
  }
  
  @Override
  public final PdfString getValues()
  {
    return getEntry("Registry").asString();
  }
  
  @Override
  public final PdfString getSnapshot()
  {
    return getEntry("Ordering").asString();
  }
}
