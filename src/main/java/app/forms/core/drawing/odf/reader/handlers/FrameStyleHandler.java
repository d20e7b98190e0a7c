/*
 * Turns the element's point list into the slot points of a SlotArray node. The points are scaled
 * from the element's view box onto the rectangle that the common style handling stored on the
 * node. Any other node, or a null element, is skipped.
 */
package app.forms.core.drawing.odf.reader.handlers;

import app.forms.core.internal.impl.BufferedRasterImage.SvgShapeUtil;

import app.forms.core.common.lang.base.types.Conversions;

import app.forms.runtime.core.system.xml.XmlElement;
import app.forms.runtime.core.system.xml.XmlNode;
import app.forms.common.runtime.interop.system.core.MathUtils;
import app.forms.imaging.composite.TreeNode;
import app.forms.layout.component.SlotArray;
import app.forms.imaging.drawing.FloatPoint;
import app.forms.imaging.drawing.Rect2;
import app.forms.imaging.drawing.FloatRectangle;

public class FrameStyleHandler extends AbstractShapeHandler {
  @Override
  protected final void applyExtras(TreeNode node, XmlNode element) {
    SlotArray polyHost = Conversions.castNullable(node, SlotArray.class);
    if (polyHost == null) return;
    if (element == null) return;

    XmlElement el = element.getAttributes();
    Rect2 vb = SvgShapeUtil.parseViewBox(el);
    FloatRectangle bounds = polyHost.getStyle();
    // The scale is the absolute ratio of the node's width to the view box width. For example, a
    // width of 200 over a view box width of 1000 gives 0.2. When the view box width is zero or
    // negative, the scale is 1.0 and no division takes place.
    double sx = vb.getWidth() > 0 ? MathUtils.absFloat(bounds.getWidth() / vb.getWidth()) : 1.0;
    double sy = vb.getHeight() > 0 ? MathUtils.absFloat(bounds.getHeight() / vb.getHeight()) : 1.0;

    FloatPoint[] points = SvgShapeUtil.parsePoints(
        el,
        (float) sx,
        (float) sy,
        bounds.toPoint());
    polyHost.setSlots(points);
  }
}
