/*
 * Base for image XObjects: construction succeeds only when the dictionary names its Subtype Image,
 * so every instance is known to be an image.
 */
package pdf.engine.core.model.image;

import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.ContextProvider;
import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.SequenceNode;
import app.forms.core.contracts.FilterSupport;
import app.forms.runtime.core.system.ArgumentException;
import app.engine.core.pdf.xobject.PdfXObject;

public abstract class ImageXObject extends PdfXObject implements ImageMarker {
   private FilterSupport cache = null;
   private boolean interpolate = false;
   private boolean hasMask = false;
   private boolean isInline = false;
   private SequenceNode imageData = null;

   ImageXObject(ContextProvider provider) {
      super(provider);
      // containsKey is tested first, so getSubtype is never reached for a dictionary without the
      // key; any other subtype name also throws.
      if (!this.containsKey("Subtype") || !"Image".equals(this.getSubtype().getName())) {
         throw new ArgumentException("Invalid type of XObject");
      }
   }
}
