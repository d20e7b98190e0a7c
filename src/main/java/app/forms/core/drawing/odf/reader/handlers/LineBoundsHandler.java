/*
 * Sets the two end points of a PairSlots node from the element's line end attributes. It then
 * derives the node's style rectangle from those points.
 */
package app.forms.core.drawing.odf.reader.handlers;

import app.forms.core.internal.impl.BufferedRasterImage.SvgShapeUtil;

import app.forms.core.common.lang.base.types.Conversions;

import app.forms.runtime.core.system.xml.XmlNode;
import app.forms.imaging.composite.TreeNode;
import app.forms.layout.component.PairSlots;
import app.forms.imaging.drawing.FloatPoint;
import app.forms.imaging.drawing.FloatRectangle;

public class LineBoundsHandler extends AbstractShapeHandler {
  @Override
  protected final void applyExtras(TreeNode node, XmlNode element) {
    PairSlots endpoints = Conversions.castNullable(node, PairSlots.class);
    if (endpoints == null) return;
    if (element == null) return;

    FloatPoint originLeft = new FloatPoint();
    FloatPoint originRight = new FloatPoint();
    // The one-element arrays let parseLineEnds either fill in the given points or put new points
    // in their place. Whatever the arrays hold afterwards is copied back into the original points.
    FloatPoint[] leftRight = new FloatPoint[1];
    FloatPoint[] rightLeft = new FloatPoint[1];
    leftRight[0] = originLeft;
    rightLeft[0] = originRight;
    SvgShapeUtil.parseLineEnds(element.getAttributes(), leftRight, rightLeft);
    leftRight[0].copyInto(originLeft);
    rightLeft[0].copyInto(originRight);
    // The node receives duplicates of the points, not the local objects.
    endpoints.setFirst(originLeft.duplicate());
    endpoints.setSecond(originRight.duplicate());
    // The rectangle starts at the first point, and its width and height are the signed differences
    // to the second point. For example, points (10,20) and (4,50) give x 10, y 20, width -6 and
    // height 30, so the width or height can be negative.
    endpoints.setStyle(new FloatRectangle(
        endpoints.getFirst().getX(),
        endpoints.getFirst().getY(),
        (endpoints.getSecond().getX() - endpoints.getFirst().getX()),
        (endpoints.getSecond().getY() - endpoints.getFirst().getY())
    ));
  }
}
