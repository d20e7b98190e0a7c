/*
 * Encodes only a fixed tag. writeTo therefore emits a length of zero, the tag, and the tag's
 * checksum.
 */
package app.forms.graphics.codec.png.FormatProvider;

import imaging.sdk.core.framework.internal.shared.processing.ByteUtils;

public class HeartbeatPacket extends BasePacket {
   @Override
   protected final byte[] encode() {
      byte[] data = new byte[4];
      ByteUtils.writeLowInt(1229278788L, data, 0);
      return data;
   }
}
