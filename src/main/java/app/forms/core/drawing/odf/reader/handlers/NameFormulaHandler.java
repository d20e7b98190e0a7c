/*
 * Copies draw:name into a LabeledValue's label and draw:formula into its key, skipping other node
 * types and a null element.
 */
package app.forms.core.drawing.odf.reader.handlers;

import app.forms.core.formats.reader.BaseReader.DrawDocument;
import app.forms.core.common.lang.base.types.Conversions;
import app.forms.runtime.core.system.xml.XmlNode;
import app.forms.core.internal.impl.BufferedRasterImage.SvgShapeUtil;
import app.forms.imaging.composite.TreeNode;
import app.forms.layout.component.LabeledValue;

public class NameFormulaHandler extends ElementHandler {
   @Override
   protected final void apply (DrawDocument document, TreeNode node, XmlNode xmlNode) {
      LabeledValue value = Conversions.<LabeledValue>castNullable(node, LabeledValue.class);
      if (value == null) {
         return;
      } else if (xmlNode == null) {
         return;
      } else {
         value.setLabel(SvgShapeUtil.getAttribute(xmlNode.getAttributes(), "draw:name"));
         // The formula is stored as raw text; no evaluation happens in this handler.
         value.setKey(SvgShapeUtil.getAttribute(xmlNode.getAttributes(), "draw:formula"));
      }
   }
}
