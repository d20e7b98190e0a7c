/*
 * Holds a destination reference given either as a string or as a name object. Each constructor
 * sets just one of the two fields, so the other stays null. getRefName returns the reference's
 * text and getReference returns the object itself.
 */
package app.forms;

import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.NamedObject;
import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.PdfObject;
import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.PdfString;

public final class FileSpecWrapper implements Destination {
  private PdfString namedRef;
  private NamedObject fileSpec;

  FileSpecWrapper(PdfString ref) {
    namedRef = ref;
  }


  FileSpecWrapper(NamedObject ref) {
    fileSpec = ref;
  }

  public final String getRefName() {
    if (namedRef != null) {
      return namedRef.getText();
    } else if (fileSpec != null) {
      return fileSpec.getName();
    }

    // Null only when the constructor received a null argument.
    return null;
  }

  final PdfObject getReference() {
    if (fileSpec != null) {
      return fileSpec;
    } else if (namedRef != null) {
      return namedRef;
    }
    return null;
  }

  @Override
  public final String toString() {
    return getRefName();
  }
}
