/*
 * Contract for a seekable, disposable reader of tokenized input. It offers byte and char reads and
 * peeks, bulk reads into arrays, keyword, token, string and object reads, whitespace skipping,
 * reset, access to the underlying stream, and releaseSource.
 */
package io.randomaccess;

import app.forms.common.runtime.interop.system.core.Disposable2;
import app.forms.core.internal.platform.system.io.AbstractStream;
import app.text.writer.TokenStack;
import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.PdfObject;
import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.PdfObjectSource;

public interface TokenReader extends SeekableStream, Disposable2 {
   /**
    * FilterChain and ReaderFilter use the returned array as their look-ahead window and index its
    * first byte directly.
    */
   byte[] skipBytes(int count);

   void reset();

   String readKeyword(String[] keywords, String[] delimiters, boolean flag);

   @Override
   TokenStack getContext();

   String readString(int length);

   void skipSpace();

   void releaseSource();

   String readToken();

   int readInto(byte[] buffer, int offset, int count);

   int readChars(char[] buffer, int offset, int count);

   char peek();

   byte readByte();

   char readChar();

   AbstractStream getStream();

   PdfObject readObject(PdfObjectSource source);

   byte peekByte();
}
