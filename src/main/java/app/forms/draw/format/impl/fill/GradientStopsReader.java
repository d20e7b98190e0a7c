/*
 * Fills the PageNode's ImageInfo layout, creating it on first use, with gradient header fields and
 * a table of color stops. On completion it sets the node's index to 3 and makes the node the
 * config's source. onBegin reads the header and then the stops right away from one record.
 * onRepeat reads a longer header for major 1, which has no two-byte gap but adds count and flags,
 * and reads the stops for major 2. Each stop pairs a ModelValue from the context's font table with
 * a position.
 */
package app.forms.draw.format.impl.fill;

import app.forms.imaging.internal.common.records.IndexedTable;
import app.library.core.engine.components.impl.types.TypeContext;
import app.forms.imaging.formats.cmx.decoding.DecodeCallback;
import app.forms.imaging.formats.cmx.decoding.FrameDecoder;
import app.forms.core.internal.common.helpers.BufferedDataReader;
import imaging.internal.core.formats.model.ImageInfo;
import imaging.internal.core.formats.model.ModelValue;
import imaging.internal.core.formats.model.PageNode;

public class GradientStopsReader extends FrameDecoder implements DecodeCallback<PageNode> {
  @Override
  public final void onBegin(TypeContext context, PageNode frame) {
    ImageInfo gradient = getOrCreateGradient(frame);
    gradient.setType(context.getFactory().readUInt16() & 0xFFFF);
    gradient.setSize(context.getFactory().readUInt16());
    gradient.setIndex(context.getFactory().readUInt16());
    float opacity = context.getFactory().readFloat();
    gradient.setScale(opacity);
    // Two bytes follow the scale in this layout and are passed over before the length is read. The
    // major-1 header in onRepeat has no such gap.
    context.getHandle().seek(2, 1);
    gradient.setLength(context.getFactory().readUInt32());
    gradient.setOffset(context.getFactory().readUInt32());
    gradient.setWidth(context.getFactory().readUInt16());
    gradient.setId(context.getFactory().readUInt16());
    readStops(context, frame);
  }

  @Override
  public final void onRepeat(TypeContext context, PageNode frame, byte major, int minor) {
    switch (major) {
      case 1:
        ImageInfo gradient = getOrCreateGradient(frame);
        gradient.setType(context.getFactory().readUInt16() & 0xFFFF);
        gradient.setSize(context.getFactory().readUInt16());
        gradient.setIndex(context.getFactory().readUInt16());
        gradient.setScale(context.getFactory().readFloat());
        gradient.setLength(context.getFactory().readUInt32());
        gradient.setOffset(context.getFactory().readUInt32());
        gradient.setWidth(context.getFactory().readUInt16());
        gradient.setId(context.getFactory().readUInt16());
        gradient.setCount(context.getFactory().readUInt16());
        gradient.setFlags(context.getFactory().readUInt16());
        break;
      case 2:
        readStops(context, frame);
        break;
    }
  }

  @Override
  public final void onComplete(TypeContext context, PageNode frame, int last) {
    // ImageFillReader sets 2 here, so the index shows which reader completed the node.
    frame.setIndex(3);
    context.getConfig().setSource(frame);
  }

  private void readStops(TypeContext context, PageNode node) {
    ImageInfo gradient = getOrCreateGradient(node);
    BufferedDataReader in = context.getFactory();
    int count = in.readUInt16();
    // The count is passed in an array so clampCount can adjust it.
    int[] counts = {count};
    // clampCount can change counts[0]. The value read back is masked to 0..65535 before it sizes
    // the arrays.
    clampCount(context, counts, 4);
    int num = counts[0] & 0xFFFF;
    // Both arrays are replaced on each call, so stops from an earlier record are dropped, not
    // appended.
    gradient.setPages(new ModelValue[num]);
    gradient.setValues(new float[num]);
    ModelValue[] models = gradient.getPages();
    float[] positions = gradient.getValues();
    IndexedTable<ModelValue> models2 = context.getBuffer().getFontTable();
    int i = 0;
    // The index is masked like the count, so both compare as unsigned 16-bit values.
    while ((i & 0xFFFF) < num) {
      int color = in.readUInt16();
      int position = in.readUInt16();
      // Each stop takes four bytes, with the color first and the position second. The color is an
      // unsigned index into the font table.
      models[i & 0xFFFF] = models2.get(color & 0xFFFF);
      // The position is stored in hundredths: a raw 50 becomes 0.5F and 100 becomes 1.0F.
      positions[i & 0xFFFF] = (position & 0xFFFF) / 100F;
      i++;
    }
  }

  /**
   * Reusing an existing layout lets a header record and a later stops record write into the same
   * ImageInfo.
   */
  private static ImageInfo getOrCreateGradient(PageNode pageNode) {
    ImageInfo gradient = pageNode.getLayout();
    if (gradient == null) {
      pageNode.setLayout(gradient = new ImageInfo());
    }
    return gradient;
  }
}
