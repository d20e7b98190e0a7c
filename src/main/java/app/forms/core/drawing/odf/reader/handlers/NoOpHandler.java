/*
 * Shape handler with an empty applyExtras, leaving only the behaviour inherited from
 * AbstractShapeHandler.
 */
package app.forms.core.drawing.odf.reader.handlers;

import app.forms.runtime.core.system.xml.XmlNode;
import app.forms.imaging.composite.TreeNode;

public class NoOpHandler extends AbstractShapeHandler {
   @Override
   protected final void applyExtras (TreeNode node, XmlNode xmlNode) {
   }
}
