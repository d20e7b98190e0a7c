/*
 * Wraps the Names dictionary and builds a ContentNode on first request for each of its Dests,
 * EmbeddedFiles and JavaScript entries. Each node is kept in its own field, so later calls return
 * the same object. A getter returns null while its key is absent.
 */
package pdf.catalog;

import app.forms.pdf.engine.factory.PdfObjectFactory;
import app.pdf.engine.model.nodes.BeginPathRecord;
import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.PdfDictionary;
import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.PdfObject;
import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.PdfObjectSource;

public class PdfNames extends BeginPathRecord implements PdfNamesView {
  private ContentNode dests;
  private ContentNode javaScript;
  private ContentNode embeddedFiles;

  public PdfNames(PdfDictionary dict) {
    super(dict);
  }

  public PdfNames(PdfObjectSource source) {
    super(source);
  }

  @Override
  public ContentNode getDests() {
    // The node is built only when the cache is empty and the key exists; a missing key leaves
    // null, and the check runs again on the next call.
    if (dests == null && this.containsKey("Dests")) {
      dests = PdfObjectFactory.createOutlineItem(getValueOf("Dests").getReference());
    }
    return dests;
  }

  @Override
  public ContentNode getEmbeddedFiles() {
    if (embeddedFiles == null && this.containsKey("EmbeddedFiles")) {
      embeddedFiles = PdfObjectFactory.createOutlineItem(getValueOf("EmbeddedFiles").getReference());
    }
    return embeddedFiles;
  }

  @Override
  public ContentNode getJavaScript() {
    if (javaScript == null && this.containsKey("JavaScript")) {
      PdfObject entry = getValueOf("JavaScript");
      // A direct JavaScript value is wrapped in a new reference that uses the xref's next object
      // number and generation 0 before it reaches createOutlineItem.
      javaScript = PdfObjectFactory.createOutlineItem(
        entry.isReference() ? entry.getReference()
          : PdfObjectFactory.createObjectReference(this, this.getXref().getNextObjectNumber(), 0, entry)
      );
    }
    return javaScript;
  }
}
