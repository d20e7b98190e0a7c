/*
 * For a RootBase node with an element, reads the draw:name, draw:style-name and
 * draw:master-page-name attributes. It extends ElementHandler directly, so it neither applies a
 * style nor saves a preview.
 */
package app.forms.core.drawing.odf.reader.handlers;

import app.forms.core.formats.reader.BaseReader.DrawDocument;

import app.forms.core.internal.impl.BufferedRasterImage.SvgShapeUtil;

import app.forms.core.common.lang.base.types.Conversions;

import app.forms.runtime.core.system.xml.XmlNode;
import app.forms.imaging.composite.TreeNode;
import app.forms.layout.component.RootBase;

public class ShapeNameChecker extends ElementHandler {
  @Override
  protected final void apply(DrawDocument document, TreeNode node, XmlNode element) {
    if (Conversions.castNullable(node, RootBase.class) == null) {
      return;
    }
    if (element == null) {
      return;
    }
    String name = SvgShapeUtil.getAttribute(element.getAttributes(), "draw:name");
    String styleRef = SvgShapeUtil.getAttribute(element.getAttributes(),
            "draw:style-name");
    String masterRef = SvgShapeUtil.getAttribute(element.getAttributes(),
            "draw:master-page-name");
  }
}
