/*
 * Reads a line's two endpoints into a SlotHolder. It then builds a parallel segment shifted
 * sideways by an offset taken from the layout's arrow length and marker widths, and stores that
 * segment's ends as root and middle. The style becomes a rectangle as wide as that segment and as
 * tall as the layout effect's length. Non-SlotHolder nodes and a null element are skipped.
 */
package app.forms.core.drawing.odf.reader.handlers;

import app.forms.core.common.lang.base.types.Conversions;
import app.forms.runtime.core.system.xml.XmlNode;
import app.forms.common.runtime.interop.system.core.MathUtils;
import app.forms.core.internal.impl.BufferedRasterImage.ShapeConverter;
import app.forms.core.internal.impl.BufferedRasterImage.SvgShapeUtil;
import app.forms.imaging.composite.TreeNode;
import app.forms.layout.component.SlotHolder;
import app.forms.imaging.drawing.FloatPoint;
import app.forms.imaging.drawing.FloatRectangle;

public class LineRotationHandler extends AbstractShapeHandler {
   @Override
   protected final void applyExtras (TreeNode node, XmlNode xmlNode) {
      SlotHolder holder = Conversions.<SlotHolder>castNullable(node, SlotHolder.class);
      if (holder == null) {
         return;
      } else if (xmlNode == null) {
         return;
      } else {
         // One-element arrays serve as out parameters that parseLineEnds fills.
         FloatPoint[] heads = new FloatPoint[] {null};
         FloatPoint[] tails = new FloatPoint[] {null};
         SvgShapeUtil.parseLineEnds(xmlNode.getAttributes(), heads, tails);
         FloatPoint head = heads[0];
         FloatPoint tail = tails[0];
         holder.setHead(head);
         holder.setTail(tail);
         float angle = ShapeConverter.angleBetween(head, tail);
         // The base offset is 31.520002, plus the arrow length when that is non-zero, plus the
         // larger of the two marker widths, which ShapeStyleConverter keeps in the style's
         // rotation (start) and letter spacing (end). Example: arrow 0, widths 10 and 4 give 41.52.
         float offset = holder.getLayout().getArrowLength() != 0.0F ? 31.520002F + holder.getLayout().getArrowLength() : 31.520002F;
         offset += holder.getLayout().getRotation() > holder.getLayout().getLetterSpacing() ? holder.getLayout().getRotation() : holder.getLayout().getLetterSpacing();
         // shift both ends perpendicular to the line direction
         double radians = (angle - 90.0F) * 0.017453292F;
         float dx = (float)MathUtils.sine(radians) * offset;
         float dy = (float)MathUtils.cosine(radians) * offset;
         // Both ends move by the same vector, so root and middle keep the head-to-tail direction.
         FloatPoint root = new FloatPoint(holder.getHead().getX() - dx, holder.getHead().getY() - dy);
         FloatPoint middle = new FloatPoint(holder.getTail().getX() - dx, holder.getTail().getY() - dy);
         holder.setRoot(root);
         holder.setMiddle(middle);
         // Because both ends shift equally, this length equals the head-to-tail distance.
         float length = ShapeConverter.distance(holder.getRoot(), holder.getMiddle());
         holder.setStyle( new FloatRectangle(0.0F, 0.0F, length, holder.getLayout().getEffect().getLength()));
         return;
      }
   }
}
