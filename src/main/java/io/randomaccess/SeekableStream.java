/*
 * Contract for a positioned stream with seeking, length, end-of-input state, context and an
 * attached filter.
 */
package io.randomaccess;

import app.text.writer.TokenStack;

public interface SeekableStream {
   boolean isOpen();

   void seek(long offset, int origin);

   boolean isEof();

   void close();

   TokenStack getContext();

   long getLength();

   long getPosition();

   StreamFilter getFilter();
}
