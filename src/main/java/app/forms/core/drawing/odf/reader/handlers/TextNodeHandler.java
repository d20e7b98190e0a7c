/*
 * Copies text into a TextItem node, but only when the XML node's type is 3; every other node
 * leaves the item unchanged.
 */
package app.forms.core.drawing.odf.reader.handlers;

import app.forms.layout.component.TextItem;
import app.forms.imaging.composite.TreeNode;
import app.forms.core.formats.reader.BaseReader.DrawDocument;
import app.forms.core.common.lang.base.types.Conversions;
import app.forms.runtime.core.system.xml.XmlNode;

public class TextNodeHandler extends ElementHandler {
    @Override
    protected final void apply(DrawDocument document, TreeNode node, XmlNode xml) {
        TextItem textItem = Conversions.castNullable(node, TextItem.class);
        if (textItem == null) {
            return;
        }
        if (xml == null) {
            return;
        }

        if (xml.getNodeType() != 3) {
            return;
        }
        textItem.setText(xml.getValueText());
    }
}
