/*
 * Applies only the common shape style handling and reads no attributes specific to a shape kind.
 */
package app.forms.core.drawing.odf.reader.handlers;

import app.forms.runtime.core.system.xml.XmlNode;
import app.forms.imaging.composite.TreeNode;

public class NoopShapeHandler extends AbstractShapeHandler {

  @Override
  protected final void applyExtras(TreeNode node, XmlNode element) {

  }
}
