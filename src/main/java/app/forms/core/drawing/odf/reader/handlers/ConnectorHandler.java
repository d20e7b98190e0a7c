/*
 * Blanks the text of the XML element's first child when that child has node type 3, but only for
 * nodes that are EmptyHolder instances. Other nodes and a null element are left alone, and the
 * tree node itself is never changed.
 */
package app.forms.core.drawing.odf.reader.handlers;

import app.forms.core.common.lang.base.types.Conversions;
import app.forms.runtime.core.system.xml.XmlNode;
import app.forms.imaging.composite.TreeNode;
import app.forms.layout.component.EmptyHolder;

public class ConnectorHandler extends AbstractShapeHandler {
   @Override
   protected final void applyExtras (TreeNode node, XmlNode xmlNode) {
      if (Conversions.<EmptyHolder>castNullable(node, EmptyHolder.class) == null) {
         return;
      } else if (xmlNode == null) {
         return;
      } else {
         if (xmlNode.getFirstChild() != null && xmlNode.getFirstChild().getNodeType() == 3) {
            xmlNode.getFirstChild().setTextValue("");
         }

      }
   }
}
