/*
 * Concrete image XObject whose public constructor opens up the package-private base constructor
 * and its Subtype check.
 */
package pdf.engine.core.model.image;

import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.ContextProvider;

public final class ImageXObjectImpl extends ImageXObject {
   public ImageXObjectImpl(ContextProvider provider) {
      super(provider);
   }
}
