/*
 * Implements the array conversions of CodePage for encodings that use exactly one byte per char.
 * Subclasses supply only decodeByte and encodeChar for single elements. decodeInto and encodeInto
 * validate their arguments and then walk both arrays in step, calling the hook once per element.
 * The count methods return the input count unchanged.
 */
package app.forms.compat.runtime.encoding.charsets.codepages;

import app.forms.runtime.core.system.ArgumentNullException;
import app.forms.runtime.core.system.ArgumentOutOfRangeException;
import app.forms.lib.core.system.text.CodePage;

public abstract class ByteCharCoderBase extends CodePage {
   public ByteCharCoderBase(int codePage) {
      super(codePage);
   }

   protected abstract char decodeByte(byte value);

   protected abstract byte encodeChar(char value);

   @Override
   public int decodeInto(byte[] bytes, int byteIndex, int byteCount, char[] chars, int charIndex) {
      if(bytes == null) {
         throw new ArgumentNullException("bytes");
      } else if(chars == null) {
         throw new ArgumentNullException("chars");
      } else if(byteIndex >= 0 && byteIndex <= bytes.length) {
         if(byteCount >= 0 && byteCount <= bytes.length - byteIndex) {
            if(charIndex >= 0 && charIndex <= chars.length) {
               if(chars.length - charIndex < byteCount) {
                  throw new ArgumentOutOfRangeException("charIndex");
               } else {
                  // The post-decrement runs the body exactly byteCount times. byteIndex and
                  // charIndex are parameters, so advancing them here leaves the caller's values
                  // untouched.
                  for(int remaining = byteCount; remaining-- > 0; ++charIndex) {
                     chars[charIndex] = this.decodeByte(bytes[byteIndex]);
                     ++byteIndex;
                  }

                  return byteCount;
               }
            } else {
               throw new ArgumentOutOfRangeException("charIndex");
            }
         } else {
            throw new ArgumentOutOfRangeException("byteCount");
         }
      } else {
         throw new ArgumentOutOfRangeException("byteIndex");
      }
   }

   @Override
   public int encodeInto(char[] chars, int charIndex, int charCount, byte[] bytes, int byteIndex) {
      if(chars == null) {
         throw new ArgumentNullException("chars");
      } else if(bytes == null) {
         throw new ArgumentNullException("bytes");
      } else if(charIndex >= 0 && charIndex <= chars.length) {
         if(charCount >= 0 && charCount <= chars.length - charIndex) {
            if(byteIndex >= 0 && byteIndex <= bytes.length) {
               // Each char needs one byte, so at least charCount slots must remain. For example, 5
               // chars into a 10-byte array starting at byteIndex 7 fails here, because only 3
               // slots are left.
               if(bytes.length - byteIndex < charCount) {
                  throw new ArgumentOutOfRangeException("byteIndex");
               } else {
                  for(int remaining = charCount; remaining-- > 0; ++byteIndex) {
                     bytes[byteIndex] = this.encodeChar(chars[charIndex]);
                     ++charIndex;
                  }

                  return charCount;
               }
            } else {
               throw new ArgumentOutOfRangeException("byteIndex");
            }
         } else {
            throw new ArgumentOutOfRangeException("charCount");
         }
      } else {
         throw new ArgumentOutOfRangeException("charIndex");
      }
   }

   @Override
   public int getByteCount(char[] chars, int index, int count) {
      if(chars == null) {
         throw new ArgumentNullException("chars");
      } else if(index >= 0 && index <= chars.length) {
         if(count >= 0 && count <= chars.length - index) {
            // count has already been checked against chars.length minus index, so the min always
            // yields count itself: one byte per char.
            return Math.min(chars.length - index, count);
         } else {
            throw new ArgumentOutOfRangeException("charCount");
         }
      } else {
         throw new ArgumentOutOfRangeException("charIndex");
      }
   }

   @Override
   public int getCharCount(byte[] bytes, int index, int count) {
      if(bytes == null) {
         throw new ArgumentNullException("bytes");
      } else if(index >= 0 && index <= bytes.length) {
         if(count >= 0 && count <= bytes.length - index) {
            return count;
         } else {
            throw new ArgumentOutOfRangeException("count");
         }
      } else {
         throw new ArgumentOutOfRangeException("index");
      }
   }

   @Override
   public int getMaxByteCount(int charCount) {
      if(charCount < 0) {
         throw new ArgumentOutOfRangeException("charCount");
      } else {
         return charCount + 1;
      }
   }

   @Override
   public int getMaxCharCount(int byteCount) {
      if(byteCount < 0) {
         throw new ArgumentOutOfRangeException("byteCount");
      } else {
         // Each byte decodes to exactly one char, so the maximum char count equals the byte count.
         return byteCount;
      }
   }
}
