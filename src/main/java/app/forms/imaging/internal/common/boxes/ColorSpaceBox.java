/*
 * Builds or parses a colour-specification box. Its payload starts with a method byte and two
 * further bytes, then holds either a 4-byte colour space value (method 1) or an arbitrary payload
 * (method 2). Building from an int encodes the payload; building from raw bytes decodes it and
 * fills method, colorSpace or payload.
 */
package app.forms.imaging.internal.common.boxes;

import app.forms.media.image.codec.bytes.ByteConverters;
import imaging.sdk.core.framework.internal.shared.processing.ByteUtils;
import app.forms.common.runtime.interop.system.core.StringUtils2;
import app.forms.runtime.platform.io.AbstractStream;
import app.forms.runtime.platform.io.ByteArraySource;
import app.forms.core.exceptions.StateException;

public class ColorSpaceBox extends BoxBase {
   private int method = 0;
   private int colorSpace = 16;
   private AbstractStream payload;

   public ColorSpaceBox() {
      this(16);
   }

   // 1668246642 is the 'colr' box type.
   public ColorSpaceBox(int colorSpace) {
      super(1668246642, encodeColorSpace(colorSpace));
      this.colorSpace = colorSpace;
      this.method = 1;
   }

   public ColorSpaceBox(int boxType, byte[] data) {
      super(boxType, data);
      // Seven bytes are the minimum for method 1: three leading bytes plus a 4-byte value read at
      // offset 3.
      if (this.boxData.length < 7) {
         throw new StateException(StringUtils2.format("Invalid length of box data {0}", this.boxData.length));
      } else {
         this.method = this.boxData[0] & 255;
         switch(this.method) {
         case 1:
            this.colorSpace = (int)ByteUtils.readUnsignedInt(this.boxData, 3);
            break;
         case 2:
            // Method 2 leaves colorSpace at its default and exposes bytes 3 to the end as a
            // stream.
            this.payload = new ByteArraySource(this.boxData, 3, this.boxData.length - 3);
            break;
         default:
            throw new StateException(StringUtils2.format("Invalid method identifier value {0}", this.method));
         }

      }
   }

   public static byte[] encodeColorSpace(int colorSpace) {
      // Zero is rejected; any other int, including negatives, is written as its 32 bits.
      if (colorSpace == 0) {
         throw new StateException(StringUtils2.format("Invalid color space {0}", colorSpace));
      } else {
         // Method 1, precedence 0, approximation 0, followed by the colour space value.
         byte[] encoded = new byte[]{1, 0, 0, 0, 0, 0, 0};
         // For colorSpace 16 this yields the bytes 1,0,0,0,0,0,16.
         ByteConverters.bigEndian.putInt(colorSpace, encoded, 3);
         return encoded;
      }
   }

   public AbstractStream getPayload() {
      return this.payload;
   }
}
