/*
 * Carries a slot index, a colour value, a fill mode and a fallback colour. Playback wraps the last
 * three in a PenStyle and stores it in the render context at the slot index. readFrom and writeTo
 * use the same 20-byte layout, which has a 4-byte gap after the fill mode.
 */
package app.forms.graphics.metafile;

import app.forms.core.exceptions.SyncException;
import java.awt.Color;

final class BrushRecord2 extends ExtRecord {
  private int brushIndex;
  int brushColor;
  private int fillMode;
  private Color fallbackColor;

  @Override
  public final void playback(final RenderContext ctx, final app.forms.graphics.metafile.EmfMetafile metafile, final int type)
      throws app.forms.core.exceptions.SyncException {
    final PenStyle style = new PenStyle(brushColor, fillMode, fallbackColor);
    ctx.setObject(brushIndex, style);
    super.playback(ctx, metafile, type);
  }

  @Override
  public final int getRecordType() {
    return 0x00000026;
  }

  @Override
  protected final int getPayloadSize() {
    return 20;
  }

  @Override
  public final void readFrom(final byte[] bits, int offset, final int length)
      throws app.forms.core.exceptions.SyncException {
    brushIndex = EmfMetafileReader.readInt(bits, offset);
    offset += 4;
    brushColor = EmfMetafileReader.readInt(bits, offset);
    offset += 4;
    fillMode = EmfMetafileReader.readInt(bits, offset);
    // Skips the fill mode and the 4-byte field after it, which is not kept; writeTo emits zero
    // there.
    offset += 8;
    fallbackColor = EmfMetafileReader.readRgbColor(bits, offset);
  }

  @Override
  public final int writeTo(final byte[] bits, int offset) {
    EmfMetafileReader.putInt(bits, offset, brushIndex);
    offset += 4;
    EmfMetafileReader.putInt(bits, offset, brushColor);
    offset += 4;
    EmfMetafileReader.putInt(bits, offset, fillMode);
    offset += 4;
    EmfMetafileReader.putInt(bits, offset, 0);
    offset += 4;
    EmfMetafileReader.putRgbColor(bits, offset, fallbackColor);
    offset += 4;
    return offset;
  }

  @Override
  public final void setCounts(final int[] table) {
    // brushIndex is replaced by what AbstractRecord.valueAt returns for it from table, so later
    // playback stores into the remapped slot.
    brushIndex = AbstractRecord.valueAt(table, brushIndex);
  }
}
