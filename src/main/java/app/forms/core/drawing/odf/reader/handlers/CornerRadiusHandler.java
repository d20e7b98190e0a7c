/*
 * Copies a shape's draw:corner-radius onto a FloatHolder node after scaling it, and skips any
 * other node or a missing element.
 */
package app.forms.core.drawing.odf.reader.handlers;

import app.forms.layout.component.FloatHolder;
import app.forms.imaging.composite.TreeNode;
import app.forms.core.internal.impl.BufferedRasterImage.SvgShapeUtil;
import app.forms.core.common.lang.base.types.Conversions;
import app.forms.runtime.core.system.xml.XmlNode;

public class CornerRadiusHandler extends AbstractShapeHandler {
    @Override
    protected final void applyExtras(TreeNode node, XmlNode xml) {
        FloatHolder floatHolder = Conversions.castNullable(node, FloatHolder.class);
        if (floatHolder == null) {
            return;
        }
        if (xml == null) {
            return;
        }

        // The length is read with "cm" as its unit argument.
        float radius = SvgShapeUtil.readLength(xml.getAttributes(), "draw:corner-radius", "cm");
        // The stored value is the radius times 39.4, so a radius of 0.5 is stored as 19.7.
        floatHolder.setValue(radius * 39.4f);
    }
}
