/*
 * Reads an annotation's appearance settings from its MK dictionary: the BG and BC arrays come back
 * converted to RGB colours, and the R entry is passed through Page.quarterTurns. Each getter looks
 * MK up again on every call, so nothing is cached and later edits to the annotation dictionary are
 * seen. A missing MK or missing key gives null for the colours and 0 for R. The static helper
 * works on a bare object and creates MK only when it is absent.
 */
package app.forms;

import engine.document.PdfObjectUtils;
import app.pdf.engine.model.nodes.BeginPathRecord;
import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.PdfDictionary;
import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.PdfObjectSource;
import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.PdfStringObject;
import app.forms.core.util.base.Coercions;

public final class MetadataKeyReader {
  /**
   * The annotation whose object dictionary holds MK, set once by the package-private constructor.
   */
  private Annotation2 metadataSource;

  MetadataKeyReader(Annotation2 annotation) {
    metadataSource = annotation;
  }

  // Adds an MK entry to the object's dictionary when it has none yet.
  static void ensureMkDictionary(PdfStringObject pdfObject) {
    if (!pdfObject.asDictionary().containsKey("MK")) {
      BeginPathRecord mkNode = new BeginPathRecord(Coercions.castOrNull(pdfObject, PdfObjectSource.class));
      pdfObject.asDictionary().setItem("MK", mkNode);
    }
  }

  /**
   * Shared by getBackground and getBorderColor. The mk != null check covers asDictionary giving
   * null for MK.
   */
  private Object getArrayValue(String key) {
    if (metadataSource.getAnnotationObject().asDictionary().containsKey("MK")) {
      PdfDictionary mk = metadataSource.getAnnotationObject().asDictionary().getItem("MK").asDictionary();
      if (mk != null && mk.containsKey(key)) {
        return PdfObjectUtils.toRgbColor(mk.getItem(key).asArray());
      }
    }

    return null;
  }

  public final int getRevision() {
    if (metadataSource.getAnnotationObject().asDictionary().containsKey("MK")) {
      PdfDictionary mk = metadataSource.getAnnotationObject().asDictionary().getItem("MK").asDictionary();
      if (mk.containsKey("R")) {
        return Page.quarterTurns(PdfObjectUtils.getIntOrDefault(mk.asDictionary(),
                "R",
                0));
      }
    }

    // Reached when MK or R is absent; a present R with a non-integer value instead falls back to 0
    // inside getIntOrDefault.
    return 0;
  }

  public final Object getBackground() {
    return getArrayValue("BG");
  }

  public final Object getBorderColor() {
    return getArrayValue("BC");
  }
}
