package app.forms.runtime.compat.system.text.encoding.encoders;

import app.forms.common.runtime.interop.system.core.CharCategory;
import app.forms.lib.core.system.text.CodingAction;

public abstract class SurrogateEncoder extends AbstractEncoder {
   private char pendingHighSurrogate = '\u0000';

   protected SurrogateEncoder(CodingAction context) {
      super(context);
   }

   protected abstract void writeChar(EncodeBuffer buffer, int codePoint);

   protected final void encodeSurrogate(EncodeBuffer buffer, char ch) {
      if (!Character.isHighSurrogate(ch)) {
         this.encodeFallback(buffer, ch, buffer.charPos - 1);
      } else if (buffer.charPos >= buffer.charLimit) {
         if (buffer.endOfInput) {
            this.encodeFallback(buffer, ch, buffer.charPos - 1);
         } else {
            // keep the high surrogate until the next call supplies its low half
            this.pendingHighSurrogate = ch;
         }
      } else {
         char ch2 = buffer.chars[buffer.charPos];
         if (!Character.isLowSurrogate(ch2)) {
            this.encodeFallback(buffer, ch, buffer.charPos);
         } else {
            ++buffer.charPos;
            this.encodePair(buffer, ch, ch2);
         }
      }
   }

   @Override
   protected final EncodeBuffer createBuffer(char[] chars, int charIndex, int charCount, byte[] bytes, int byteIndex, boolean finished) {
      if (this.pendingHighSurrogate == 0) {
         return new EncodeBuffer(chars, charIndex, charCount, bytes, byteIndex, finished);
      } else {
         // prepend the high surrogate left over from the previous call
         char[] tempChars = new char[charCount + 1];
         tempChars[0] = this.pendingHighSurrogate;
         System.arraycopy(chars, charIndex, tempChars, 1, charCount);
         this.clearPendingSurrogate();
         return new EncodeBuffer(tempChars, 0, charCount + 1, bytes, byteIndex, finished);
      }
   }

   protected final void encodeFallback(EncodeBuffer buffer, char ch, int charIndex) {
      if (this.pending.accept(ch, charIndex)) {
         while(this.pending.getMaxChars() > 0) {
            this.writeChar(buffer, this.pending.next());
         }

         this.pending.drain();
      }

   }

   protected abstract void encodePair(EncodeBuffer buffer, char hi, char lo);

   public void clearPendingSurrogate() {
      this.pendingHighSurrogate = 0;
   }

   @Override
   protected void encodeNext(EncodeBuffer buffer) {
      char ch = buffer.chars[buffer.charPos++];
      if (CharCategory.isSurrogate(ch)) {
         this.encodeSurrogate(buffer, ch);
      } else {
         this.encodeSingle(buffer, ch);
      }

   }

   protected void encodeSingle(EncodeBuffer buffer, char ch) {
      this.writeChar(buffer, ch);
   }
}
