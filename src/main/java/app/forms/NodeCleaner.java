/*
 * Clears the annotation's appearance entries after deleting the form XObjects held in the
 * resources of its "N" appearance, and on creation releases the normal appearance stream from its
 * cross-reference table.
 */
package app.forms;

import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.PdfStringObject;

public final class NodeCleaner extends Annotation2 {

  private XForm cachedNode;

  public final void clearNodeCache() {
    String appearanceType = "N";

    cachedNode = getAppearance().find(appearanceType);
    // The null check covers a missing "N" entry, and the size check skips the delete when that
    // appearance holds no form XObjects.
    if (cachedNode != null && cachedNode.getResources().getFormXObjects().size() != 0) {
      cachedNode.getResources().getFormXObjects().delete();
    }

    getAppearance().clear();
  }

  @Override
  final void onCreate() {

    PdfStringObject dict = getNormalAppearance().getStream();
    getNormalAppearance().getResources().getFormXObjects().delete();
    dict.getXref().releaseObject(dict);
    // Always ends by throwing a NullPointerException.
    throw null;
  }

}
