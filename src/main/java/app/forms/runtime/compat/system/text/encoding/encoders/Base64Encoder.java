/*
 * Writes chars from the allowed set as single ASCII bytes. Every other char is packed 16 bits at a
 * time into bitBuffer and written as characters of the standard Base64 alphabet, inside a run
 * opened by '+' and closed by '-'. An open run and its leftover bits stay in the fields between
 * calls, so consecutive calls continue one stream, and only a finished call closes the run.
 * Lenient mode widens the directly written set.
 */
package app.forms.runtime.compat.system.text.encoding.encoders;

import app.forms.runtime.core.system.ArgumentOutOfRangeException2;
import app.forms.lib.core.system.text.CodingAction;

public class Base64Encoder extends AbstractEncoder {
   public int bitBuffer;
   /**
    * -1 means no run is open; 0 to 5 means a run is open with that many low bits of bitBuffer not
    * yet emitted.
    */
   public int bitCount = -1;
   private boolean lenient;
   private byte[] alphabet;
   private boolean[] allowedChars;

   public Base64Encoder(boolean lenient, CodingAction context) {
      super(context);
      this.bitBuffer = 0;
      this.lenient = lenient;
      this.alphabet = new byte[64];

      for(int alphabetIndex = 0; alphabetIndex < 64; ++alphabetIndex) {
         this.alphabet[alphabetIndex] = (byte)"ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/".charAt(alphabetIndex);
      }

      this.allowedChars = new boolean[128];

      // '+' is in neither set, so it never takes the direct path.
      for(int allowedIndex = 0; allowedIndex < "\t\n\r '(),-./0123456789:?ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz".length(); ++allowedIndex) {
         this.allowedChars["\t\n\r '(),-./0123456789:?ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz".charAt(allowedIndex)] = true;
      }

      if (this.lenient) {
         for(int lenientIndex = 0; lenientIndex < "!\"#$%&*;<=>@[]^_`{|}".length(); ++lenientIndex) {
            this.allowedChars["!\"#$%&*;<=>@[]^_`{|}".charAt(lenientIndex)] = true;
         }
      }

   }

   private void flushBits(EncodeBuffer buffer) {
      if (this.bitCount > 0) {
         // Left-aligns the leftover bits in a 6-bit group padded with zeros: the 4 bits 1001
         // become 100100, index 36, 'k'.
         buffer.writeByte(this.alphabet[this.bitBuffer << 6 - this.bitCount & 63]);
         this.bitCount = 0;
      }

      this.writeShiftClose(buffer);
   }

   private void writeShiftOpen(EncodeBuffer buffer) {
      buffer.writeByte((byte)43);
      this.bitCount = 0;
   }

   private void writeShiftClose(EncodeBuffer buffer) {
      buffer.writeByte((byte)45);
      this.bitCount = -1;
   }

   @Override
   public int encodeToArray(char[] chars, int charIndex, int charCount, boolean finished) {
      // Saves and restores the run state so that counting does not change what the next real call
      // writes.
      int savedBitBuffer = this.bitBuffer;
      int savedBitCount = this.bitCount;
      try {
         return encodeBytes(chars, charIndex, charCount, new byte[this.maxBytesFor(charCount)], 0, finished);
      } finally {
         this.bitBuffer = savedBitBuffer;
         this.bitCount = savedBitCount;
      }
   }

   @Override
   public int maxBytesFor(int charCount) {
      if (charCount < 0) {
         throw new ArgumentOutOfRangeException2("charCount", "Non-negative number required.");
      } else {
         // Per char there are at most three bytes (an opening '+' with two groups, three groups,
         // or a flush with '-' and a literal), plus two for the final flush and '-'.
         return charCount * 3 + 2;
      }
   }

   @Override
   protected final void finish(EncodeBuffer buffer) {
      // Without endOfInput, the open run and its bits are kept for the next call.
      if (this.bitCount >= 0 && buffer.endOfInput) {
         this.flushBits(buffer);
         this.bitBuffer = 0;
      }

   }

   @Override
   protected final void encodeNext(EncodeBuffer buffer) {
      char character = buffer.chars[buffer.charPos++];
      boolean allowed = character < 128 && this.allowedChars[character];
      if (allowed) {
         if (this.bitCount >= 0) {
            this.flushBits(buffer);
         }

         buffer.writeByte((byte)character);
      } else if (this.bitCount < 0 && character == '+') {
         // a literal '+' is written as "+-"
         this.writeShiftOpen(buffer);
         this.writeShiftClose(buffer);
      } else {
         if (this.bitCount < 0) {
            this.writeShiftOpen(buffer);
         }

         // At most 5 bits are left from before, so the 21 meaningful bits fit; higher bits are
         // masked off by & 63.
         this.bitBuffer = this.bitBuffer << 16 | character;

         // emit every complete 6-bit group as an alphabet character
         for(this.bitCount += 16; this.bitCount >= 6; buffer.writeByte(this.alphabet[this.bitBuffer >> this.bitCount & 63])) {
            // Trace for 'é' (0xE9) with no open run: '+' opens the run and bitCount becomes 16.
            // Then 10 emits index 0 'A' and 4 emits index 14 'O', leaving 1001. A finished call
            // adds 'k' and '-', giving +AOk-.
            this.bitCount -= 6;
         }
      }

   }
}
