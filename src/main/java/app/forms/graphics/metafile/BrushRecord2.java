package app.forms.graphics.metafile;

import app.forms.core.exceptions.SyncException;
import java.awt.Color;

final class BrushRecord2 extends ExtRecord {
  private int brushIndex;
  int brushColor;
  private int fillMode;
  private Color fallbackColor;

  @Override
  public final void playback(final lib.imaging.core.metafile.records.RenderContext ctx, final app.forms.graphics.metafile.EmfMetafile metafile, final int type)
      throws app.forms.core.exceptions.SyncException {
    final PenStyle style = new PenStyle(brushColor, fillMode, fallbackColor);
    ctx.setBrush(brushIndex, style);
    super.playback(ctx, metafile, type);
  }

  @Override
  public final int getRecordType() {
    return 0x00000026;
  }

  @Override
  protected final int getBodySize() {
    return 20;
  }

  @Override
  public final void readFrom(final byte[] bits, int offset, final int length)
      throws app.forms.core.exceptions.SyncException {
    brushIndex = lib.imaging.core.metafile.records.BinaryReader.readInt(bits, offset);
    offset += 4;
    brushColor = lib.imaging.core.metafile.records.BinaryReader.readInt(bits, offset);
    offset += 4;
    fillMode = lib.imaging.core.metafile.records.BinaryReader.readInt(bits, offset);
    offset += 8;
    fallbackColor = lib.imaging.core.metafile.records.BinaryReader.readRgbColor(bits, offset);
  }

  @Override
  public final int writeTo(final byte[] bits, int offset) {
    lib.imaging.core.metafile.records.BinaryReader.putInt(bits, offset, brushIndex);
    offset += 4;
    lib.imaging.core.metafile.records.BinaryReader.putInt(bits, offset, brushColor);
    offset += 4;
    lib.imaging.core.metafile.records.BinaryReader.putInt(bits, offset, fillMode);
    offset += 4;
    lib.imaging.core.metafile.records.BinaryReader.putInt(bits, offset, 0);
    offset += 4;
    lib.imaging.core.metafile.records.BinaryReader.putRgbColor(bits, offset, fallbackColor);
    offset += 4;
    return offset;
  }

  @Override
  public final void remap(final int[] table) {
    brushIndex = AbstractRecord.valueAt(table, brushIndex);
  }
}
