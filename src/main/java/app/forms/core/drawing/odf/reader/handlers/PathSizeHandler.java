package app.forms.core.drawing.odf.reader.handlers;

import app.forms.core.common.lang.base.types.Conversions;

import app.imaging.engine.image.raster.base.BaseReader;
import app.imaging.engine.image.raster.base.BufferedRasterImage;
import app.forms.runtime.core.system.xml.XmlNode;
import app.forms.imaging.composite.TreeNode;
import app.forms.layout.component.NodeArrayHolder;
import app.forms.imaging.drawing.FloatPoint;
import app.forms.imaging.drawing.FloatRectangle;

public class PathSizeHandler extends ElementHandler {
  @Override
  protected final void apply(BaseReader.DrawDocument document, TreeNode node, XmlNode element) {
    NodeArrayHolder host = Conversions.castNullable(node, NodeArrayHolder.class);
    // No null check on element here, unlike the other handlers.
    if (host == null) return;

    String pathData = BufferedRasterImage.SvgShapeUtil.getAttribute(element.getElement(), "svg:d");
    String label = BufferedRasterImage.SvgShapeUtil.getAttribute(element.getElement(), "draw:name");
    FloatRectangle viewBox = FloatRectangle.fromRectangle(BufferedRasterImage.SvgShapeUtil.parseViewBox(element.getElement()));
    // The path is scaled so the view box maps onto a fixed size of 11.820001 in each direction; a
    // zero view-box width or height leads to a division by zero.
    host.setPathNodes(BufferedRasterImage.PathDataParser.parsePath(pathData, host,
            11.820001F / viewBox.getWidth(),
            11.820001F / viewBox.getHeight(),
            FloatPoint.newOrigin(), true));
  }
}
