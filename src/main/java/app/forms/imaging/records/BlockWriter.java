/*
 * Holds an array of Rect2 blocks and a SizeTypeRecord, and writeBlocks copies block-derived values
 * into that record. setState must be given a non-null record before writeBlocks runs.
 */
package app.forms.imaging.records;

import app.forms.imaging.drawing.Rect2;

public final class BlockWriter extends BoolDecoder {
    private Rect2[] blocks;

  private SizeTypeRecord state;

   public final Rect2[] getBlocks() {
      return blocks;
    }

    public final void setBlocks(Rect2[] value) {
      blocks = value;
    }

    public final SizeTypeRecord getState() {
      return state;
    }

    public final void setState(SizeTypeRecord value) {
      state = value;
    }

    public final void writeBlocks() {
      SizeTypeRecord l = state;
      // Flags get the block count, or 0 when blocks is null or the record's entries list is empty.
      l.setFlags(blocks == null || l.getEntries().isEmpty() ? 0 : blocks.length);
      state.setSize(32);
      if (blocks != null) {
        // Alignment is 16 per block, e.g. 3 blocks give 3 << 4 = 48; with null blocks the record
        // keeps its earlier alignment.
        state.setAlignment(blocks.length << 4);
      }
      state.setType(1);
     }
}
