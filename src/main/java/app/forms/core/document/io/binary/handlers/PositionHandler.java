/*
 * Reads a page-size record into a DoublePair and into the page table. The document version decides
 * which bytes are skipped and how the size is encoded, and the same width and height go to both
 * targets, converted to pixels for the page table.
 */
package app.forms.core.document.io.binary.handlers;

import app.core.lib.graphics.vector.engine.outline.GeometryConverter;
import app.forms.compat.runtime.system.io.ByteReader;
import app.forms.compat.runtime.system.io.DocumentLoader;
import app.forms.core.common.lang.base.types.Conversions;
import app.forms.common.runtime.interop.system.core.MathUtils;
import app.forms.graphics.nodes.DoublePair;
import app.forms.graphics.nodes.Node2;

public class PositionHandler extends RecordHandler {
  @Override
  public void decode(
      ByteReader reader, DocumentLoader document, Node2 node, int parameter) {
    var pair = Conversions.castNullable(node, DoublePair.class);

    // Early exit if the node is not of the expected type
    if (pair == null) return;

    // Versions are checked from newest down: 1300 and up skips 12 bytes, 900 to 1299 skips 4, 600
    // to 699 skips 28, and any other version skips nothing.
    if (document.getVersion() >= 1300) {
      reader.getStream().seek(4 * 3, 1);
    } else if (document.getVersion() >= 900) {
      reader.getStream().seek(4, 1);
    } else if (document.getVersion() < 700 && document.getVersion() >= 600) {
      reader.getStream().seek(4 * 7, 1);
    }

    double width;
    double height;

    if (document.getVersion() < 400) {
      reader.getStream().seek(2, 1);

      var left = reader.readNumber(document.getDepth());
      var top = reader.readNumber(document.getDepth());
      var right = reader.readNumber(document.getDepth());
      var bottom = reader.readNumber(document.getDepth());

      // Absolute differences keep the size positive even when corners are stored reversed; for
      // example, left 10 and right 4 give width 6.
      width = MathUtils.absDouble(right - left);
      height = MathUtils.absDouble(bottom - top);
    } else {
      width = reader.readNumber(document.getDepth());
      height = reader.readNumber(document.getDepth());
    }

    // The pair holds width in its second slot and height in its first.
    pair.setSecond(width);
    pair.setFirst(height);

    document.getPageTable().setPageWidth(GeometryConverter.toPixels(width));
    document.getPageTable().setPageHeight(GeometryConverter.toPixels(height));
  }
}
