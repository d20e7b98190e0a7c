/*
 * Keyed entry carrying one 32-bit integer, written as a fixed four-byte type code followed by the
 * four bytes from ByteConverter.intToBytes. create constructs the entry and sets its value in one
 * step.
 */
package BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.nodes2;

import app.forms.common.runtime.interop.system.core.ByteConverter;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.blocks.ClassId;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.blocks.KeyedEntry;
import app.forms.imaging.core.PixelStreamWrapper;

public final class IntNode extends KeyedEntry {
   private int value;

   public IntNode(ClassId type) {
      super(type);
   }

   public static IntNode create(ClassId type, int value) {
      IntNode node = new IntNode(type);
      node.setValue(value);
      return node;
   }

   @Override
   public final int payloadSize() {
      // Four bytes for the integer value.
      return this.size() + 4;
   }

   public final void setValue(int value) {
      this.value = value;
   }

   public final int getValue() {
      return this.value;
   }

   @Override
   protected final void writePayload(PixelStreamWrapper writer) {
      writer.writeBytes(ByteConverter.intToBytes(1819242087));
      writer.writeBytes(ByteConverter.intToBytes(this.value));
   }
}
