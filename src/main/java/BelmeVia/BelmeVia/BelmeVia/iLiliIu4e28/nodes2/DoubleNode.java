/*
 * Keyed entry carrying one double, written as a fixed four-byte type code followed by the eight
 * bytes that ByteConverter.doubleToBytes produces. create constructs the entry and sets its value
 * in one step.
 */
package BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.nodes2;

import app.forms.common.runtime.interop.system.core.ByteConverter;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.blocks.ClassId;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.blocks.KeyedEntry;
import app.forms.imaging.core.PixelStreamWrapper;

public final class DoubleNode extends KeyedEntry {
   private double value;

   public DoubleNode(ClassId type) {
      super(type);
   }

   public static DoubleNode create(ClassId type, double value) {
      DoubleNode node = new DoubleNode(type);
      node.setValue(value);
      return node;
   }

   @Override
   public final int payloadSize() {
      // Eight bytes for the double, matching the doubleToBytes output in writePayload.
      return this.size() + 8;
   }

   public final void setValue(double value) {
      this.value = value;
   }

   public final double getValue() {
      return this.value;
   }

   @Override
   protected final void writePayload(PixelStreamWrapper writer) {
      writer.writeBytes(ByteConverter.intToBytes(1685026146));
      writer.writeBytes(ByteConverter.doubleToBytes(this.value));
   }
}
