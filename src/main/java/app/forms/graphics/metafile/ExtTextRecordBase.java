/*
 * Base for extended text-output records. readFrom decodes a 16-byte rectangle, a mode int and two
 * little-endian float scales, then hands the rest to a StringRecord; writeTo writes them back in
 * the same order. playback draws the glyphs with the mode and scales before running the parent's
 * playback, and each subclass's isExtended choice is passed to the string record for sizing,
 * reading and writing.
 */
package app.forms.graphics.metafile;

import app.forms.core.exceptions.SyncException;
import java.awt.Rectangle;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

abstract class ExtTextRecordBase extends EmfRecord
{
  float scaleX;
  Rectangle bounds;
  int mode;
  StringRecord glyphs;
  float scaleY;

  public final void playback (RenderContext canvas, EmfMetafile metafile, int index) throws SyncException
  {
    canvas.drawText(this.glyphs, this.mode, this.scaleX, this.scaleY);
    super.playback(canvas, metafile, index);
  }

  protected final int getPayloadSize ()
  {
    return 28 + this.glyphs.computeSize(this.isExtended(), 28);
  }

  public final void readFrom (byte[] data, int offset, int length)
    throws SyncException, IOException
  {
    this.bounds = EmfMetafileReader.readRectangleInt(data, offset);
    offset += 16;
    this.mode = EmfMetafileReader.readInt(data, offset);
    offset += 4;
    // The wrap limits the buffer to the eight float bytes. Little-endian order is set explicitly
    // because ByteBuffer defaults to big-endian.
    ByteBuffer buffer = ByteBuffer.wrap(data, offset, 8).order(ByteOrder.LITTLE_ENDIAN);
    this.scaleX = buffer.getFloat();
    this.scaleY = buffer.getFloat();
    this.glyphs = new StringRecord();
    this.glyphs.readPayload(data, offset += 8, -8, this.isExtended());
  }

  public final int writeTo (byte[] data, int offset)
  {
    EmfMetafileReader.putRectangleInt(data, offset, this.bounds);
    offset += 16;
    EmfMetafileReader.putInt(data, offset, this.mode);
    offset += 4;
    ByteBuffer buffer = ByteBuffer.wrap(data, offset, 8).order(ByteOrder.LITTLE_ENDIAN);
    buffer.putFloat(this.scaleX);
    buffer.putFloat(this.scaleY);
    offset += 8;
    offset = this.glyphs.writePayload(data, offset, 36, this.isExtended());
    return offset;
  }

  protected abstract boolean isExtended ();
}
