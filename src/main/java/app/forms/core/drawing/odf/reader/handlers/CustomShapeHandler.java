/*
 * Turns an enhanced-path custom shape into parsed child geometry in two phases. apply stores the
 * view box from the XML attributes as the group's kind. finish then reads that kind to derive
 * scale factors against the parent root's style size. It substitutes the values built from the
 * modifiers into the path text, parses the result into the group's new children, and records the
 * draw:type. Non-TypedGroup nodes and a null element are skipped in both phases.
 */
package app.forms.core.drawing.odf.reader.handlers;

import app.forms.core.formats.reader.BaseReader.DrawDocument;
import app.forms.core.common.lang.base.types.Conversions;
import app.forms.runtime.core.system.xml.XmlNode;
import app.forms.common.runtime.interop.system.core.StringUtils2;
import app.forms.common.runtime.interop.system.core.Disposable2;
import app.forms.common.runtime.interop.system.core.FloatUtils;
import app.forms.core.internal.impl.BufferedRasterImage.SvgShapeUtil;
import app.forms.core.internal.impl.BufferedRasterImage.TemplateBoundsBuilder;
import app.forms.core.internal.impl.BufferedRasterImage.PathDataParser;
import app.graphics.core.engine.vector.shape.expression.ExpressionEvaluator;
import app.forms.core.collections.ResizableList;
import app.forms.imaging.composite.TreeNode;
import app.forms.layout.component.EmptyRoot;
import app.forms.layout.component.LabeledValue;
import app.forms.layout.component.TypedGroup;
import app.forms.imaging.drawing.FloatPoint;
import app.forms.imaging.drawing.FloatRectangle;

public class CustomShapeHandler extends ElementHandler {
   @Override
   protected final void finish (DrawDocument document, TreeNode node, XmlNode xmlNode) {
      TypedGroup group = Conversions.<TypedGroup>castNullable(node, TypedGroup.class);
      if (group == null) {
         return;
      } else if (xmlNode == null) {
         return;
      } else {
         // When the parent is not an EmptyRoot, the scales stay at 1 and the corner stays at the
         // origin, so the path is parsed unscaled and unshifted.
         EmptyRoot root = Conversions.<EmptyRoot>castNullable(group.getParent(), EmptyRoot.class);
         FloatPoint corner = FloatPoint.newOrigin();
         float scaleX = 1.0F;
         float scaleY = 1.0F;
         if (root != null) {
            // Scale is style width over the kind's width and falls back to 1 when the style
            // width is zero or negative; a zero divisor would give an infinite scale.
            scaleX = root.getStyle().getWidth() > 0.0F ? root.getStyle().getWidth() / group.getKind().getWidth() : 1.0F;
            // For example, a style height of 50 over a kind height of 25 gives scaleY 2.
            scaleY = root.getStyle().getHeight() > 0.0F ? root.getStyle().getHeight() / group.getKind().getHeight() : 1.0F;
            // The root style's position becomes the offset at which the parsed path is placed.
            root.getStyle().toPoint().copyInto(corner);
         }

         String path = SvgShapeUtil.getAttribute(xmlNode.getAttributes(), "draw:enhanced-path");
         String modifiers = SvgShapeUtil.getAttribute(xmlNode.getAttributes(), "draw:modifiers");
         // Each item pairs a label with a weight, built from the current children and modifiers
         // within the bounds of the view box.
         ResizableList.Enumerator<LabeledValue> iterator = TemplateBoundsBuilder.buildItems(group.getChildren(), modifiers, FloatRectangle.fromRectangle(group.getKind())).typedIterator();

         try {
            // replace each "?name " reference in the path with the formatted value
            while (iterator.hasNext()) {
               LabeledValue item = iterator.next();
               // The trailing space in both pattern and replacement keeps "?f1 " from matching
               // inside "?f10 ". For example, label f0 with weight 12.5 turns "?f0 " into "12.5 ",
               // formatted with the evaluator's culture.
               path = StringUtils2.replace(path, StringUtils2.concatAll("?", item.getLabel(), " "), StringUtils2.concatAll(FloatUtils.formatFloatWithOptions(item.getWeight(), ExpressionEvaluator.culture), " "));
            }
         } finally {
            // Runs in finally so a disposable iterator is released even if a replacement throws.
            if (Conversions.isTypedIterator(iterator,  Disposable2.class)) {
               iterator.dispose();
            }

         }

         // The parsed path replaces the group's children. corner is passed as a duplicate, so the
         // parser never holds the local point.
         group.setChildren(PathDataParser.parse(path, group, scaleX, scaleY, corner.duplicate(), false));
         group.setType(SvgShapeUtil.getAttribute(xmlNode.getAttributes(), "draw:type"));
         return;
      }
   }

   @Override
   protected final void apply (DrawDocument document, TreeNode node, XmlNode xmlNode) {
      TypedGroup group = Conversions.<TypedGroup>castNullable(node, TypedGroup.class);
      if (group == null) {
         return;
      } else if (xmlNode == null) {
         return;
      } else {
         // Only the view box is read here; everything that depends on it waits for finish.
         group.setKind(SvgShapeUtil.parseViewBox(xmlNode.getAttributes()));
         return;
      }
   }
}
