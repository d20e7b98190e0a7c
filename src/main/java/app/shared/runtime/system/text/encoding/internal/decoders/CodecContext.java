/*
 * Carries one decoding call's state: the source bytes with a read position and an exclusive end at
 * index + count, and the destination chars with a write position. Decoders advance inputPos and
 * outputPos as they consume bytes and emit chars.
 */
package app.shared.runtime.system.text.encoding.internal.decoders;

import app.forms.runtime.core.system.ArgumentException;

public class CodecContext {
  public boolean endOfInput;
  public int inputPos;
  public byte[] input;
  public int inputLimit;
  public int outputPos;
  public char[] output;

  public CodecContext(byte[] bytes, int index, int count, char[] chars, int charIndex, boolean endOfInput) {
    this.input = bytes;
    this.inputPos = index;
    this.inputLimit = index + count;
    this.output = chars;
    this.outputPos = charIndex;
    this.endOfInput = endOfInput;
  }

  public boolean canRead(int count) {
    return this.inputPos <= this.input.length - count;
  }

  public void writeChar(char value) {
    // Throws rather than growing the array when the destination has no room left.
    if (this.outputPos >= this.output.length) {
      throw new ArgumentException("Insufficient Space", "chars");
    } else {
      this.output[this.outputPos++] = value;
    }
  }

  public boolean hasInput() {
    return this.inputPos < this.input.length;
  }
}
