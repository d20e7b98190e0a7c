/*
 * Fills an arc shape node from its draw:kind, draw:start-angle and draw:end-angle attributes,
 * leaving non-SizedValue nodes and a missing element untouched. The kind code goes into the count,
 * a transformed start angle into the height and the end angle into the width.
 */
package app.forms.core.drawing.odf.reader.handlers;

import app.forms.layout.component.SizedValue;
import app.forms.imaging.composite.TreeNode;
import app.forms.core.internal.impl.BufferedRasterImage.SvgShapeUtil;
import app.forms.common.runtime.interop.system.core.StringUtils2;
import app.forms.core.common.lang.base.types.Conversions;
import app.forms.runtime.core.system.xml.XmlNode;

public class ArcHandler extends AbstractShapeHandler {
    @Override
    protected final void applyExtras(TreeNode node, XmlNode xml) {
        SizedValue sizedValue = Conversions.castNullable(node, SizedValue.class);
        if (sizedValue == null) {
            return;
        }
        if (xml == null) {
            return;
        }

        // The angles are read with an empty unit string, so they reach the node as plain numbers.
        float startAngle = SvgShapeUtil.readLength(xml.getAttributes(), "draw:start-angle", StringUtils2.EMPTY);
        float endAngle = SvgShapeUtil.readLength(xml.getAttributes(), "draw:end-angle", StringUtils2.EMPTY);
        int arcKind = SvgShapeUtil.arcKindOf(SvgShapeUtil.getAttribute(xml.getAttributes(), "draw:kind"));
        sizedValue.setCount(arcKind);
        // A nonzero start is stored as 360 minus it, so a start of 90 gives a height of 270, while
        // a missing or zero start gives 0.
        sizedValue.setHeight(startAngle != 0 ? 360 - startAngle : 0);
        // A zero or missing end angle becomes a full 360; an end of 45 is kept as 45.
        sizedValue.setWidth(endAngle != 0 ? endAngle : 360);
    }
}
