/*
 * Template for fixed-width decoders. Each decodeChunk call asks hasFullUnit, and if a whole unit
 * remains, it runs readUnitBytes, combineBytes and emitUnit in that order. A shorter tail goes to
 * flushRemaining instead of being read.
 */
package app.shared.runtime.system.text.encoding.internal.decoders;

import app.forms.lib.core.system.text.CodecSettings;

public abstract class WordCodec extends AbstractByteDecoder {
  /**
   * Read by each subclass's combineBytes to choose the byte order.
   */
  protected boolean bigEndian;

  protected WordCodec(boolean bigEndian, CodecSettings fallback) {
    super(fallback);
    this.bigEndian = bigEndian;
  }

  protected abstract int combineBytes(int[] unitBytes);

  protected abstract void emitUnit(CodecContext context, int unit);

  protected abstract boolean hasFullUnit(CodecContext context);

  @Override
  protected final void decodeChunk(CodecContext context) {
    if (!this.hasFullUnit(context)) {
      this.flushRemaining(context);
    } else {
      int[] unitBytes = this.readUnitBytes(context);
      int unit = this.combineBytes(unitBytes);
      this.emitUnit(context, unit);
    }

  }

  protected abstract int[] readUnitBytes(CodecContext context);
}
