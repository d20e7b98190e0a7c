/*
 * Decodes an image fill. onBegin, and each repeated record with major 1, read a 16-bit index, skip
 * two bytes and set the node's footer to the font-table entry at that index. onComplete sets the
 * node's index to 2 and makes the node the config's source.
 */
package app.forms.draw.format.impl.fill;

import app.library.core.engine.components.impl.types.TypeContext;
import app.forms.imaging.formats.cmx.decoding.DecodeCallback;
import imaging.internal.core.formats.model.PageNode;

public class ImageFillReader implements DecodeCallback<PageNode> {
  @Override
  public final void onBegin(TypeContext context, PageNode frame) {
    readImageFill(context, frame);
  }

  @Override
  public final void onRepeat(TypeContext context, PageNode frame, byte major, int minor) {
    switch (major) {
      case 1:
        readImageFill(context, frame);
        break;
    }
  }

  @Override
  public final void onComplete(TypeContext context, PageNode frame, int last) {
    frame.setIndex(2);
    context.getConfig().setSource(frame);
  }

  private static void readImageFill(TypeContext context, PageNode node) {
    int index = context.getFactory().readUInt16() & 0xFFFF;
    context.getHandle().seek(2, 1);
    // Each repeated record overwrites the footer, so the last index read decides the entry kept.
    node.setFooter(context.getBuffer().getFontTable().get(index));
  }
}
