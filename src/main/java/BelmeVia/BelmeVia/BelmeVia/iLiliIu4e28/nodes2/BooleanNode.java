/*
 * Models a keyed entry that carries one boolean and serializes it as a fixed four-byte type code
 * followed by a single byte, 1 for true and 0 for false. create builds the entry and sets the flag
 * in one call, and payloadSize must stay in step with what writePayload emits.
 */
package BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.nodes2;

import app.forms.common.runtime.interop.system.core.ByteConverter;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.blocks.ClassId;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.blocks.KeyedEntry;
import app.forms.imaging.core.PixelStreamWrapper;

public final class BooleanNode extends KeyedEntry {
   private boolean flag;

   public BooleanNode(ClassId type) {
      super(type);
   }

   public static BooleanNode create(ClassId type, boolean value) {
      BooleanNode node = new BooleanNode(type);
      node.setFlag(value);
      return node;
   }

   @Override
   public final int payloadSize() {
      // One extra byte for the flag on top of the inherited size().
      return this.size() + 1;
   }

   public final void setFlag(boolean value) {
      this.flag = value;
   }

   public final boolean getFlag() {
      return this.flag;
   }

   @Override
   protected final void writePayload(PixelStreamWrapper writer) {
      writer.writeBytes(ByteConverter.intToBytes(1651470188));
      writer.writeByte(this.flag ? (byte)1 : (byte)0);
   }
}
