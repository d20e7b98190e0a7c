/*
 * Decodes fill records through callbacks. onBegin reads one fill. A repeated record with major 1
 * reads another fill, major 2 reads a Box and adds it to the config as a modifier, and other major
 * codes read nothing. readFill reads a 16-bit type code and picks the PageNode callback that
 * decodes the rest of that fill.
 */
package app.forms.draw.format.impl.fill;

import app.library.core.engine.components.impl.types.TypeContext;
import app.forms.imaging.formats.cmx.decoding.DecodeCallback;
import app.forms.imaging.formats.cmx.decoding.FrameDecoder;
import app.imaging.engine.image.internal.runtime.exceptions.NotSupportedException;
import app.forms.imaging.drawing.Box;
import imaging.internal.core.formats.model.PageNode;
import app.forms.document.format.reader.handlers.DictInitializer;

public class FillTypeReader extends FrameDecoder implements DecodeCallback<Object> {
  @Override
  public final void onBegin(TypeContext context, Object frame) {
    readFill(context);
  }

  @Override
  public final void onRepeat(TypeContext context, Object frame, byte major, int minor) {
    switch (major) {
      case 1:
        readFill(context);
        break;
      case 2:
        Box box = context.getFactory().readBox();
        context.getConfig().addModifier(box);
        break;
    }
  }

  @Override
  public final void onComplete(TypeContext context, Object frame, int last) {}

  private void readFill(TypeContext context) {
    DecodeCallback<PageNode> reader;
    // Some codes share a reader: 7 and 8 both use DictInitializer(5), while 9 and 10 both use
    // ShapeStyleReader, with 6 and 7 as arguments.
    switch (context.getFactory().readUInt16()) {
      case 1:
        reader = new ImageFillReader();
        break;
      case 2:
        reader = new GradientStopsReader();
        break;
      case 6:
        // Codes 6 and 11 stop decoding with NotSupportedException instead of being skipped.
        throw new NotSupportedException("FillType: PostScript");
      case 7:
      case 8:
        reader = new DictInitializer(5);
        break;
      case 9:
        reader = new ShapeStyleReader(6);
        break;
      case 10:
        reader = new ShapeStyleReader(7);
        break;
      case 11:
        throw new NotSupportedException("FillType: Texture");
      default:
        // Unlisted codes, such as 0, 3, 4 or 5, consume only the two type bytes and decode nothing
        // more.
        return;
    }
    decode(PageNode.class, context, reader, 0);
  }
}
