/*
 * Styles a shape node from its XML element and then lets a subclass read the attributes of its own
 * shape kind. apply gathers the attributes of the frame style chain and the text style chain into
 * one list. It saves a copy of the document's preview and builds the node's style on top of that
 * preview. It then sets the node's transform and rectangle, makes the node's layout the new
 * preview, and calls applyExtras last. finish puts the saved copy back, so it relies on apply
 * having run for the same element.
 */
package app.forms.core.drawing.odf.reader.handlers;

import app.forms.core.formats.reader.BaseReader.DrawDocument;

import app.forms.core.internal.impl.BufferedRasterImage.ShapeStyleConverter;
import app.forms.core.internal.impl.BufferedRasterImage.SvgShapeUtil;

import app.forms.core.common.lang.base.types.Conversions;

import app.forms.engine.styles.TextStyle;
import app.forms.runtime.core.system.xml.XmlAttribute;
import app.forms.runtime.core.system.xml.XmlNode;
import app.forms.common.runtime.interop.system.core.StringUtils2;
import app.forms.imaging.composite.TreeNode;
import app.forms.layout.component.EmptyShell;
import app.forms.layout.component.StyledView;
import app.forms.core.collections.ResizableList;

abstract class AbstractShapeHandler extends ElementHandler {
  // Document style state in effect before this element; restored when the element is finished.
  private TextStyle savedFrame;

  @Override
  protected final void finish(DrawDocument document, TreeNode node, XmlNode element) {
    // This is the copy taken in apply. If apply returned early, the field still holds the value
    // from an earlier element, or null if no element has set it.
    document.setPreview(savedFrame);
  }

  @Override
  protected final void apply(DrawDocument document, TreeNode node, XmlNode element) {
    StyledView target = Conversions.castNullable(node, StyledView.class);
    if (target == null) return;
    if (element == null) return;
    String frameRef = SvgShapeUtil.getAttribute(element, "draw:style-name");
    String textRef = SvgShapeUtil.getAttribute(element,
            "draw:text-style-name");
    // When draw:text-style-name is missing or empty, text:style-name is used as the text style
    // instead.
    if (StringUtils2.isNullOrEmpty(textRef)) {
      textRef = SvgShapeUtil.getAttribute(element,
              "text:style-name");
    }

    ResizableList<XmlAttribute> attributes = new ResizableList<>();
    // The frame chain is collected before the text chain into the same list. The last argument is
    // 2 for an EmptyShell target and 0 for any other target; the text chain below always passes 1.
    if (!StringUtils2.isNullOrEmpty(frameRef))
      document.collectStyleChain(frameRef, attributes,
              Conversions.isInstanceOf(target, EmptyShell.class) ? 2 : 0);
    if (!StringUtils2.isNullOrEmpty(textRef))
      document.collectStyleChain(textRef, attributes, 1);
    // The copy is taken before the preview is replaced below, so finish restores the state from
    // before this element.
    savedFrame = document.getPreview() == null ? null : document.getPreview().copy();
    // buildStyle still sees the old preview here, because the new preview is only set further
    // down.
    target.applyStyle(ShapeStyleConverter.buildStyle(attributes, document.getPreview(), document));
    // The marker names are looked up in the collected style attributes, not on the element itself.
    String markerEnd = SvgShapeUtil.getAttribute(attributes, "draw:marker-end");
    String markerStart = SvgShapeUtil.getAttribute(attributes, "draw:marker-start");
    if (!StringUtils2.isNullOrEmpty(markerEnd)) {
      target.getLayout().setFill(document.getPage(markerEnd));
    }
    if (!StringUtils2.isNullOrEmpty(markerStart)) {
      target.getLayout().setStroke(document.getPage(markerStart));
    }
    String transformRaw = SvgShapeUtil.getAttribute(element,
            "draw:transform");
    if (!StringUtils2.isNullOrEmpty(transformRaw)) {
      SvgShapeUtil.applyTransform(transformRaw, target.getLayout().getBounds());
    }
    // The node's layout, with its transform already applied, stays the preview until finish
    // restores the saved copy.
    document.setPreview(target.getLayout());
    target.setStyle(SvgShapeUtil.parseRect(Conversions.castNullable(element, app.forms.runtime.core.system.xml.XmlElement.class)));
    // The hook runs after setStyle, so a subclass can read the rectangle parsed from the element.
    applyExtras(node, element);
  }

  // Reads the attributes specific to one shape kind, after the common style handling.
  protected abstract void applyExtras(TreeNode node, XmlNode element);
}
