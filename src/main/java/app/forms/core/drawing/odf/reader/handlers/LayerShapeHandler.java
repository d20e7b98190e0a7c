/*
 * After the common style handling, reads the draw:layer and draw:text-style-name attributes of an
 * EmptyRoot node's element. Any other node, or a null element, is skipped.
 */
package app.forms.core.drawing.odf.reader.handlers;

import app.forms.core.internal.impl.BufferedRasterImage.SvgShapeUtil;

import app.forms.core.common.lang.base.types.Conversions;

import app.forms.runtime.core.system.xml.XmlNode;
import app.forms.imaging.composite.TreeNode;
import app.forms.layout.component.EmptyRoot;

public class LayerShapeHandler extends AbstractShapeHandler {
  @Override
  protected final void applyExtras(TreeNode node, XmlNode element) {
    if (Conversions.castNullable(node, EmptyRoot.class) == null) return;
    if (element == null) return;

    String layer = SvgShapeUtil.getAttribute(element.getAttributes(), "draw:layer");
    String textStyle = SvgShapeUtil.getAttribute(element.getAttributes(), "draw:text-style-name");
  }
}
