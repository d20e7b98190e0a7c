/*
 * Fills a MultiSlotHolder from its element, after the common style handling. It sets two end
 * points from the line end attributes and builds a rectangle between them. It then parses the
 * svg:d path, scaled from the view box onto that rectangle, into the holder's nodes and enables
 * the first node. Any other node, or a null element, is skipped.
 */
package app.forms.core.drawing.odf.reader.handlers;

import app.forms.core.internal.impl.BufferedRasterImage.PathDataParser;
import app.forms.core.internal.impl.BufferedRasterImage.SvgShapeUtil;

import app.forms.core.common.lang.base.types.Conversions;

import app.forms.runtime.core.system.xml.XmlNode;
import app.forms.common.runtime.interop.system.core.MathUtils;
import app.forms.imaging.composite.TreeNode;
import app.forms.layout.component.MultiSlotHolder;
import app.forms.imaging.drawing.FloatPoint;
import app.forms.imaging.drawing.Rect2;
import app.forms.imaging.drawing.FloatRectangle;

public class PathStyleApplier extends AbstractShapeHandler {
  @Override
  protected final void applyExtras(TreeNode node, XmlNode element) {
    MultiSlotHolder host = Conversions.castNullable(node, MultiSlotHolder.class);
    if (host == null) return;
    if (element == null) return;

    String pathData = SvgShapeUtil.getAttribute(element.getAttributes(), "svg:d");

    FloatPoint originLeft = new FloatPoint();
    FloatPoint originRight = new FloatPoint();
    // The single-element arrays let parseLineEnds replace the points, which are then copied back
    // into the originals.
    FloatPoint[] leftRight = new FloatPoint[]{originLeft};
    FloatPoint[] rightLeft = new FloatPoint[]{originRight};
    SvgShapeUtil.parseLineEnds(element.getAttributes(), leftRight, rightLeft);
    leftRight[0].copyInto(originLeft);
    rightLeft[0].copyInto(originRight);
    // The first parsed end point goes to setRight and the second to setLeft.
    host.setRight(originLeft.duplicate());
    host.setLeft(originRight.duplicate());
    // The rectangle starts at the right point and spans signed differences to the left point. For
    // example, right (0,0) and left (50,-20) give width 50 and height -20.
    host.setStyle(new FloatRectangle(host.getRight().getX(), host.getRight().getY(),
                    (host.getLeft().getX() - host.getRight().getX()), (host.getLeft().getY() - host.getRight().getY())));
    Rect2 vb = SvgShapeUtil.parseViewBox(element.getAttributes());
    // The scales use absolute values. For example, a rectangle width of 50 over a view box width
    // of 100 gives 0.5, and a non-positive view box dimension gives 1.0.
    double sx = vb.getWidth() > 0 ? MathUtils.absFloat(host.getStyle().getWidth() / vb.getWidth()) : 1.0;
    double sy = vb.getHeight() > 0 ? MathUtils.absFloat(host.getStyle().getHeight() / vb.getHeight()) : 1.0;

    host.setNodes(PathDataParser.parse(pathData, host, sx, sy, FloatPoint.newOrigin(), true));
    // The check handles a path that yields no nodes; otherwise only the first node is enabled.
    if (host.getNodes().length > 0) {
      host.getNodes()[0].setEnabled(true);
    }
  }
}
