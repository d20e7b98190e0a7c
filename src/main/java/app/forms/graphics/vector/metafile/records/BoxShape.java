/*
 * Reads and writes a record with a frame, outer and inner rectangles, two corner-radius values and
 * one embedded bitmap, then draws that bitmap. readPayload parses the fixed 72-byte part and the
 * bitmap. readChunk writes the same fields in the same order with the bitmap after them, and
 * getPayloadSize reports that length. prepareBody uses the parsed bitmap and rectangles, so
 * readPayload must run first.
 */
package app.forms.graphics.vector.metafile.records;

import app.forms.core.imaging.metafile.wmf.gdi.BmpCodec;
import app.forms.graphics.format.common.util.ByteCodec;
import app.forms.lib.imaging.internal.core.records.Box;
import app.forms.media.imaging.core.errors.ImagingException;
import app.forms.drawing.metafile.engine.player.LayerManager;
import app.lib.graphics.imaging.core.formats.metafile.Metafile;
import app.engine.core.pdf.io.FileIO;

import java.awt.Point;
import java.awt.Rectangle;
import java.io.IOException;

public final class BoxShape extends Box {
  private BmpCodec childShape;
  private Rectangle frame;
  private Rectangle bounds;
  private Rectangle innerBounds;
  private int cornerRadius, cornerRadiusY;

  @Override
  protected void prepareBody(LayerManager canvas, Metafile mf, int globalSeq)
      throws ImagingException {
    // Passes cornerRadiusY, not cornerRadius, as the first argument, together with the inner and
    // outer rectangles.
    canvas.drawImageWithComposite(cornerRadiusY, childShape.toImage(), innerBounds, bounds);
  }

  @Override
  public int getPayloadSize() {
    int childSize = (childShape != null ? childShape.getSize() : 0);
    // The 72 fixed bytes are frame 16, two locations and a size 24, four child descriptors 16, two
    // radii 8 and the inner size 8.
    return childSize + 72;
  }

  @Override
  public int getRemaining() {
    return 81;
  }

  @Override
  public int readChunk(byte[] buf, int pos) {
    ByteCodec.putRectInts(buf, pos, frame);
    pos += 16;
    ByteCodec.putPointInt(buf, pos, innerBounds.getLocation());
    pos += 8;
    ByteCodec.putPointInt(buf, pos, bounds.getLocation());
    pos += 8;
    ByteCodec.putSize(buf, pos, bounds.getSize());
    pos += 8;
    int childOffset = 0, childSize = 0, childCompressed = 0, childUncompressed = 0;
    if (childShape != null) {
      // 80 is the 72 fixed bytes plus the 8 bytes before the payload that readPayload counts
      // offsets from.
      childOffset = 80;
      childSize = childShape.getPixelOffset();
      // Pixel data starts right after the header, so a 40-byte header puts it at offset 120.
      childUncompressed = childSize + 80;
      childCompressed = childShape.getPixelBytes();
    }
    ByteCodec.putInt(buf, pos, childOffset);
    pos += 4;
    ByteCodec.putInt(buf, pos, childSize);
    pos += 4;
    ByteCodec.putInt(buf, pos, childUncompressed);
    pos += 4;
    ByteCodec.putInt(buf, pos, childCompressed);
    pos += 4;
    ByteCodec.putInt(buf, pos, cornerRadius);
    pos += 4;
    ByteCodec.putInt(buf, pos, cornerRadiusY);
    pos += 4;
    // The inner size sits at the end of the fixed part, apart from its location, which is written
    // near the start.
    ByteCodec.putSize(buf, pos, innerBounds.getSize());
    pos += 8;

    pos = childShape.copyTo(buf, pos);

    return pos;
  }

  @Override
  public void readPayload(byte[] bin, int pos, int len) throws ImagingException, IOException {
    // Child offsets stored in the record are relative to this point, eight bytes before the
    // payload.
    int payloadStart = pos - 8;
    frame = ByteCodec.readRectInt(bin, pos);
    pos += 16;

    Point innerLoc = ByteCodec.readPointInt(bin, pos);
    pos += 8;
    Point boundsLoc = ByteCodec.readPointInt(bin, pos);
    pos += 8;
    FileIO boundsSize = ByteCodec.readSize(bin, pos);
    pos += 8;
    bounds = new Rectangle(boundsLoc, boundsSize);

    int childOffset = ByteCodec.readInt(bin, pos);
    pos += 4;
    int childDataLen = ByteCodec.readInt(bin, pos);
    pos += 4;
    int childSrc = ByteCodec.readInt(bin, pos);
    pos += 4;
    int childLen = ByteCodec.readInt(bin, pos);
    pos += 4;

    cornerRadius = ByteCodec.readInt(bin, pos);
    pos += 4;
    cornerRadiusY = ByteCodec.readInt(bin, pos);
    pos += 4;

    FileIO innerSize = ByteCodec.readSize(bin, pos);
    pos += 8;
    // innerBounds can only be built here, once the size stored last in the fixed part has been
    // read.
    innerBounds = new Rectangle(innerLoc, innerSize);

    // Both child ranges are validated before parsing, so a corrupt offset fails with IOException
    // instead of reading outside the buffer.
    checkRange(bin, payloadStart, childOffset, childDataLen);
    checkRange(bin, payloadStart, childSrc, childLen);

    childShape = new BmpCodec();
    childShape.readFrom(
        bin, payloadStart + childOffset, childDataLen, payloadStart + childSrc, childLen);
  }

  private static void checkRange(byte[] buf, int start, int offset, int length)
      throws IOException {
    // long arithmetic keeps start plus offset from overflowing int before the comparison.
    long from = (long) start + offset;
    if (length < 0 || from < 0 || from + length > buf.length) {
      throw new IOException("Child bitmap range outside record data");
    }
  }
}
