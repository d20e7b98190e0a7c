/*
 * Rebuilds a space-run element as text on a NamedLabel node. It emits text:c spaces, then appends
 * the element's text value when it has no children.
 */
package app.forms.core.drawing.odf.reader.handlers;

import app.forms.layout.component.NamedLabel;
import app.forms.imaging.composite.TreeNode;
import app.forms.core.internal.impl.BufferedRasterImage.SvgShapeUtil;
import app.forms.common.runtime.interop.system.core.StringUtils2;
import app.forms.core.common.lang.base.types.Conversions;
import app.forms.runtime.core.system.xml.XmlNode;

public class TextSpaceHandler extends AbstractShapeHandler {
    @Override
    protected final void applyExtras(TreeNode node, XmlNode xml) {
        NamedLabel named = Conversions.castNullable(node, NamedLabel.class);
        if (named == null) {
            return;
        }
        if (xml == null) {
            return;
        }

        // The count is read as a float with no unit and converted to int, so "3" gives three
        // spaces.
        int count = Conversions.floatToInt(
                SvgShapeUtil.readLength(xml.getAttributes(), "text:c", StringUtils2.EMPTY));
        // The capacity is clamped at zero because a negative count would make the StringBuilder
        // constructor throw. A negative count simply yields no spaces.
        StringBuilder spaces = new StringBuilder(Math.max(count, 0));
        for (int index = 0; index < count; index++) {
            spaces.append(' ');
        }
        String padded = spaces.toString();
        // An element with children gets only the spaces, so its content is not added here.
        if (!xml.hasChildNodes()) {
            padded = StringUtils2.concat(padded, xml.getTextValue());
        }
        named.setText(padded);
    }
}
