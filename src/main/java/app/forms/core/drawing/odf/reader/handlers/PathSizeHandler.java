/*
 * Parses a NodeArrayHolder's svg:d path data into its child array. The path is scaled by a fixed
 * factor divided by each dimension of the element's view box. The handler extends ElementHandler
 * directly, so no style is collected and the preview is left alone.
 */
package app.forms.core.drawing.odf.reader.handlers;

import app.forms.core.formats.reader.BaseReader.DrawDocument;

import app.forms.core.internal.impl.BufferedRasterImage.PathDataParser;
import app.forms.core.internal.impl.BufferedRasterImage.SvgShapeUtil;

import app.forms.core.common.lang.base.types.Conversions;

import app.forms.runtime.core.system.xml.XmlNode;
import app.forms.imaging.composite.TreeNode;
import app.forms.layout.component.NodeArrayHolder;
import app.forms.imaging.drawing.FloatPoint;
import app.forms.imaging.drawing.FloatRectangle;

public class PathSizeHandler extends ElementHandler {
  @Override
  protected final void apply(DrawDocument document, TreeNode node, XmlNode element) {
    NodeArrayHolder host = Conversions.castNullable(node, NodeArrayHolder.class);
    if (host == null) return;

    String pathData = SvgShapeUtil.getAttribute(element.getAttributes(), "svg:d");
    String label = SvgShapeUtil.getAttribute(element.getAttributes(), "draw:name");
    FloatRectangle viewBox = FloatRectangle.fromRectangle(SvgShapeUtil.parseViewBox(element.getAttributes()));
    // Each scale is 11.820001 divided by one view box dimension. For example, a view box width of
    // 100 gives an x scale of about 0.1182.
    host.setChildArray(PathDataParser.parse(pathData, host,
            11.820001F / viewBox.getWidth(),
            11.820001F / viewBox.getHeight(),
            FloatPoint.newOrigin(), true));
  }
}
