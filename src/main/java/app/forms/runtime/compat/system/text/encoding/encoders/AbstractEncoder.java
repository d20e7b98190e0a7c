/*
 * Drives char-to-byte encoding for the subclasses. encodeBytes checks the ranges, builds an
 * EncodeBuffer through createBuffer, and calls encodeNext until the char range is used up. It then
 * calls finish and returns the bytes written. Subclasses supply encodeNext and maxBytesFor, and
 * may override createBuffer and finish. The fallback state in pending is taken once from context
 * and lives as long as the encoder.
 */
package app.forms.runtime.compat.system.text.encoding.encoders;

import app.forms.runtime.core.system.ArgumentOutOfRangeException2;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentNullException;
import app.forms.lib.core.system.text.CoderState;
import app.forms.lib.core.system.text.CodingAction;

public abstract class AbstractEncoder {
   protected CodingAction context;
   protected CoderState pending;

   protected AbstractEncoder(CodingAction context) {
      this.context = context;
      this.pending = context.newState();
   }

   /**
    * Measures output by really encoding into a scratch array of maxBytesFor(charCount) bytes,
    * which is then dropped.
    */
   public int encodeToArray(char[] chars, int charIndex, int charCount, boolean finished) {
      return encodeBytes(chars, charIndex, charCount, new byte[maxBytesFor(charCount)], 0, finished);
   }

   public int encodeAll(char[] chars, int charIndex, int charCount) {
      return encodeToArray(chars, charIndex, charCount, true);
   }

   /**
    * Must bound what charCount chars can produce, because the scratch array in encodeToArray is
    * exactly this size and EncodeBuffer throws once it is full.
    */
   protected abstract int maxBytesFor(int charCount);

   /**
    * Returns the number of bytes written starting at byteIndex; an empty range that is not
    * finished writes nothing and skips finish.
    */
   public int encodeBytes(char[] chars, int charIndex, int charCount, byte[] bytes, int byteIndex, boolean finished) {
      if (chars == null) {
         throw new ArgumentNullException("chars");
      } else if (bytes == null) {
         throw new ArgumentNullException("bytes");
      } else if (charIndex >= 0 && charIndex <= chars.length) {
         // Compares against chars.length - charIndex instead of adding charIndex + charCount, so a
         // huge count cannot overflow past the check; with length 10 and index 4, counts 0 to 6
         // pass.
         if (charCount >= 0 && charCount <= chars.length - charIndex) {
            if (byteIndex >= 0 && byteIndex <= bytes.length) {
               if (charCount == 0 && !finished) {
                  return 0;
               } else {
                  EncodeBuffer buffer = this.createBuffer(chars, charIndex, charCount, bytes, byteIndex, finished);

                  // Each encodeNext call must advance charPos, or this loop never ends.
                  while(buffer.charPos < buffer.charLimit) {
                     this.encodeNext(buffer);
                  }

                  // Runs even for an empty finished range, so state held from earlier calls can
                  // still be flushed.
                  this.finish(buffer);
                  return buffer.bytePos - byteIndex;
               }
            } else {
               throw new ArgumentOutOfRangeException2("byteIndex", "ArgRange_Array");
            }
         } else {
            throw new ArgumentOutOfRangeException2("charCount", "ArgRange_Array");
         }
      } else {
         throw new ArgumentOutOfRangeException2("charIndex", "ArgRange_Array");
      }
   }

   public int encodeChunk(char[] chars, int charIndex, int charCount, byte[] bytes, int byteIndex) {
      return encodeBytes(chars, charIndex, charCount, bytes, byteIndex, true);
   }

   protected EncodeBuffer createBuffer(char[] chars, int charIndex, int charCount, byte[] bytes, int byteIndex, boolean finished) {
      return new EncodeBuffer(chars, charIndex, charCount, bytes, byteIndex, finished);
   }

   protected void finish(EncodeBuffer buffer) {
   }

   protected abstract void encodeNext(EncodeBuffer buffer);
}
