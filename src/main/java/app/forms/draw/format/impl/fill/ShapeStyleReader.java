/*
 * Decodes one fill/border style record into the frame's LayoutInfo as a decode callback. onBegin
 * and onRepeat read a fixed field sequence from the context factory, scale it, and resolve a
 * 16-bit reference against either the line-style table or the shape table. Both write into one
 * LayoutInfo that is created lazily on the node. onComplete then stamps fillType on the frame and
 * registers it with the config.
 */
package app.forms.draw.format.impl.fill;

import app.library.core.engine.components.impl.types.TypeContext;
import app.forms.imaging.formats.cmx.decoding.DecodeCallback;
import imaging.internal.core.formats.model.LayoutInfo;
import imaging.internal.core.formats.model.PageNode;

public class ShapeStyleReader implements DecodeCallback<PageNode> {
  /**
   * Chooses the target. 7 stores a line style as content; 6, and in onBegin any other value,
   * stores a shape as border; onComplete also writes this value as the frame index.
   */
  private final int fillType;

  public ShapeStyleReader(int fillType) {
    this.fillType = fillType;
  }

  @Override
  public final void onBegin(TypeContext context, PageNode frame) {
    int borderRef = context.getFactory().readUInt16();
    int left = context.getFactory().readInt32();
    int offset = context.getFactory().readInt32();
    // Three unsigned 16-bit values in hundredths, so a raw 250 becomes 2.5F.
    float x = (context.getFactory().readUInt16() & 0xFFFF) * 0.01F;
    float y = (context.getFactory().readUInt16() & 0xFFFF) * 0.01F;
    float width = (context.getFactory().readUInt16() & 0xFFFF) * 0.01F;
    int flags = context.getFactory().readUInt16() & 0xFFFF;
    // Flag bit 4 selects plain hundredths scaling for left and offset, so 1200 gives 12.0F;
    // otherwise the factory converts them with mode 1. Bit 1 becomes the tag and bit 2 the enabled
    // state, so flags 5 yields visible, tag 1, not enabled.
    boolean baseline = (flags & 4) > 0;
    float s1 = 0.0F;
    float s2 = 0.0F;
    if (baseline) {
      s1 = left * 0.01F;
      s2 = offset * 0.01F;
    } else {
      s1 = context.getFactory().convertPrecision(left, 1);
      s2 = context.getFactory().convertPrecision(offset, 1);
    }
    // Realigns the reader after the field reads so the following data starts on a byte boundary.
    context.getFactory().alignToByte();
    LayoutInfo style = getOrCreateStyle(frame);
    // Only one table is consulted, and no reference is attached when that table is null.
    if (fillType == 7) {
      if (context.getBuffer().getLineStyles() != null) {
        style.setContent(context.getBuffer().getLineStyles().get(borderRef & 0xFFFF));
      }
    } else if (context.getBuffer().getShapes() != null) {
      style.setBorder(context.getBuffer().getShapes().get(borderRef & 0xFFFF));
    }
    style.setLeft(x);
    style.setTop(y);
    style.setBottom(width);
    style.setZoom(s1);
    style.setRight(s2);
    style.setVisible(baseline);
    style.setTag((flags & 0x01) > 0 ? 1 : 0);
    style.setEnabled((flags & 0x02) > 0);
  }

  @Override
  public final void onRepeat(TypeContext context, PageNode frame, byte major, int minor) {
    // Only major 1 reads anything. The layout matches onBegin, except that the handle is moved by
    // 3 after the id and by 1 after the flags, and conversion uses mode 2.
    switch (major) {
      case 1:
        int id = context.getFactory().readUInt16();
        context.getHandle().seek(3, 1);
        int left = context.getFactory().readInt32();
        int offset = context.getFactory().readInt32();
        float x = (context.getFactory().readUInt16() & 0xFFFF) * 0.01F;
        float y = (context.getFactory().readUInt16() & 0xFFFF) * 0.01F;
        float width = (context.getFactory().readUInt16() & 0xFFFF) * 0.01F;
        int flags = context.getFactory().readUInt16();
        context.getHandle().seek(1, 1);
        flags &= 0xFFFF;
        boolean baseline = (flags & 4) > 0;
        float s1 = 0.0F;
        float s2 = 0.0F;
        if (baseline) {
          s1 = left * 0.01F;
          s2 = offset * 0.01F;
        } else {
          s1 = context.getFactory().convertPrecision(left, 2);
          s2 = context.getFactory().convertPrecision(offset, 2);
        }
        context.getFactory().alignToByte();
        LayoutInfo style = getOrCreateStyle(frame);
        // Unlike onBegin, fillType values other than 7 and 6 attach no table entry here.
        switch (fillType) {
          case 7:
            style.setContent(context.getBuffer().getLineStyles().get(id & 0xFFFF));
            break;
          case 6:
            style.setBorder(context.getBuffer().getShapes().get(id & 0xFFFF));
            break;
        }
        style.setLeft(x);
        style.setTop(y);
        style.setBottom(width);
        style.setZoom(s1);
        style.setRight(s2);
        style.setVisible(baseline);
        style.setTag((flags & 0x01) > 0 ? 1 : 0);
        style.setEnabled((flags & 0x02) > 0);
        break;
    }
  }

  @Override
  public final void onComplete(TypeContext context, PageNode frame, int last) {
    // Records fillType on the frame and hands the finished frame to the config as its source.
    frame.setIndex(fillType);
    context.getConfig().setSource(frame);
  }

  /**
   * Reuses the node's existing style so that begin and repeat calls accumulate into one
   * LayoutInfo, creating and attaching one on first use.
   */
  private static LayoutInfo getOrCreateStyle(PageNode node) {
    LayoutInfo style = node.getStyle();
    if (style == null) {
      style = new LayoutInfo();
      node.setStyle(style);
    }
    return style;
  }
}
