/*
 * Writes a fixed four-byte type code followed by the string as PsdIo.writeUnicodeWithLength lays
 * it out, and sizes it with PsdIo.unicodeLength, so the reported size depends on those two helpers
 * agreeing. create sets the value right after construction.
 */
package BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.nodes2;

import app.forms.common.runtime.interop.system.core.ByteConverter;
import app.imaging.psd.internal.engine.core.text.PsdIo;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.blocks.ClassId;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.blocks.KeyedEntry;
import app.forms.imaging.core.PixelStreamWrapper;

/**
 * Node holding one string, encoded by PsdIo.
 */
public final class StringNode extends KeyedEntry {
   private String value;

   public StringNode(ClassId type) {
      super(type);
   }

   public static StringNode create(ClassId type, String value) {
      StringNode node = new StringNode(type);
      node.setValue(value);
      return node;
   }

   @Override
   public final int payloadSize() {
      // The string's share of the size comes entirely from PsdIo.unicodeLength.
      return this.size() + PsdIo.unicodeLength(this.value);
   }

   public final void setValue(String value) {
      this.value = value;
   }

   public final String getValue() {
      return this.value;
   }

   @Override
   protected final void writePayload(PixelStreamWrapper writer) {
      writer.writeBytes(ByteConverter.intToBytes(1413830740));
      PsdIo.writeUnicodeWithLength(writer, this.value);
   }
}
