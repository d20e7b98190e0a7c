/*
 * Finds Type3 fonts, referenced from page font resources, whose BaseFont is absent or an empty
 * name, and gives each one a generated name. One instance is cached per context under a fixed
 * attribute key, together with the document it works on. Its counter keeps rising across calls, so
 * names stay distinct within that context. Collection over all pages finishes before any
 * dictionary is changed.
 */
package app.forms.engine.fonts;

import java.util.Iterator;

import app.forms.pdf.engine.factory.PdfObjectFactory;
import app.forms.runtime.lang.core.CacheStorage.PdfFieldIterable;
import engine.document.PdfDocument;
import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.NamedObject;
import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.PdfContext;
import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.PdfDictionary;
import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.PdfObject;
import pdf.catalog.Page2;
import pdf.chart.PdfSignatureUtils;

final class FontNameRepairer
{
  private PdfDocument document;
  private int fontIndex = 0;
  
  /**
   * Returns the instance cached in the context, creating and storing it on first use. The document
   * is read from the EngineDocument attribute only at that point, so later changes to that
   * attribute are not seen.
   */
  public static FontNameRepairer getInstance(PdfContext context)
  {
    FontNameRepairer fontNameRepairer = (FontNameRepairer)context.getAttribute("FontNameRepairer");
    if(fontNameRepairer == null)
    {
      fontNameRepairer = new FontNameRepairer();
      context.setAttribute("FontNameRepairer", fontNameRepairer);
      fontNameRepairer.document = ((PdfDocument)context.getAttribute("EngineDocument"));
    }
    return fontNameRepairer;
  }
  
  // Gives every Type3 font of the document that lacks a usable BaseFont a generated one.
  public final void repairFonts()
  {
    // Insertion order is kept, so fonts are named in the order they are first met, page by page.
    java.util.Map<Integer, PdfDictionary> fontDicts = new java.util.LinkedHashMap<>();
    // Pages are numbered from 1 up to and including the page count.
    for(int pageNumber = 1; pageNumber <= this.document.getPages().getCount().getIntValue(); pageNumber++)
    {
      Page2 page = this.document.getPages().getItemAt(pageNumber);
      if(page.getPageAttributes().getResources() != null) {
        if(page.getPageAttributes().getResources().getFonts() != null) {
          for (String key : (PdfFieldIterable<String>)page.getPageAttributes().getResources().getFonts().getKeys())
          {
            PdfObject fontObject = page.getPageAttributes().getResources().getFonts().getItem(key);
            // Fonts given directly rather than by reference are skipped, since the collection is
            // keyed by object number.
            if (fontObject.isReference())
            {
              PdfDictionary fontDict = fontObject.getReference().resolve().asDictionary();
              if ((fontDict != null) && (fontDict.containsKey("Subtype")))
              {
                NamedObject subtype = fontDict.getValueOf("Subtype").asName();
                // The name is compared by value, so any string instance holding "Type3" matches.
                if ((subtype != null) && ("Type3".equals(subtype.getName())))
                {
                  boolean needsFont;
                  if (fontDict.containsKey("BaseFont"))
                  {
                    PdfObject baseFont = fontDict.getValueOf("BaseFont");
                    // A present BaseFont counts as missing
                    // only when it is a name and that name is empty.
                    needsFont = (baseFont.isName()) && ("".equals(baseFont.asName().getName()));
                  }
                  else
                  {
                    needsFont = true;
                  }
                  // Each font dictionary is collected once, keyed by its object number.
                  if ((needsFont) && (!fontDicts.containsKey(fontObject.getReference().getObjectNumber()))) {
                    fontDicts.put(fontObject.getReference().getObjectNumber(), fontDict);
                  }
                }
              }
            }
          }
        }
      }
    }
    Iterator iterator = fontDicts.keySet().iterator();
    while (iterator.hasNext())
    {
      PdfDictionary fontDict = fontDicts.get(((Integer)iterator.next()).intValue());
      // The old entry is removed before the new name is set.
      if (fontDict.containsKey("BaseFont")) {
        fontDict.remove("BaseFont");
      }
      // The name is built from the T3Font_ prefix and the counter. With the counter at 0 and two
      // fonts found, the first gets the prefix with 0, the second gets it with 1, and a later call
      // continues from 2.
      fontDict.setItem("BaseFont", PdfObjectFactory.createName(PdfSignatureUtils.concatObjects("T3Font_", this.fontIndex)));
      this.fontIndex += 1;
    }
  }
}
