/*
 * Encodes a name and a text as two bytes per char with the ArrayConverter.littleEndian instance. A
 * single zero byte separates the name from the text.
 */
package app.forms.graphics.codec.png.FormatProvider;

import imaging.sdk.core.framework.internal.shared.processing.ByteUtils;
import app.forms.common.runtime.interop.system.core.StringUtils2;
import app.forms.media.image.codec.bytes.ArrayConverter;

public class StringPacket extends BasePacket {
   private String name;
   private String text;

   public void setText(String text) {
      this.text = text;
   }

   @Override
   protected final byte[] encode() {
      // Both strings must be set before encode, since a null name or text throws here.
      int nameSize = this.name.length() << 1;
      int textSize = this.text.length() << 1;
      // The name "ab" and the text "xyz" give 4 + 1 + 4 + 6 = 15 bytes.
      byte[] data = new byte[4 + 1 + nameSize + textSize];
      ByteUtils.writeLowInt(1950701684L, data, 0);
      ArrayConverter converter = ArrayConverter.littleEndian;
      converter.writeChars(StringUtils2.toCharArray(this.name), 0, data, 4, nameSize);
      // Only one zero byte follows the name.
      data[4 + nameSize] = 0;
      // The text starts right after the separator byte, at offset 5 + nameSize.
      converter.writeChars(StringUtils2.toCharArray(this.text), 0, data, 4 + nameSize + 1, textSize);
      return data;
   }

   public void setName(String name) {
      this.name = name;
   }
}
