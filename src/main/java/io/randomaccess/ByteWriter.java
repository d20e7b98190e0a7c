/*
 * Contract for a seekable, disposable byte sink that writes single bytes, chars, strings and
 * byte-array ranges, and exposes lastByte.
 */
package io.randomaccess;

import app.forms.common.runtime.interop.system.core.Disposable2;
import app.text.writer.TokenStack;

public interface ByteWriter extends SeekableStream, Disposable2 {
   void writeChar(char value);

   byte lastByte();

   void writeByte(byte value);

   @Override
   TokenStack getContext();

   void write(byte[] buffer);

   void write(byte[] buffer, int offset, int count);

   void writeString(String text);
}
