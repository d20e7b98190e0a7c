/*
 * Element handler whose apply does nothing, so the document and the node it receives stay
 * unchanged.
 */
package app.forms.core.drawing.odf.reader.handlers;

import app.forms.core.formats.reader.BaseReader.DrawDocument;

import app.forms.runtime.core.system.xml.XmlNode;
import app.forms.imaging.composite.TreeNode;

public class OdfAttributes extends ElementHandler {
  @Override
  protected final void apply(DrawDocument document, TreeNode node, XmlNode element) {

  }
}
