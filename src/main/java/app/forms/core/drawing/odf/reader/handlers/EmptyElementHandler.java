/*
 * Shape handler whose applyExtras does nothing, so handled elements get only the processing
 * inherited from AbstractShapeHandler.
 */
package app.forms.core.drawing.odf.reader.handlers;

import app.forms.runtime.core.system.xml.XmlNode;
import app.forms.imaging.composite.TreeNode;

public class EmptyElementHandler extends AbstractShapeHandler {
   @Override
   protected final void applyExtras (TreeNode node, XmlNode xmlNode) {
      // No additional properties for empty elements
   }
}
