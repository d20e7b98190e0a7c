/*
 * Encodes a BlockCodec's year, month, day, hour, minute and second after a fixed tag. The year
 * takes two bytes and each other field takes one.
 */
package app.forms.graphics.codec.png.FormatProvider;

import app.forms.core.common.lang.base.types.Conversions;
import imaging.sdk.core.framework.internal.shared.processing.ByteUtils;
import app.forms.core.internal.compat.lang.system.BlockCodec;

public class PlayerStatePacket extends BasePacket {
   /**
    * Created eagerly, so encode works without a setState call. getState returns this instance
    * itself, so changes made to it reach the next encode.
    */
   private BlockCodec state = new BlockCodec();

   public BlockCodec getState() {
      return this.state;
   }

   @Override
   protected final byte[] encode() {
      // 4 tag bytes, 2 year bytes and 5 single bytes make 11.
      byte[] data = new byte[11];
      ByteUtils.writeLowInt(1950960965L, data, 0);
      // The year goes through Conversions.toUnsignedShort with the argument 9 before it is written
      // to offsets 4 and 5.
      ByteUtils.writeShortFromInt(Conversions.toUnsignedShort(this.state.getYear(), 9), data, 4);
      // Each cast keeps the low eight bits of the field.
      data[6] = (byte)this.state.getMonth();
      data[7] = (byte)this.state.getDayOfMonth();
      data[8] = (byte)this.state.getHour();
      data[9] = (byte)this.state.getMinute();
      data[10] = (byte)this.state.getSecond();
      return data;
   }

   public void setState(BlockCodec state) {
      this.state = state;
   }
}
