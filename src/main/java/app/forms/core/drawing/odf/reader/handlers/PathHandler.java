/*
 * Converts an svg:d path into scaled points on an ArrayLabel node. It keeps the raw path as the
 * label, reads the view box, and scales coordinates from view-box space into the node's style
 * bounds. It then offsets them by the style's position and stores the parsed result as the node's
 * nodes.
 */
package app.forms.core.drawing.odf.reader.handlers;

import app.forms.layout.component.ArrayLabel;
import app.forms.imaging.drawing.FloatPoint;
import app.forms.imaging.drawing.Rect2;
import app.forms.imaging.composite.TreeNode;
import app.forms.core.internal.impl.BufferedRasterImage.PathDataParser;
import app.forms.core.internal.impl.BufferedRasterImage.SvgShapeUtil;
import app.forms.core.common.lang.base.types.Conversions;
import app.forms.runtime.core.system.xml.XmlNode;

public class PathHandler extends AbstractShapeHandler {
    @Override
    protected final void applyExtras(TreeNode node, XmlNode xml) {
        ArrayLabel arrayLabel = Conversions.castNullable(node, ArrayLabel.class);
        if (arrayLabel == null) {
            return;
        }
        if (xml == null) {
            return;
        }

        arrayLabel.setLabel(SvgShapeUtil.getAttribute(xml.getAttributes(), "svg:d"));
        // These three attributes are read here but not used in this method.
        String styleName = SvgShapeUtil.getAttribute(xml.getAttributes(), "draw:style-name");
        String layer = SvgShapeUtil.getAttribute(xml.getAttributes(), "draw:layer");
        String textStyle = SvgShapeUtil.getAttribute(xml.getAttributes(), "draw:text-style-name");
        Rect2 viewBox = SvgShapeUtil.parseViewBox(xml.getAttributes());

        // Scale from the view box to the shape bounds; an empty view box keeps scale 1.
        double scaleX = viewBox.getWidth() > 0 ? (double) arrayLabel.getStyle().getWidth() / viewBox.getWidth() : 1;
        double scaleY = viewBox.getHeight() > 0 ? (double) arrayLabel.getStyle().getHeight() / viewBox.getHeight() : 1;

        FloatPoint offset = arrayLabel.getStyle().toPoint();
        String path = arrayLabel.getLabel();
        // The parser gets the label just set from svg:d, both scale factors, and a duplicate of
        // the style's origin as the offset.
        arrayLabel.setNodes(PathDataParser.parse(path, arrayLabel, scaleX, scaleY, offset.duplicate(), true));
    }
}
